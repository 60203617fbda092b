/*
 * Copies one account's rows from the legacy SQLite message table into the Room message table, once
 * per target database name and account. migrate checks a config mode and a saved status, then,
 * under a shared lock, claims a key in migratingKeys and calls migrateLegacyMessages. That method
 * reads the legacy file read-only through readLegacyData, writes the rows with copyMessages inside
 * one Room transaction and records the outcome with saveMigrationState. A completed, empty or
 * no_source status saved with the same username stops later runs, while a read or write failure
 * saves nothing.
 */
package app.message.migration

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.qualedex.application.db.AppDatabase
import com.qualedex.application.db.AppMessage
import com.qualedex.application.db.AppMessageType
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale
import app.res.AppConfig
import kotlin.jvm.internal.Ref
import log.Logger
import app.util2.AppPreferences

/**
 * 迁移历史消息数据到新的数据库
 *
 */
object LegacyMessageMigrator {

    private const val TAG = "LegacyMessageMigrator"
    /**
     * Every preference key built by migrationKey starts with this prefix, so changing it makes all
     * earlier runs look unfinished.
     */
    private const val STATE_PREFIX = "legacy_message_migration_v1"

    private const val LEGACY_MESSAGE_TABLE = "k3_message"
    /**
     * These are the three statuses isMigrationDone treats as final; any other stored value, or
     * none at all, lets the migration run.
     */
    private const val STATUS_EMPTY = "empty"
    private const val STATUS_NO_SOURCE = "no_source"
    private const val STATUS_COMPLETED = "completed"

    /**
     * These are the column names read from the legacy table; verifyColumns requires all ten before
     * any row is read.
     */
    private const val COL_ID = "_id"
    private const val COL_MSGID = "msgid"
    private const val COL_TYPE = "type"
    private const val COL_TITLE = "title"
    private const val COL_CONTENT = "content"
    private const val COL_URL = "url"
    private const val COL_LEVEL = "level"
    private const val COL_READ = "isread"
    private const val COL_INSERT_DATE = "insert_date"
    private const val COL_USERNAME = "mb"

    /**
     * Guards migratingKeys; migrate holds it for the whole copy, so only one migration runs at a
     * time in this process.
     */
    private val lock = Any()
    /**
     * Keys claimed by migrate in this process are never removed, so a key whose run failed is not
     * retried until the process restarts.
     */
    private val migratingKeys = mutableSetOf<String>()

    /**
     * 读取旧版 SQLite 消息表并复制到 Room 数据库。
     *
     * @param context 建议传 Application Context。
     * @param targetDatabaseName Room 数据库名。
     * @param targetDatabase 当前账号对应的新数据库实例。
     * @param username 迁移消息使用的账号。
     *
     * @note
     * - 该方法是同步操作，内部使用本地锁防止重复迁移。
     */
    fun migrate(context: Context, targetDatabaseName: String, targetDatabase: AppDatabase, username: String) {
        // This cheap check runs outside the lock and returns early when the legacy mode differs,
        // the account is blank or a final status is already saved.
        if (AppConfig.legacyDatabaseMode != "sqlite_global_v2" ||
            username.isBlank() ||
            isMigrationDone(targetDatabaseName, username)
        ) return

        // The NUL separator keeps database name and account apart, so two different pairs cannot
        // form the same key.
        val migrationKey = "$targetDatabaseName\u0000$username"
        synchronized(lock) {
            // Rechecked under the lock because another thread may have finished while this one
            // waited; add returns false when the key was already claimed in this process.
            if (isMigrationDone(targetDatabaseName, username) || !migratingKeys.add(migrationKey)) {
                return
            }

            val appContext = context.applicationContext
            migrateLegacyMessages(appContext, targetDatabaseName, targetDatabase, username)
        }
    }

    /**
     * A run counts as done only when the stored status is final and the stored username equals
     * this one. Keys hold only the database name, so a save for another account on the same
     * database overwrites the marker and makes this check fail again.
     */
    private fun isMigrationDone(
        targetDatabaseName: String,
        username: String
    ): Boolean {
        val state = AppPreferences.getString(migrationKey(targetDatabaseName, "status"))
        val usernameMarker = AppPreferences.getString(migrationKey(targetDatabaseName, "username"))
        return usernameMarker == username && state in setOf(STATUS_COMPLETED, STATUS_EMPTY, STATUS_NO_SOURCE)
    }

    private fun migrateLegacyMessages(
        context: Context,
        targetDatabaseName: String,
        targetDatabase: AppDatabase,
        username: String
    ) {
        // The legacy file is found by AppConfig.dbName, not targetDatabaseName; a missing file is
        // recorded as no_source so it is not looked for again.
        val legacyDbFile = context.getDatabasePath(AppConfig.dbName)
        if (!legacyDbFile.isFile) {
            saveMigrationState(STATUS_NO_SOURCE, targetDatabaseName, username, sourceCount = 0, insertedCount = 0)
            Logger.info(TAG, "旧版消息数据库不存在，跳过迁移")
            return
        }

        // A read failure returns without saving any state and leaves the source file untouched.
        val legacyRecords = try {
            readLegacyData(
                databasePath = legacyDbFile.absolutePath,
                username = username
            )
        } catch (e: Exception) {
            Logger.error(TAG, e, "读取旧版消息数据库失败，保留源数据库并在下次进程启动后重试")
            return
        }

        when {
            !legacyRecords.tableExists -> {
                saveMigrationState(STATUS_NO_SOURCE, targetDatabaseName, username, sourceCount = 0, insertedCount = 0)
                Logger.info(TAG, "旧版数据库不存在消息表，跳过迁移")
            }

            legacyRecords.sourceCount == 0 -> {
                saveMigrationState(STATUS_EMPTY, targetDatabaseName, username, sourceCount = 0, insertedCount = 0)
                Logger.info(TAG, "当前账号的旧版消息表为空，迁移结束")
            }

            else -> {
                // IntRef lets the transaction lambda raise a count that is still readable here
                // after runInTransaction returns.
                val insertedCount = Ref.IntRef()
                try {
                    // Room rolls back the whole transaction if copyMessages throws, so either all
                    // new rows land or none do, and no state is saved.
                    targetDatabase.runInTransaction {
                        copyMessages(targetDatabase, legacyRecords, insertedCount)
                    }
                } catch (e: Exception) {
                    Logger.error(TAG, e, "写入新版消息数据库失败，目标事务已回滚")
                    return
                }
                // commit writes synchronously and returns false on failure; the inserted rows then
                // stay, and a later run skips them by ID.
                val completion = saveMigrationState(
                    STATUS_COMPLETED,
                    targetDatabaseName,
                    username,
                    sourceCount = legacyRecords.sourceCount,
                    insertedCount = insertedCount.element
                )
                if (completion) {
                    Logger.info(TAG, "旧版消息迁移完成: source=${legacyRecords.sourceCount}, inserted=${insertedCount.element}")
                } else {
                    Logger.warn(TAG, "旧版消息已写入，但迁移标志保存失败；下次启动将以消息ID去重重试")
                }
            }
        }
    }

    /**
     * Loads every ID already in the target and passes the legacy messages and those IDs to
     * DistinctItems.distinctBy keyed on id. It then inserts each result that existsById does not
     * find, so a row already present is neither written nor counted.
     */
    private fun copyMessages(
        database: AppDatabase,
        records: LegacyMessageData,
        insertedCount: Ref.IntRef
    ) {
        val dao = database.appMessageDao()
        val existingIds = dao.getAllMessage().map { it.id }.toSet()
        DistinctItems.distinctBy(records.messages, existingIds) { it.id }.forEach { message ->
            if (!dao.existsById(message.id)) {
                dao.insertOrUpdate(message)
                insertedCount.element += 1
            }
        }
    }

    private fun readLegacyData(
        databasePath: String,
        username: String
    ): LegacyMessageData {
        // Opened read-only so the legacy file is never changed; the finally block closes it on
        // every path, including thrown errors.
        val db = SQLiteDatabase.openDatabase(
            databasePath,
            null,
            SQLiteDatabase.OPEN_READONLY
        )
        try {
            // A missing table is reported through tableExists rather than an exception, so the
            // caller stores no_source.
            if (!hasMessageTable(db)) return LegacyMessageData(false, 0, emptyList())

            // Throws IllegalStateException when a column is missing; migrateLegacyMessages catches
            // it as a read failure and saves nothing.
            verifyColumns(db)
            val selection = "$COL_USERNAME = ?"
            val selectionArgs = arrayOf(username)
            // A separate COUNT(*) with the same filter gives sourceCount; it decides the empty
            // case and is logged, while insertion uses the list read below.
            val sourceCount = db.query(
                LEGACY_MESSAGE_TABLE,
                arrayOf("COUNT(*)"),
                selection,
                selectionArgs,
                null,
                null,
                null
            ).use { cursor ->
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            }

            // Rows for the account are read with the highest _id first.
            val messages = db.query(
                LEGACY_MESSAGE_TABLE,
                arrayOf(
                    COL_ID,
                    COL_MSGID,
                    COL_TYPE,
                    COL_TITLE,
                    COL_CONTENT,
                    COL_URL,
                    COL_LEVEL,
                    COL_READ,
                    COL_INSERT_DATE,
                    COL_USERNAME
                ),
                selection,
                selectionArgs,
                null,
                null,
                "$COL_ID DESC"
            ).use { cursor ->
                val idIndex = cursor.getColumnIndexOrThrow(COL_ID)
                val msgidIndex = cursor.getColumnIndexOrThrow(COL_MSGID)
                val typeIndex = cursor.getColumnIndexOrThrow(COL_TYPE)
                val titleIndex = cursor.getColumnIndexOrThrow(COL_TITLE)
                val contentIndex = cursor.getColumnIndexOrThrow(COL_CONTENT)
                val urlIndex = cursor.getColumnIndexOrThrow(COL_URL)
                val levelIndex = cursor.getColumnIndexOrThrow(COL_LEVEL)
                val readIndex = cursor.getColumnIndexOrThrow(COL_READ)
                val insertDateIndex = cursor.getColumnIndexOrThrow(COL_INSERT_DATE)
                val usernameIndex = cursor.getColumnIndexOrThrow(COL_USERNAME)

                buildList {
                    while (cursor.moveToNext()) {
                        val legacyId = cursor.getLong(idIndex)
                        val msgid = cursor.getLong(msgidIndex)
                        val type = cursor.getInt(typeIndex)

                        val message = AppMessage()
                        // msgid 无效时使用旧版 _id（至少为 1）的负值作为主键
                        message.id = if (msgid > 0) msgid else -legacyId.coerceAtLeast(1L)
                        message.msgid = msgid
                        // A legacy type of 3 or more maps to Emergency; 2, 1, 0 and negative
                        // values map to System.
                        message.gtype = if (type > 2) {
                            AppMessageType.Emergency.type
                        } else {
                            AppMessageType.System.type
                        }
                        message.title = cursor.getString(titleIndex)
                        message.content = cursor.getString(contentIndex)
                        message.url = cursor.getString(urlIndex)
                        message.level = cursor.getInt(levelIndex)
                        message.readed = cursor.getInt(readIndex)
                        // When the date cannot be parsed, insertDate falls back to msgid if it is
                        // positive, otherwise to 0.
                        message.insertDate = parseInsertDate(cursor.getString(insertDateIndex), if (msgid > 0) msgid else 0)
                        message.username = cursor.getString(usernameIndex)
                        add(message)
                    }
                }
            }

            return LegacyMessageData(true, sourceCount, messages)
        } finally {
            db.close()
        }
    }

    /**
     * Parses strictly in the default locale and time zone. It returns fallback for null or blank
     * input, for text the pattern rejects, and when characters remain after the seconds, because
     * the parse position must reach the end of the string.
     */
    private fun parseInsertDate(value: String?, fallback: Long): Long {
        if (value.isNullOrBlank()) return fallback
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            .apply { isLenient = false }
            .let { format ->
                val position = ParsePosition(0)
                format.parse(value, position)?.takeIf { position.index == value.length }?.time ?: fallback
            }
    }

    /**
     * Looks the table name up in sqlite_master; any returned row means the table exists.
     */
    private fun hasMessageTable(db: SQLiteDatabase): Boolean {
        return db.rawQuery(
            "SELECT 1 FROM sqlite_master WHERE type='table' AND name=? LIMIT 1",
            arrayOf(LEGACY_MESSAGE_TABLE)
        ).use { cursor -> cursor.moveToFirst() }
    }

    private fun verifyColumns(db: SQLiteDatabase) {
        val existing = db.rawQuery("PRAGMA table_info(`$LEGACY_MESSAGE_TABLE`)", null).use { cursor ->
            val nameIndex = cursor.getColumnIndexOrThrow("name")
            buildSet {
                while (cursor.moveToNext()) add(cursor.getString(nameIndex))
            }
        }
        val expected = setOf(
            COL_ID, COL_MSGID, COL_TYPE, COL_TITLE, COL_CONTENT, COL_URL,
            COL_LEVEL, COL_READ, COL_INSERT_DATE, COL_USERNAME
        )
        check(existing.containsAll(expected)) {
            "旧版消息表字段不完整: missing=${expected - existing}"
        }
    }

    /**
     * Writes all four fields in one edit and returns commit's result. Each field is keyed by
     * database name only, so every save replaces the previous account's record for that database.
     */
    private fun saveMigrationState(
        state: String,
        targetDatabaseName: String,
        username: String,
        sourceCount: Int,
        insertedCount: Int
    ): Boolean {
        return AppPreferences.preferences.edit()
            .putString(migrationKey(targetDatabaseName, "status"), state)
            .putString(migrationKey(targetDatabaseName, "username"), username)
            .putInt(migrationKey(targetDatabaseName, "source_count"), sourceCount)
            .putInt(migrationKey(targetDatabaseName, "inserted_count"), insertedCount)
            .commit()
    }

    /**
     * For example, the field status with the database name msg.db gives
     * legacy_message_migration_v1_status_msg.db.
     */
    private fun migrationKey(targetDatabaseName: String, field: String): String {
        return "${STATE_PREFIX}_${field}_${targetDatabaseName}"
    }

    /**
     * tableExists is false only when readLegacyData found no legacy table; sourceCount is the
     * account's COUNT(*), and messages holds the mapped rows.
     */
    private data class LegacyMessageData(
        val tableExists: Boolean,
        val sourceCount: Int,
        val messages: List<AppMessage>
    )
}
