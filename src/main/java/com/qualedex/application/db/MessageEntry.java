package com.qualedex.application.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row of the k3_message table (see MessageColumn): a push message kept for the message list.
 */
public class MessageEntry {

    /** How insert_date is stored; the text sorts in time order. */
    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private long id;
    private long msgid;
    private int gtype;
    private String title;
    private String content;
    private String url;
    private int level;
    private int isRead;
    private String insertDate;
    private String username;

    public static MessageEntry parseFromCursor(Cursor cursor) {
        MessageEntry entry = new MessageEntry();
        entry.id = cursor.getLong(cursor.getColumnIndexOrThrow(MessageColumn._ID));
        entry.msgid = cursor.getLong(cursor.getColumnIndexOrThrow(MessageColumn.MSG_ID));
        entry.gtype = cursor.getInt(cursor.getColumnIndexOrThrow(MessageColumn.MSG_TYPE));
        entry.title = cursor.getString(cursor.getColumnIndexOrThrow(MessageColumn.MSG_TITLE));
        entry.content = cursor.getString(cursor.getColumnIndexOrThrow(MessageColumn.MSG_CONTENT));
        entry.url = cursor.getString(cursor.getColumnIndexOrThrow(MessageColumn.MSG_URL));
        entry.level = cursor.getInt(cursor.getColumnIndexOrThrow(MessageColumn.MSG_LEVEL));
        entry.isRead = cursor.getInt(cursor.getColumnIndexOrThrow(MessageColumn.MSG_IS_READ));
        entry.insertDate = cursor.getString(cursor.getColumnIndexOrThrow(MessageColumn.MSG_INSERT_DATE));
        entry.username = cursor.getString(cursor.getColumnIndexOrThrow(MessageColumn.MSG_USERNAME));
        return entry;
    }

    /** Every column but _id, which the table assigns. */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(MessageColumn.MSG_ID, msgid);
        values.put(MessageColumn.MSG_TYPE, gtype);
        values.put(MessageColumn.MSG_TITLE, title);
        values.put(MessageColumn.MSG_CONTENT, content);
        values.put(MessageColumn.MSG_URL, url);
        values.put(MessageColumn.MSG_LEVEL, level);
        values.put(MessageColumn.MSG_IS_READ, isRead);
        values.put(MessageColumn.MSG_INSERT_DATE, insertDate);
        values.put(MessageColumn.MSG_USERNAME, username);
        return values;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMsgid() {
        return msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    public int getGtype() {
        return gtype;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

    /** A time in milliseconds, kept as DATE_PATTERN text. */
    public void setInsertDate(long millis) {
        this.insertDate = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
