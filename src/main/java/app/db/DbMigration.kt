package app.db

import app.sqlite.MigrationDatabase

/**
 * Runs only when the stored version is startVersion, moving it to endVersion.
 */
abstract class DbMigration(
    @JvmField val startVersion: Int,
    @JvmField val endVersion: Int
) {
    abstract fun migrate(database: MigrationDatabase)
}
