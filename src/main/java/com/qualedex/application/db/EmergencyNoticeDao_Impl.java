package com.qualedex.application.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room data access for the EmergencyNoticeRecord table, in the same form as ProductDao_Impl:
 * every write runs in its own transaction, every read closes its cursor and releases its query.
 */
@SuppressWarnings("unchecked")
public final class EmergencyNoticeDao_Impl implements EmergencyNoticeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EmergencyNoticeRecord> __insertionAdapterOfEmergencyNoticeRecord;

  private final SharedSQLiteStatement __preparedStmtOfMarkPopupShown;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByNoticeKey;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

  public EmergencyNoticeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmergencyNoticeRecord = new EntityInsertionAdapter<EmergencyNoticeRecord>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `EmergencyNoticeRecord` (`notice_key`,`notice_id`,`user_type`,`title`,`content`,`create_time`,`raw_json`,`popup_shown`,`first_seen_time`,`last_seen_time`,`shown_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, EmergencyNoticeRecord value) {
        stmt.bindString(1, value.getNotice_key());
        stmt.bindString(2, value.getNotice_id());
        stmt.bindLong(3, value.getUser_type());
        stmt.bindString(4, value.getTitle());
        stmt.bindString(5, value.getContent());
        stmt.bindString(6, value.getCreate_time());
        stmt.bindString(7, value.getRaw_json());
        stmt.bindLong(8, value.getPopup_shown());
        stmt.bindLong(9, value.getFirst_seen_time());
        stmt.bindLong(10, value.getLast_seen_time());
        stmt.bindLong(11, value.getShown_time());
      }
    };
    this.__preparedStmtOfMarkPopupShown = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE EmergencyNoticeRecord SET popup_shown = 1, shown_time = ? WHERE notice_key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByNoticeKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EmergencyNoticeRecord WHERE notice_key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EmergencyNoticeRecord WHERE create_time < ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insertOrUpdate(final EmergencyNoticeRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEmergencyNoticeRecord.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /** Runs one shared statement (its arguments already bound) inside a transaction. */
  private int executeUpdate(final SharedSQLiteStatement statement, final SupportSQLiteStatement _stmt) {
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      statement.release(_stmt);
    }
  }

  @Override
  public void markPopupShown(final String noticeKey, final long shownTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkPopupShown.acquire();
    _stmt.bindLong(1, shownTime);
    _stmt.bindString(2, noticeKey);
    executeUpdate(__preparedStmtOfMarkPopupShown, _stmt);
  }

  @Override
  public void deleteByNoticeKey(final String noticeKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByNoticeKey.acquire();
    _stmt.bindString(1, noticeKey);
    executeUpdate(__preparedStmtOfDeleteByNoticeKey, _stmt);
  }

  @Override
  public int deleteExpired(final String time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
    _stmt.bindString(1, time);
    return executeUpdate(__preparedStmtOfDeleteExpired, _stmt);
  }

  @Override
  public EmergencyNoticeRecord getByNoticeKey(final String noticeKey) {
    final String _sql = "SELECT * FROM EmergencyNoticeRecord WHERE notice_key = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, noticeKey);
    return queryOne(_statement);
  }

  @Override
  public EmergencyNoticeRecord getByNoticeIdInScope(final String noticeId, final String scope) {
    final String _sql = "SELECT * FROM EmergencyNoticeRecord WHERE notice_id = ? AND substr(notice_key, 1, length(?)) = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, noticeId);
    _statement.bindString(2, scope);
    _statement.bindString(3, scope);
    return queryOne(_statement);
  }

  @Override
  public EmergencyNoticeRecord getLegacyByNoticeId(final String noticeId) {
    final String _sql = "SELECT * FROM EmergencyNoticeRecord WHERE notice_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, noticeId);
    return queryOne(_statement);
  }

  private EmergencyNoticeRecord queryOne(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNoticeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "notice_key");
      final int _cursorIndexOfNoticeId = CursorUtil.getColumnIndexOrThrow(_cursor, "notice_id");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfRawJson = CursorUtil.getColumnIndexOrThrow(_cursor, "raw_json");
      final int _cursorIndexOfPopupShown = CursorUtil.getColumnIndexOrThrow(_cursor, "popup_shown");
      final int _cursorIndexOfFirstSeenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen_time");
      final int _cursorIndexOfLastSeenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_time");
      final int _cursorIndexOfShownTime = CursorUtil.getColumnIndexOrThrow(_cursor, "shown_time");
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final EmergencyNoticeRecord _item = new EmergencyNoticeRecord();
      _item.setNotice_key(_cursor.getString(_cursorIndexOfNoticeKey));
      _item.setNotice_id(_cursor.getString(_cursorIndexOfNoticeId));
      _item.setUser_type(_cursor.getInt(_cursorIndexOfUserType));
      _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
      _item.setContent(_cursor.getString(_cursorIndexOfContent));
      _item.setCreate_time(_cursor.getString(_cursorIndexOfCreateTime));
      _item.setRaw_json(_cursor.getString(_cursorIndexOfRawJson));
      _item.setPopup_shown(_cursor.getInt(_cursorIndexOfPopupShown));
      _item.setFirst_seen_time(_cursor.getLong(_cursorIndexOfFirstSeenTime));
      _item.setLast_seen_time(_cursor.getLong(_cursorIndexOfLastSeenTime));
      _item.setShown_time(_cursor.getLong(_cursorIndexOfShownTime));
      return _item;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
