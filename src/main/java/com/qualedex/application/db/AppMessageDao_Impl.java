package com.qualedex.application.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data access for the AppMessage table, in the same form as ProductDao_Impl: every write runs
 * in its own transaction, every read closes its cursor and releases its query.
 */
@SuppressWarnings("unchecked")
public final class AppMessageDao_Impl implements AppMessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AppMessage> __insertionAdapterOfAppMessage;

  private final EntityDeletionOrUpdateAdapter<AppMessage> __deletionAdapterOfAppMessage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageTypeStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllMessageReaded;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AppMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppMessage = new EntityInsertionAdapter<AppMessage>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `AppMessage` (`id`,`msgid`,`gtype`,`level`,`title`,`content`,`url`,`username`,`insertDate`,`readed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AppMessage value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMsgid());
        stmt.bindLong(3, value.getGtype());
        stmt.bindLong(4, value.getLevel());
        bindNullableString(stmt, 5, value.getTitle());
        bindNullableString(stmt, 6, value.getContent());
        bindNullableString(stmt, 7, value.getUrl());
        bindNullableString(stmt, 8, value.getUsername());
        stmt.bindLong(9, value.getInsertDate());
        stmt.bindLong(10, value.getReaded());
      }
    };
    this.__deletionAdapterOfAppMessage = new EntityDeletionOrUpdateAdapter<AppMessage>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `AppMessage` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AppMessage value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfUpdateMessageStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE AppMessage SET readed = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageTypeStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE AppMessage SET readed = 1 WHERE gtype = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllMessageReaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE AppMessage SET readed = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AppMessage";
        return _query;
      }
    };
  }

  private static void bindNullableString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insertOrUpdate(final AppMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAppMessage.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessage(final AppMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAppMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /** Runs one shared statement (its arguments already bound) inside a transaction. */
  private void executeUpdate(final SharedSQLiteStatement statement, final SupportSQLiteStatement _stmt) {
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      statement.release(_stmt);
    }
  }

  @Override
  public void updateMessageStatus(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageStatus.acquire();
    _stmt.bindLong(1, id);
    executeUpdate(__preparedStmtOfUpdateMessageStatus, _stmt);
  }

  @Override
  public void updateMessageTypeStatus(final int type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageTypeStatus.acquire();
    _stmt.bindLong(1, type);
    executeUpdate(__preparedStmtOfUpdateMessageTypeStatus, _stmt);
  }

  @Override
  public void updateAllMessageReaded() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllMessageReaded.acquire();
    executeUpdate(__preparedStmtOfUpdateAllMessageReaded, _stmt);
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    executeUpdate(__preparedStmtOfDeleteAll, _stmt);
  }

  @Override
  public List<AppMessage> getMessageByType(final int type) {
    final String _sql = "SELECT * FROM AppMessage WHERE gtype = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, type);
    return queryMessages(_statement);
  }

  @Override
  public AppMessage getLastMessage(final int type) {
    final String _sql = "SELECT * FROM AppMessage WHERE gtype = ? ORDER BY id DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, type);
    final List<AppMessage> _list = queryMessages(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<AppMessage> getAllMessage() {
    final String _sql = "SELECT * FROM AppMessage ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryMessages(_statement);
  }

  @Override
  public int getMessageUnreadCountByType(final int type) {
    final String _sql = "SELECT count(id) FROM AppMessage WHERE gtype = ? AND readed = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, type);
    return queryInt(_statement);
  }

  @Override
  public boolean existsById(final long id) {
    final String _sql = "SELECT count(id) > 0 FROM AppMessage WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return queryInt(_statement) != 0;
  }

  /** First column of the first row as an int, 0 when there is no row. */
  private int queryInt(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<AppMessage> queryMessages(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMsgid = CursorUtil.getColumnIndexOrThrow(_cursor, "msgid");
      final int _cursorIndexOfGtype = CursorUtil.getColumnIndexOrThrow(_cursor, "gtype");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfInsertDate = CursorUtil.getColumnIndexOrThrow(_cursor, "insertDate");
      final int _cursorIndexOfReaded = CursorUtil.getColumnIndexOrThrow(_cursor, "readed");
      final List<AppMessage> _result = new ArrayList<AppMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AppMessage _item = new AppMessage();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setMsgid(_cursor.getLong(_cursorIndexOfMsgid));
        _item.setGtype(_cursor.getInt(_cursorIndexOfGtype));
        _item.setLevel(_cursor.getInt(_cursorIndexOfLevel));
        _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
        _item.setContent(_cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent));
        _item.setUrl(_cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl));
        _item.setUsername(_cursor.isNull(_cursorIndexOfUsername) ? null : _cursor.getString(_cursorIndexOfUsername));
        _item.setInsertDate(_cursor.getLong(_cursorIndexOfInsertDate));
        _item.setReaded(_cursor.getInt(_cursorIndexOfReaded));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
