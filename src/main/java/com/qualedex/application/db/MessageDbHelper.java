/*
 * Reads and updates push messages that belong to the user currently signed in to K3Application.
 * Reads open the database through a new DBOpenHelper on each call and close it before returning.
 * Inserts, read-marking and deletion go through the content resolver at MessageColumn.MESSAGE_URI
 * instead. insertMessage stores a message as unread, readsMsg and readsMsgByID set isread to 1 for
 * one entry by _id, and cleanMsg removes all of the user's messages.
 */
package com.qualedex.application.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.qualedex.application.K3Application;
import com.qualedex.application.model.PushMessage;
import app.util2.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MessageDbHelper {
	
	/**
	 * 获得今日未读消息数
	 */
	public static int getCountMsg(Context context){
		// A null context yields 0 rather than an exception.
		if(context==null){
			return 0;
		}
		
		try {
			// A new helper is made on each call; the database it opens is closed at the end of the
			// try block.
			DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			if (db == null) {
				return 0;
			}
			
			int unreadCount=0;
			// The username is bound as a query argument; String.valueOf turns a null username into
			// the text "null".
			String username = K3Application.getInstance().getUserManager().getUsername();
			Calendar calendar=Calendar.getInstance();
			long localNow=calendar.getTimeInMillis()+(8*3600*1000L);
			// The start of the current day is the current time shifted forward 8 hours (28,800,000 ms),
			// minus its remainder modulo 86,400,000 ms, shifted back 8 hours. For example, at 10:00 UTC
			// the cutoff is 16:00 UTC of the day before, which is 00:00 today in UTC+8.
			Cursor cursor = db
					.rawQuery("select COUNT(_id) from rrkd_message where "
							+ MessageColumn.MSG_USERNAME + " = ? and receive_time>"+(localNow-localNow%(24*3600*1000L)-(8*3600*1000))+"  and "+MessageColumn.MSG_IS_READ+"=0  and " + MessageColumn.MSG_TYPE + "  IN ( 1 , 2, 3 )", new String[]{String.valueOf(username)});
			
			// A missing cursor or an empty result leaves the count at 0.
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					unreadCount = cursor.getInt(0);
				}
				cursor.close();
			}
			
			db.close();
			return unreadCount;
		} catch (Exception e) {
			// Any exception while opening or querying gives 0, the same result as having no unread
			// messages.
			return 0;
		}

	}
	
	/**
	 * 查询收件箱信息
	 * @param isRead 0:未读，1:已读
	 */
	public static List<MessageEntry> getMsg(Context context, int isRead) {
		// Returns an empty list when no row matches.
		List<MessageEntry> messages = new ArrayList<MessageEntry>();
		DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String username = K3Application.getInstance().getUserManager().getUsername();
		Cursor cursor = db
				.rawQuery("select * from k3_message where "
						+ MessageColumn.MSG_USERNAME + " = ? and "+ MessageColumn.MSG_IS_READ + "=" + isRead+" order by "  + MessageColumn.MSG_INSERT_DATE + " desc", new String[]{String.valueOf(username)});

		// moveToNext, starting before the first row, visits each row once in the query's
		// insert_date descending order; isRead is written into the SQL as an integer, and only the
		// username is bound.
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				messages.add(MessageEntry.parseFromCursor(cursor));
			}
		}
		cursor.close();
		db.close();
		return messages;
	}
	
	/**
	 * 插入未读信息
	 */
	public static Uri insertMessage(PushMessage message) {
		// Maps the push message onto a new entry marked unread (isread 0) and stamped with the
		// current time from DateUtils.
		MessageEntry entry=new MessageEntry();
		entry.setMsgid(message.getId());
		entry.setIsRead(0);
		entry.setGtype(message.getType());
		entry.setTitle(message.getTitle());
		entry.setContent(message.getMsg());
		entry.setUrl(message.getUrl());
		entry.setLevel(message.getLevel());
		entry.setInsertDate(DateUtils.currentTimeMillis());
		String username = K3Application.getInstance().getUserManager().getUsername();
		entry.setUsername(username);
		
		// The insert goes through the content provider at MESSAGE_URI rather than through
		// DBOpenHelper, and the returned Uri is whatever that provider reports for the new row.
		Uri uri =K3Application.getInstance().getContentResolver().insert(MessageColumn.MESSAGE_URI, entry.toContentValues());
		return uri;
	}
	
	public static void readsMsg(MessageEntry entry) {
		ContentValues values = new ContentValues();
		// The text "1" is stored as integer 1, because isread has integer affinity.
		values.put(MessageColumn.MSG_IS_READ, "1");
    	
		// For an entry with id 7 this builds "_id in ( 7 ) ", which matches that single row.
		StringBuilder builder = new StringBuilder().append("_id in (").append(" ").append(entry.getId())
				.append(" ) ");
        
		K3Application.getInstance()
      	                .getContentResolver()
			                .update(MessageColumn.MESSAGE_URI, values,
			                		builder.toString(), null);
	}

	public static void readsMsgByID(MessageEntry entry) {
		ContentValues values = new ContentValues();
		values.put(MessageColumn.MSG_IS_READ, "1");
		// For id 7 this builds "_id='7' "; SQLite applies the column's integer affinity to the
		// quoted value, so it matches the same row as readsMsg.
		StringBuilder builder = new StringBuilder().append("_id").append("='").append(entry.getId())
				.append("' ");

		K3Application.getInstance().getContentResolver()
				.update(MessageColumn.MESSAGE_URI, values, builder.toString(), null);
	}
	
	/**
	 * 清除收件箱内容
	 */
	public static void cleanMsg() {
		// Deletes every message of the current user, bound as the ? argument; other users' rows
		// stay.
		StringBuilder builder = new StringBuilder().append(MessageColumn.MSG_USERNAME).append("=? ");
		String username = K3Application.getInstance().getUserManager().getUsername();
		String[] arr={username};
		K3Application.getInstance().getContentResolver()
				.delete(MessageColumn.MESSAGE_URI, builder.toString(), arr);
		
	}
}
