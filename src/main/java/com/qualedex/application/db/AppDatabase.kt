/*
 * Declares the Room database at schema version 7 with the AppMessage, EmergencyNoticeRecord and
 * Product tables and one DAO accessor per table. Room generates the implementation, and
 * exportSchema = false means no schema file is written.
 */
package com.qualedex.application.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.qualedex.application.model.Product

@Database(
    entities = [AppMessage::class, EmergencyNoticeRecord::class, Product::class],
    version = 7,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun appMessageDao(): AppMessageDao
    abstract fun emergencyNoticeDao(): EmergencyNoticeDao
    abstract fun productDao(): ProductDao
}
