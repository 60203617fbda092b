/*
 * Copies at most 50 of the newest rows of the old k3_product_record SQLite table into the current
 * product DAO, once, and only in sqlite_global_v2 mode. migrateIfNeeded gates the run on a saved
 * status plus a per-process flag. readLegacyData reads the old file read-only and checks its
 * columns, and copyProductsToTarget inserts unseen ids in one transaction. Only completed, empty
 * or missing-source outcomes save a status; a failure saves none, so the next process start
 * retries.
 */
package app.message.migration

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import log.Logger
import app.res.AppConfig
import app.util2.AppPreferences
import com.qualedex.application.db.AppDatabase
import com.qualedex.application.model.Product

/**
 * 启动期旧版足迹数据迁移
 *
 * 只读旧 SQLite 文件，不直接访问旧版 Room 实体。
 * 任何失败都保留旧库，等待下一次进程启动后重试。
 */
object LegacyProductMigrator {

    private const val TAG = "LegacyProductMigrator"

    /**
     * Caps both the rows read from the old table and the limit passed to trimToLimit.
     */
    private const val MAX_ITEMS = 50

    private const val KEY_STATUS = "legacy_product_migration_v1_status"
    private const val KEY_TARGET_DATABASE = "legacy_product_migration_v1_target_database"
    private const val KEY_SOURCE_COUNT = "legacy_product_migration_v1_source_count"
    private const val KEY_INSERTED_COUNT = "legacy_product_migration_v1_inserted_count"

    /**
     * These terminal outcomes are what isMigrationDone checks; any other stored value, or none,
     * lets migration run again.
     */
    private const val STATUS_COMPLETED = "completed"
    private const val STATUS_EMPTY = "empty"
    private const val STATUS_NO_SOURCE = "no_source"

    private val lock = Any()

    /**
     * Set once per process and never cleared, so a run that fails without saving a status is not
     * retried until the process restarts.
     */
    @Volatile
    private var migrationStarted = false

    /**
     * Runs on the calling thread while holding the lock, so the caller waits for the whole read
     * and copy.
     */
    fun migrateIfNeeded(context: Context, targetDatabaseName: String, targetDatabase: AppDatabase) {
        if (AppConfig.legacyDatabaseMode != "sqlite_global_v2") {
            return
        }
        if (isMigrationDone()) {
            return
        }
        synchronized(lock) {
            // Checked again under the lock because another thread may have finished or started the
            // run since the first check.
            if (isMigrationDone() || migrationStarted) {
                return
            }
            migrationStarted = true
            migrateLegacyData(context.applicationContext, targetDatabaseName, targetDatabase)
        }
    }

    private fun isMigrationDone(): Boolean {
        val status = AppPreferences.getString(KEY_STATUS)
        return status == STATUS_COMPLETED ||
                status == STATUS_EMPTY ||
                status == STATUS_NO_SOURCE
    }

    private fun migrateLegacyData(context: Context, dbName: String, db: AppDatabase) {
        val oldDbFile = context.getDatabasePath(AppConfig.dbName)
        if (!oldDbFile.isFile) {
            saveMigrationStatus(
                status = STATUS_NO_SOURCE,
                targetDatabaseName = dbName,
                sourceCount = 0,
                insertedCount = 0
            )
            Logger.info(TAG, "旧版足迹数据库不存在，跳过迁移")
            return
        }

        // Open or query failures, including the IllegalStateException from checkLegacyColumns,
        // return without saving a status so the next process start retries.
        val legacyData = try {
            readLegacyData(oldDbFile.absolutePath)
        } catch (e: Exception) {
            Logger.error(TAG, e, "读取旧版足迹数据库失败，保留源数据库并在下次进程启动后重试")
            return
        }

        if (!legacyData.tableExists) {
            saveMigrationStatus(
                status = STATUS_NO_SOURCE,
                targetDatabaseName = dbName,
                sourceCount = 0,
                insertedCount = 0
            )
            Logger.info(TAG, "旧版数据库不存在足迹表，跳过迁移")
            return
        }

        // sourceCount comes from COUNT(*) over all rows, while products holds at most MAX_ITEMS
        // rows with a non-blank id.
        if (legacyData.sourceCount == 0) {
            saveMigrationStatus(
                status = STATUS_EMPTY,
                targetDatabaseName = dbName,
                sourceCount = 0,
                insertedCount = 0
            )
            Logger.info(TAG, "旧版足迹表为空，迁移结束")
            return
        }

        // Rows exist but every selected id was blank; no status is saved, so the next start reads
        // the table again.
        if (legacyData.products.isEmpty()) {
            Logger.warn(TAG, "旧版足迹表包含数据但没有可迁移记录，保留源数据库并在下次进程启动后重试")
            return
        }

        var insertedCount = 0
        try {
            // Reading existing ids, inserting and trimming run in one transaction, so a thrown
            // exception leaves the target unchanged.
            db.runInTransaction {
                insertedCount = copyProductsToTarget(db, legacyData)
            }
        } catch (e: Exception) {
            Logger.error(TAG, e, "写入新版足迹数据库失败，目标事务已回滚")
            return
        }

        // Saved only after the transaction commits; if this write fails, a later retry skips ids
        // that are already in the target.
        val saved = saveMigrationStatus(
            status = STATUS_COMPLETED,
            targetDatabaseName = dbName,
            sourceCount = legacyData.sourceCount,
            insertedCount = insertedCount
        )
        if (!saved) {
            Logger.warn(TAG, "旧版足迹已写入，但迁移标志保存失败；下次启动将以商品ID去重重试")
            return
        }

        Logger.info(
            TAG,
            "旧版足迹迁移完成: source=${legacyData.sourceCount}, selected=${legacyData.products.size}, inserted=$insertedCount"
        )
    }

    /**
     * Returns how many products were newly inserted. Example: legacy ids [a, b, a, c] with the
     * target already holding c gives insertable [a, b] and a result of 2.
     */
    private fun copyProductsToTarget(db: AppDatabase, legacyData: LegacyProductData): Int {
        val productDao = db.productDao()
        val existingKeys = productDao.getAllProduct().mapTo(mutableSetOf()) { it.id }
        val insertableProducts = DistinctItems.distinctBy(legacyData.products, existingKeys) { it.id }

        var insertedCount = 0
        insertableProducts.forEach { product ->
            if (!productDao.existsByProductId(product.id)) {
                productDao.insertOrUpdate(product)
                insertedCount++
            }
        }
        productDao.trimToLimit(MAX_ITEMS)
        return insertedCount
    }

    /**
     * commit writes synchronously and returns whether it succeeded; migrateLegacyData checks that
     * result only for the completed status.
     */
    private fun saveMigrationStatus(status: String, targetDatabaseName: String, sourceCount: Int, insertedCount: Int): Boolean {
        return AppPreferences.preferences.edit()
            .putString(KEY_STATUS, status)
            .putString(KEY_TARGET_DATABASE, targetDatabaseName)
            .putInt(KEY_SOURCE_COUNT, sourceCount)
            .putInt(KEY_INSERTED_COUNT, insertedCount)
            .commit()
    }

    private fun readLegacyData(databasePath: String): LegacyProductData {
        // Opening read-only leaves the legacy file untouched; the finally block closes it on every
        // path, including the early return.
        val sqlite = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY)
        try {
            if (!hasLegacyProductTable(sqlite)) {
                return LegacyProductData(tableExists = false, sourceCount = 0, products = emptyList())
            }
            checkLegacyColumns(sqlite)
            val sourceCount = sqlite.rawQuery("SELECT COUNT(*) FROM k3_product_record", null).use { cursor ->
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            }
            val products = mutableListOf<Product>()
            sqlite.query(
                "k3_product_record",
                arrayOf(
                    "id",
                    "name",
                    "image",
                    "price",
                    "datetime"
                ),
                "id IS NOT NULL",
                null,
                null,
                null,
                "datetime DESC",
                MAX_ITEMS.toString()
            ).use { cursor ->
                val idIndex = cursor.getColumnIndexOrThrow("id")
                val imageIndex = cursor.getColumnIndexOrThrow("image")
                val priceIndex = cursor.getColumnIndexOrThrow("price")
                val datetimeIndex = cursor.getColumnIndexOrThrow("datetime")
                while (cursor.moveToNext()) {
                    // Null ids become empty strings and blank ids are skipped, so products may be
                    // shorter than the rows read.
                    val id = cursor.getString(idIndex) ?: ""
                    if (id.isBlank()) continue
                    val product = Product().also {
                        it.id = id
                        it.index_image = cursor.getString(imageIndex) ?: ""
                        it.price = cursor.getString(priceIndex) ?: ""
                        it.save_time = cursor.getLong(datetimeIndex)
                    }
                    products.add(product)
                }
            }
            return LegacyProductData(tableExists = true, sourceCount = sourceCount, products = products)
        } finally {
            sqlite.close()
        }
    }

    private fun hasLegacyProductTable(db: SQLiteDatabase): Boolean {
        return db.rawQuery(
            "SELECT 1 FROM sqlite_master WHERE type='table' AND name=? LIMIT 1",
            arrayOf("k3_product_record")
        ).use { cursor ->
            cursor.moveToFirst()
        }
    }

    private fun checkLegacyColumns(db: SQLiteDatabase) {
        val columns = db.rawQuery("PRAGMA table_info(`k3_product_record`)", null).use { cursor ->
            val nameIndex = cursor.getColumnIndexOrThrow("name")
            buildSet {
                while (cursor.moveToNext()) {
                    add(cursor.getString(nameIndex))
                }
            }
        }
        val required = setOf(
            "id",
            "name",
            "image",
            "price",
            "datetime"
        )
        if (!columns.containsAll(required)) {
            throw IllegalStateException("旧版足迹表字段不完整: missing=${required - columns}")
        }
    }

    /**
     * tableExists false means there is no legacy table; sourceCount counts every row, while
     * products holds only the selected rows with non-blank ids.
     */
    private data class LegacyProductData(
        val tableExists: Boolean,
        val sourceCount: Int,
        val products: List<Product>
    )
}
