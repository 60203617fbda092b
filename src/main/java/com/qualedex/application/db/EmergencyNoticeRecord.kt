/*
 * Stores emergency notices in Room, one row per notice_key. The DAO reads a single record by key
 * and writes a record with REPLACE, so saving under an existing key overwrites that row. Each
 * field has a default value (an empty string, -1 or 0), so a newly built record can be inserted
 * without setting every column.
 */
package com.qualedex.application.db

import androidx.room.ColumnInfo
import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query

/**
 * Under REPLACE, any column the caller leaves unset is saved with its default value. To keep
 * values such as first_seen_time or popup_shown, the caller must first copy them from the stored
 * row.
 */
@Dao
interface EmergencyNoticeRecordDao {

    /**
     * Returns null when no row has this key.
     */
    @Query("select * from EmergencyNoticeRecord where notice_key = :noticeKey limit 1")
    fun findByKey(noticeKey: String): EmergencyNoticeRecord?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(record: EmergencyNoticeRecord): Long
}

/**
 * notice_key is the primary key, so REPLACE conflicts resolve on this column. Table as DBClient's
 * migration 6→7 builds it.
 */
@Entity(tableName = "EmergencyNoticeRecord")
class EmergencyNoticeRecord {
    @PrimaryKey
    @ColumnInfo
    var notice_key: String = ""

    @ColumnInfo
    var notice_id: String = ""

    @ColumnInfo
    var user_type: Int = -1

    @ColumnInfo
    var title: String = ""

    @ColumnInfo
    var content: String = ""

    @ColumnInfo
    var create_time: String = ""

    @ColumnInfo
    var raw_json: String = ""

    @ColumnInfo
    var first_seen_time: Long = 0

    @ColumnInfo
    var last_seen_time: Long = 0

    @ColumnInfo
    var popup_shown: Int = 0

    @ColumnInfo
    var shown_time: Long = 0
}
