/*
 * Creates and upgrades the app's SQLite database k3.db at schema version 2. onCreate builds the
 * message table from MessageColumn, the browse-record table from a fixed statement, and one table
 * per class in DBConfig.classes. All three steps run in one transaction, so a failure leaves none
 * of them. createTableByClass builds those per-class statements by reflecting over fields whose
 * names contain DBConfig.DB_TAG. onUpgrade drops the message table and the per-class tables, then
 * calls onCreate to rebuild them.
 */
package com.qualedex.application.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.lang.reflect.Field;

/**
 * 用于生成数据库表的帮助类
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	public DBOpenHelper(Context context) {
		// When an installed database has a version below 2, SQLiteOpenHelper calls onUpgrade on
		// first open; a fresh install calls onCreate.
		super(context, "k3.db", null, 2);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			// 创建消息表
			db.execSQL(MessageColumn.createTable());
			
			// 创建近期浏览表
			db.execSQL("create table if not exists k3_product_record(id integer primary key,name varchar(16),image varchar(120),price varchar(24),datetime long)");
			
			// 根据配置的Class创建表
			for (Class clazz : DBConfig.classes) {
				// A null statement from createTableByClass makes execSQL throw, which ends the
				// transaction below and propagates.
				db.execSQL(createTableByClass(clazz));
			}
			
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * 根据Class对象,反射取出所有字段生成Create Table语句
	 * 
	 * @param clazz Class对象
	 * @return create table语句
	 */
	public static String createTableByClass(Class clazz){
		try{
			//字段们
			Field[] fs;
			//Class对象
			Class cls;

			StringBuilder sb = new StringBuilder();
			// The table takes the class's simple name, and every such table gets an _id integer
			// primary key before the tagged columns.
			sb.append("CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName() + "(");
			sb.append(BaseColumns._ID + " INTEGER PRIMARY KEY ");
			cls = clazz;
			fs = cls.getDeclaredFields();

			for (int i = 0; i < fs.length; i++) {
				Field f = fs[i];

				String name = f.getName(); //属性名
				// 只处理名称中带tag的字段
				if (!name.contains(DBConfig.DB_TAG)) {
					continue;
				}
				Class z = f.getType();  //属性的class对象

				// 如果是String类型
				if(z.toString().endsWith(String.class.toString())){
					sb.append(',').append(name).append(" TEXT ");
					// 如果是int类型
				}else if(z.toString().equalsIgnoreCase(Integer.class.getSimpleName().substring(0,3))){
					sb.append(',').append(name).append(" INTEGER DEFAULT 0 ");
					// 如果是Boolean类型
				}else if(z.toString().equalsIgnoreCase(Boolean.class.getSimpleName())){
					sb.append(',').append(name).append(" INTEGER DEFAULT 0 ");
					// 如果是Double类型
				}else if(z.toString().equalsIgnoreCase(Double.class.getSimpleName())){
					sb.append(',').append(name).append(" REAL ");
					// 如果是Long类型
				}else if(z.toString().equalsIgnoreCase(Long.class.getSimpleName())){
					sb.append(',').append(name).append(" INTEGER DEFAULT 0 ");
					// 如果是Float类型
				}else if(z.toString().equalsIgnoreCase(Float.class.getSimpleName())){
					sb.append(',').append(name).append(" REAL ");
				}
			}
			sb.append(')');
			return sb.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Reached only after an exception has been printed, giving null.
		return null;
	}

	/**
	 * 当数据库版本升级时调用此方法
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.beginTransaction();
		try {
			// The message table is created without IF NOT EXISTS, so it must be dropped here or
			// onCreate would fail; k3_product_record is not dropped and survives, because its
			// create statement skips an existing table.
			db.execSQL(MessageColumn.deleteTable());
			for (Class clazz : DBConfig.classes) {
				db.execSQL("DROP TABLE IF EXISTS " + clazz.getSimpleName());
			}
			
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Runs after the drop transaction has ended, so onCreate opens its own transaction.
		onCreate(db);
	}

}
