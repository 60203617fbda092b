/*
 * Room DAO for the AppMessage table: it inserts or replaces rows, lists and counts messages per
 * gtype, and sets readed to 1 for one row, one type or all rows. Lists come newest first by
 * ordering on the generated id, so insertion order decides the order, not insertDate.
 */
package com.qualedex.application.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AppMessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(message: AppMessage): Long

    @Query("SELECT * FROM AppMessage WHERE gtype = :type ORDER BY id DESC")
    fun getMessageByType(type: Int): List<AppMessage>

    @Query("SELECT * FROM AppMessage WHERE gtype = :type ORDER BY id DESC limit 1")
    fun getLastMessage(type: Int): AppMessage?

    @Query("UPDATE AppMessage SET readed = 1 WHERE id = :id")
    fun updateMessageStatus(id: Long)

    @Query("UPDATE AppMessage SET readed = 1 WHERE gtype = :type")
    fun updateMessageTypeStatus(type: Int)

    /**
     * Counts only rows still at readed = 0; yields 0 when none match.
     */
    @Query("SELECT count(id) FROM AppMessage WHERE gtype = :type AND readed = 0")
    fun getMessageUnreadCountByType(type: Int): Int

    @Query("SELECT * FROM AppMessage ORDER BY id DESC")
    fun getAllMessage(): List<AppMessage>

    @Query("UPDATE AppMessage SET readed = 1")
    fun updateAllMessageReaded()

    /**
     * SQLite yields 0 or 1 for the comparison, which Room maps to false or true.
     */
    @Query("SELECT count(id) > 0 FROM AppMessage WHERE id = :id")
    fun existsById(id: Long): Boolean

    @Query("DELETE FROM AppMessage")
    fun deleteAll()

    @Delete
    fun deleteMessage(message: AppMessage)
}
