/*
 * Room DAO for EmergencyNoticeRecord rows keyed by notice_key. It stores or replaces a record,
 * looks one up by key, by notice id inside a key prefix or by notice id alone, marks a popup as
 * shown with its time, and deletes by key or by creation time.
 */
package com.qualedex.application.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface EmergencyNoticeDao {
    /**
     * REPLACE deletes any row with the same notice_key before inserting, so every column,
     * popup_shown and shown_time included, takes the new record's values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(record: EmergencyNoticeRecord): Long

    @Query("SELECT * FROM EmergencyNoticeRecord WHERE notice_key = :noticeKey LIMIT 1")
    fun getByNoticeKey(noticeKey: String): EmergencyNoticeRecord?

    /** [scope] is a notice_key prefix ("role:…:"): the row of this notice within that account scope. */
    @Query("SELECT * FROM EmergencyNoticeRecord WHERE notice_id = :noticeId AND substr(notice_key, 1, length(:scope)) = :scope LIMIT 1")
    fun getByNoticeIdInScope(noticeId: String, scope: String): EmergencyNoticeRecord?

    @Query("SELECT * FROM EmergencyNoticeRecord WHERE notice_id = :noticeId LIMIT 1")
    fun getLegacyByNoticeId(noticeId: String): EmergencyNoticeRecord?

    @Query("UPDATE EmergencyNoticeRecord SET popup_shown = 1, shown_time = :shownTime WHERE notice_key = :noticeKey")
    fun markPopupShown(noticeKey: String, shownTime: Long)

    /**
     * No-op when no row has this key.
     */
    @Query("DELETE FROM EmergencyNoticeRecord WHERE notice_key = :noticeKey")
    fun deleteByNoticeKey(noticeKey: String)

    /**
     * create_time is TEXT, so this is a string comparison; it follows time order only when both
     * sides use the same fixed-width, largest-unit-first format. Returns the number of rows
     * deleted.
     */
    @Query("DELETE FROM EmergencyNoticeRecord WHERE create_time < :time")
    fun deleteExpired(time: String): Int
}
