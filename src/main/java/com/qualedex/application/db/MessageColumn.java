/*
 * Defines the schema and content-provider identifiers for the push-message table k3_message. The
 * column-name constants are shared by createTable, by deleteTable and by MessageDbHelper, which
 * filters by user and read state and writes through the provider at MESSAGE_URI. DBOpenHelper runs
 * createTable when building the database and deleteTable before rebuilding on upgrade.
 */
package com.qualedex.application.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 消息表的列定义
 * 
 */
public class MessageColumn implements BaseColumns{
	private static final String TAG = "MessageColumn";
	
	/**
	 * The authority is the same text as MESSAGE_PROVIDER, with the /message path appended.
	 */
	public final static Uri MESSAGE_URI = Uri.parse("content://"
			+ "cn.k3.xinkuan5.provider.message" + "/message");

	public static final String MESSAGE_TYPE = "cn.k3.xinkuan5.message";

	public static final String MESSAGE_ITEM_TYPE = "cn.k3.xinkuan5.message.item";
	
	public static final String MESSAGE_PROVIDER = "cn.k3.xinkuan5.provider.message";

	public static final String READ_MESSAGE = "cn.k3.xinkuan5.permission.READ_MESSAGE";
	
	public static final String WRITE_MESSAGE = "cn.k3.xinkuan5.permission.WRITE_MESSAGE";

	public final static String TABLE_NAME = "k3_message";

	public static final String MSG_ID="msgid";
	
	public static final String MSG_TYPE = "type";

	public static final String MSG_TITLE = "title";
	
	public static final String MSG_CONTENT = "content";
	
	public static final String MSG_URL = "url";

	public static final String MSG_LEVEL = "level";
	
	public static final String MSG_IS_READ = "isread";

	// 消息接收时间
	public static final String MSG_INSERT_DATE = "insert_date";

	/**
	 * Holds the username each message belongs to; MessageDbHelper filters and deletes by it.
	 */
	public static final String MSG_USERNAME = "mb";
	
	
	/**
	 * 用于创建消息表
	 */
	public static final String createTable() {
		StringBuilder sb = new StringBuilder();

		// A plain CREATE TABLE with no IF NOT EXISTS throws if k3_message already exists, which is
		// why onUpgrade drops it first.
		sb.append("CREATE TABLE ").append(TABLE_NAME)
				.append('(');

		// AUTOINCREMENT keeps SQLite from reusing the _id values of deleted rows.
		sb.append(MessageColumn._ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT");

		// SQLite gives the declared type LONG numeric affinity, since it names none of the INT,
		// TEXT or REAL families.
		sb.append(',').append(MSG_ID).append(" LONG");
		
		sb.append(',').append(MSG_TYPE).append(" INTEGER DEFAULT 0");

		sb.append(',').append(MSG_TITLE).append(" TEXT");
		
		sb.append(',').append(MSG_CONTENT).append(" TEXT ");
		
		sb.append(',').append(MSG_URL).append(" TEXT ");

		sb.append(',').append(MSG_LEVEL).append(" INTEGER DEFAULT 0");
		
		// 0 means unread and 1 means read, as the queries and updates in MessageDbHelper use it.
		sb.append(',').append(MSG_IS_READ).append(" INTEGER DEFAULT 0");
		
		sb.append(',').append(MSG_INSERT_DATE).append(" TEXT ");

		sb.append(',').append(MSG_USERNAME).append(" TEXT ");

		sb.append(')');
		
		return sb.toString();
	}
	
	/**
	 * 用于删除消息表
	 */
	public static String deleteTable() {
		// IF EXISTS makes this a no-op when the table is absent.
		return "DROP TABLE IF EXISTS " + TABLE_NAME;
	}

}
