/*
 * Serves the k3_message SQLite table through a ContentProvider, with one collection URI (match
 * code 1) and one single-row URI ending in a numeric id (match code 2). onCreate must run first:
 * it builds the database helper, sets the read and write permissions and opens the writable
 * database for the shared InsertHelper. Delete, insert and update notify observers of the message
 * collection URI only when a row changed.
 */
package com.qualedex.application.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.qualedex.application.db.DBOpenHelper;
import com.qualedex.application.db.MessageColumn;

public class MessageProvider extends ContentProvider {

    /**
     * Maps the message path to 1 and message/<number> to 2; any other URI yields NO_MATCH, which
     * each operation rejects with an exception.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Each exposed column maps to itself; a null query projection selects all of them.
     */
    private static Map<String, String> projectionMap;

    private DBOpenHelper dbHelper;

    /**
     * Created once in onCreate against k3_message and reused by every insert.
     */
    private DatabaseUtils.InsertHelper insertHelper;

    static {
        uriMatcher.addURI("cn.k3.xinkuan5.provider.message", "message", 1);
        uriMatcher.addURI("cn.k3.xinkuan5.provider.message", "message/#", 2);

        projectionMap = new HashMap<String, String>();
        projectionMap.put("_id", "_id");
        projectionMap.put("msgid", "msgid");
        projectionMap.put("type", "type");
        projectionMap.put("title", "title");
        projectionMap.put("content", "content");
        projectionMap.put("isread", "isread");
        projectionMap.put("url", "url");
        projectionMap.put("level", "level");
        projectionMap.put("insert_date", "insert_date");
        projectionMap.put("mb", "mb");
    }

    /**
     * A null observer means no observer is skipped, and the collection URI is notified even when
     * only one row changed.
     */
    protected void notifyChange2() {
        ContentResolver cr = getContext().getContentResolver();
        cr.notifyChange(MessageColumn.MESSAGE_URI, null, true);
    }

    public MessageProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int count;
        switch (uriMatcher.match(uri)) {
            case 1:
                count = db.delete("k3_message", selection,
                        selectionArgs);
                break;
            case 2:
                // The caller's selection is put in parentheses so an OR inside it cannot widen the
                // match; for message/5 with selection isread=1 the clause becomes ( isread=1) AND
                // _id = 5.
                String segment = " _id = "
                        + ContentUris.parseId(uri);
                if (!TextUtils.isEmpty(selection)) {
                    segment = " ( " + selection + ")" + " AND " + segment;
                }
                count = db.delete("k3_message", segment, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (count > 0) {
            notifyChange2();
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                return "cn.k3.xinkuan5.message";
            case 2:
                return "cn.k3.xinkuan5.message.item";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the collection URI takes inserts; an item URI is rejected.
        if (uriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        long rowId = insertHelper.insert(values);
        // InsertHelper returns -1 on failure, which sends no notification and returns null; a new
        // row id 12 gives the caller uri/12.
        if (rowId > 0) {
            notifyChange2();
            return ContentUris.withAppendedId(uri, rowId);
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DBOpenHelper((getContext()));
        this.setReadPermission("cn.k3.xinkuan5.permission.READ_MESSAGE");
        this.setWritePermission("cn.k3.xinkuan5.permission.WRITE_MESSAGE");
        // Opening the writable database here lets InsertHelper bind to k3_message up front, so
        // insert relies on onCreate having run.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        insertHelper = new DatabaseUtils.InsertHelper(db, "k3_message");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {
            case 1:
                qb.setTables("k3_message");
                qb.setProjectionMap(projectionMap);
                break;
            case 2:
                qb.setTables("k3_message");
                qb.setProjectionMap(projectionMap);
                // For message/7 the path segments are message and 7, so the clause becomes _id=7,
                // and the builder ANDs it with any caller selection.
                qb.appendWhere("_id=");
                qb.appendWhere((CharSequence) uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor c = qb.query(db, projection, selection, selectionArgs,
                null, null, sortOrder, null);

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                // The caller's selection is used unchanged, so a null selection updates every row
                // in the table.
                break;
            case 2:
                String segment = " _id = "
                        + ContentUris.parseId(uri);
                // For message/3 with no selection the clause is  _id = 3; otherwise the caller's
                // selection is put in parentheses and ANDed with it.
                if (!TextUtils.isEmpty(selection)) {
                    selection = " ( " + selection + " ) " + " AND " + segment;
                } else {
                    selection = segment;
                }
                break;
            default:
                // Unlike the other operations, an unknown URI here raises
                // UnsupportedOperationException.
                throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }
        int num = db.update("k3_message", values, selection,
                selectionArgs);
        count += num;
        if (count > 0) {
            notifyChange2();
        }
        return count;
    }
}
