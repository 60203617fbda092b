/*
 * Keeps Room databases by name for the whole process. getDB rejects empty names, then under a lock
 * returns the pooled AppDatabase for a name, or on a miss calls open, which builds one with Room
 * under the file name "<name>K3.db" and is pooled with a timestamp. Every database is built with
 * migrations from versions 2 to 6, so older files reach schema version 7; for example a version-2
 * file goes through MIGRATION_2_5, MIGRATION_5_6 and then MIGRATION_6_7.
 */
package com.qualedex.application.db

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.qualedex.application.K3Application

class DBClient private constructor() {
    companion object {
        /**
         * Created on first access; SYNCHRONIZED makes concurrent first accesses share one
         * instance.
         */
        val instance: DBClient by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DBClient()
        }
    }

    /**
     * Keyed by the name callers pass, not by the file name; a plain HashMap, so every access goes
     * through lock.
     */
    private val pool: HashMap<String, DBCache> by lazy { HashMap<String, DBCache>(8) }
    private val lock = Any()
    /**
     * Room chooses the migration path from each migration's start and end versions, so the order
     * of this list does not set the order they run in.
     */
    internal val migrations = listOf(
        MIGRATION_2_5,
        MIGRATION_3_5,
        MIGRATION_4_5,
        MIGRATION_5_6,
        MIGRATION_6_7
    )

    /**
     * MIGRATION_2_5, MIGRATION_3_5 and MIGRATION_4_5 each make the same single-step jump to
     * version 5, so a file at any of these versions needs only one migration to get there.
     */
    private object MIGRATION_2_5 : Migration(2, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("DROP INDEX IF EXISTS index_Product_id")
        }
    }

    private object MIGRATION_3_5 : Migration(3, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("DROP INDEX IF EXISTS index_Product_id")
        }
    }

    private object MIGRATION_4_5 : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("DROP INDEX IF EXISTS index_Product_id")
        }
    }

    private object MIGRATION_5_6 : Migration(5, 6) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Runs before the table rebuild; IF EXISTS makes it a no-op when the index is absent.
            db.execSQL("DROP INDEX IF EXISTS index_Product_id")
            // Clears any existing Product_new so the copy below starts from an empty table.
            db.execSQL("DROP TABLE IF EXISTS Product_new")
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS Product_new (
                    L_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    id TEXT NOT NULL,
                    uid TEXT NOT NULL,
                    category_id TEXT NOT NULL,
                    article_number TEXT NOT NULL,
                    characters TEXT NOT NULL,
                    index_image TEXT NOT NULL,
                    price TEXT NOT NULL,
                    old_price TEXT NOT NULL,
                    is_price_section INTEGER NOT NULL,
                    min_price TEXT NOT NULL,
                    max_price TEXT NOT NULL,
                    is_whole_price_section INTEGER NOT NULL,
                    wholesale_price TEXT NOT NULL,
                    min_wholesale_price TEXT NOT NULL,
                    max_wholesale_price TEXT NOT NULL,
                    is_baohuan TEXT NOT NULL,
                    is_baotui TEXT NOT NULL,
                    create_time TEXT NOT NULL,
                    update_time TEXT NOT NULL,
                    save_time INTEGER NOT NULL,
                    market_id TEXT NOT NULL,
                    detail TEXT NOT NULL,
                    state INTEGER NOT NULL,
                    sale_state INTEGER NOT NULL,
                    published TEXT NOT NULL,
                    share_text TEXT NOT NULL,
                    link TEXT NOT NULL,
                    top_tag TEXT NOT NULL
                )
                """.trimIndent()
            )

            // When there is no Product table, the empty Product_new is still renamed below, so the
            // migration ends with an empty Product.
            if (db.tableExists("Product")) {
                // Only columns the old table really has are read; the rest get defaults, so the
                // copy works whichever earlier layout the file has.
                val existingColumns = db.readColumns("Product")
                val targetColumns = listOf(
                    "L_id",
                    "id",
                    "uid",
                    "category_id",
                    "article_number",
                    "characters",
                    "index_image",
                    "price",
                    "old_price",
                    "is_price_section",
                    "min_price",
                    "max_price",
                    "is_whole_price_section",
                    "wholesale_price",
                    "min_wholesale_price",
                    "max_wholesale_price",
                    "is_baohuan",
                    "is_baotui",
                    "create_time",
                    "update_time",
                    "save_time",
                    "market_id",
                    "detail",
                    "state",
                    "sale_state",
                    "published",
                    "share_text",
                    "link",
                    "top_tag"
                )
                // Builds the SELECT list column by column. Integer columns use ifnull(col, 0) or
                // 0, L_id is copied as is or NULL, and text columns use ifnull(col, '') or ''. For
                // example, an old table without top_tag and save_time yields '' and 0 for them,
                // and a NULL in price becomes '', which keeps the NOT NULL constraints satisfied.
                val selectedColumns = targetColumns.joinToString(", ") { column ->
                    when (column) {
                        "is_price_section", "is_whole_price_section", "state", "sale_state", "save_time" ->
                            if (existingColumns.contains(column)) "ifnull(`$column`, 0)" else "0"
                        "L_id" ->
                            if (existingColumns.contains(column)) "`$column`" else "NULL"
                        else ->
                            if (existingColumns.contains(column)) "ifnull(`$column`, '')" else "''"
                    }
                }

                // Both lists come from targetColumns in the same order, so each selected
                // expression lands in its matching column; a NULL L_id makes SQLite assign a new
                // key.
                db.execSQL(
                    """
                    INSERT INTO Product_new (${targetColumns.joinToString(", ") { "`$it`" }})
                    SELECT $selectedColumns FROM Product
                    """.trimIndent()
                )
                // Dropping the old table also removes its indices and frees the name Product for
                // the rename.
                db.execSQL("DROP TABLE Product")
            }

            db.execSQL("ALTER TABLE Product_new RENAME TO Product")
        }

        /**
         * moveToFirst is true exactly when sqlite_master has a row of that table name; use closes
         * the cursor either way.
         */
        private fun SupportSQLiteDatabase.tableExists(tableName: String): Boolean {
            return query(
                "SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                arrayOf(tableName)
            ).use { cursor ->
                cursor.moveToFirst()
            }
        }

        private fun SupportSQLiteDatabase.readColumns(tableName: String): Set<String> {
            val columns = linkedSetOf<String>()
            query("PRAGMA table_info(`$tableName`)").use { cursor ->
                val nameIndex = cursor.getColumnIndex("name")
                while (cursor.moveToNext()) {
                    columns.add(cursor.getString(nameIndex))
                }
            }
            return columns
        }
    }

    /**
     * IF NOT EXISTS makes this a no-op when the table is already there. Room checks the migrated
     * schema against the entity, so these column definitions must match EmergencyNoticeRecord.
     */
    private object MIGRATION_6_7 : Migration(6, 7) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS EmergencyNoticeRecord (
                    notice_key TEXT NOT NULL PRIMARY KEY,
                    notice_id TEXT NOT NULL,
                    user_type INTEGER NOT NULL,
                    title TEXT NOT NULL,
                    content TEXT NOT NULL,
                    create_time TEXT NOT NULL,
                    raw_json TEXT NOT NULL,
                    popup_shown INTEGER NOT NULL,
                    first_seen_time INTEGER NOT NULL,
                    last_seen_time INTEGER NOT NULL,
                    shown_time INTEGER NOT NULL
                )
                """.trimIndent()
            )
        }
    }

    private fun buildPath(path: String): String {
        return databaseFileName(path)
    }

    /**
     * build() does not open the file; Room opens it and runs any migration on first access, so
     * migration errors surface at the first query rather than in open's catch.
     */
    private fun createDB(context: Context, dbPath: String): AppDatabase? {
        return Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, dbPath)
            .addMigrations(*migrations.toTypedArray())
            .build()
    }

    @Synchronized
    private fun open(context: Context?, dbName: String): AppDatabase? {
        // A null context or empty name yields null, which getDB turns into a RuntimeException.
        if (context == null || dbName.isEmpty()) {
            return null
        }

        if (pool.containsKey(dbName)) {
            val item = pool.get(dbName)
            // Only a pooled database that is still open is reused; otherwise a new one is built.
            if (item != null && item.db?.isOpen == true) {
                return item.db
            }
        }

        try {
            // For example, the name "user1" opens the file "user1K3.db".
            return createDB(context, buildPath(dbName))
        } catch (e: Exception) {
            e.printStackTrace()
            throw RuntimeException("databaseName is $dbName,open DB error：" + Unit)
        }
    }

    internal fun databaseFileName(databaseName: String): String {
        return "${databaseName}K3.db"
    }

    @Synchronized
    fun getDB(databaseName: String): AppDatabase {
        // Only the empty string is rejected; a blank name such as " " passes and becomes part of
        // the file name.
        if (databaseName.isEmpty()) {
            throw RuntimeException("databaseName is empty,You can not open DB")
        }

        // The miss path holds the lock while Room builds the database, so concurrent callers for
        // any name wait until it is pooled.
        synchronized(lock) {
            var item = pool.get(databaseName)
            if (item == null) {
                val db = open(K3Application.getInstance(), databaseName)
                    ?: throw RuntimeException("databaseName is $databaseName,open DB error[1]")
                pool.put(databaseName, DBCache(db, System.currentTimeMillis()))
                return db
            } else {
                // On a hit the pooled database is returned as it is, and only lastTime changes.
                item.lastTime = System.currentTimeMillis()
                return item.db
            }
        }
    }
}
