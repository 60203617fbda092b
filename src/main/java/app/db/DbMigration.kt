/*
 * Describes one schema step between two versions, applied through migrate.
 */
package app.db

import androidx.sqlite.db.SupportSQLiteDatabase

abstract class DbMigration(
    @JvmField val startVersion: Int,
    @JvmField val endVersion: Int
) {
    abstract fun migrate(database: SupportSQLiteDatabase)
}
