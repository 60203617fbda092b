/*
 * Keeps a recent-browsing record of products in the k3_product_record table, one row per product
 * id with name, image, price and a millisecond timestamp. insert looks the id up with query and
 * either adds a row or calls update, which rewrites the fields and refreshes the timestamp. A
 * product viewed again therefore moves to the front of the list. query() returns all records
 * newest first, queryCount counts them, and deleteBeforeItem trims the table to the 50 most recent
 * timestamps. Every method opens the database from the one DBOpenHelper held by the lazily created
 * singleton.
 */
package com.qualedex.application.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualedex.application.K3Application;
import com.qualedex.application.model.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductDbHelper {
	/**
	 * Created on the first getImpl call and reused afterwards.
	 */
	private static ProductDbHelper INSTANCE;

	public static final String DATABASE_TABLE_NAME = "k3_product_record";

	DBOpenHelper mDBOpenHelper = new DBOpenHelper(K3Application.getInstance());

	public static ProductDbHelper getImpl() {
		if (INSTANCE == null) {
			INSTANCE = new ProductDbHelper();
		}
		return INSTANCE;
	}

	/**
	 * 清空数据库
	 */
	public void clear() {
		SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
		// Removes every row but keeps the table.
		db.execSQL("delete from " + DATABASE_TABLE_NAME);
		db.close();
	}

	/**
	 * 插入记录不存在就插入， 存在就更新时间
	 * 
	 * @param item
	 * @return
	 */
	public long insert(Product item) {
		// A lookup by id decides between insert and update, so each product id appears at most
		// once.
		Product oldItem = query(item.getId());
		if (oldItem == null) {
			ContentValues values = new ContentValues(5);
			values.put("id", item.getId());
			values.put("name", item.getBrand());
			values.put("image", item.getIndex_image());
			values.put("price", item.getPrice());
			// Stored in milliseconds; query() sorts by this value and deleteBeforeItem trims by
			// it.
			values.put("datetime", System.currentTimeMillis());
			SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
			// SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
			long ret = db.insert(DATABASE_TABLE_NAME, null, values);
			db.close();
			return ret;
		} else {
			// The update path returns the number of rows changed, not a row id.
			return update(item);
		}
	}

	/**
	 * 删除浏览记录
	 * 
	 * @param id
	 * @return
	 */
	public int delete(String id) {
		String where = "id=?";
		String[] whereValue = { id };
		SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
		// Returns how many rows were deleted, 0 when the id is absent.
		int success = db.delete(DATABASE_TABLE_NAME, where, whereValue);
		db.close();
		return success;
	}

	/**
	 * 根据id查询浏览记录
	 * 
	 * @param id
	 * @return
	 */
	public Product query(String id) {
		// Returns null when no row has the given id.
		int count = 0;
		Product collection = null;
		String where = "id=?";
		String[] whereValue = { id };
		String[] columns = { "id", "name", "image", "price", "datetime" };

		SQLiteDatabase db = mDBOpenHelper.getReadableDatabase();
		Cursor cursor = db.query(DATABASE_TABLE_NAME, columns, where,
				whereValue, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			// Only the first row is read; id is the primary key, so at most one row matches.
			cursor.moveToFirst();
			count = cursor.getCount();
			if (count > 0) {
				collection = new Product();
				collection.setId(cursor.getString(cursor
						.getColumnIndex("id")));
				collection.setBrand(cursor.getString(cursor
						.getColumnIndex("name")));
				collection.setIndex_image(cursor.getString(cursor
						.getColumnIndex("image")));
				collection.setPrice(cursor.getString(cursor
						.getColumnIndex("price")));
				// datetime is read as text, so the create time comes back as the millisecond
				// number in string form.
				collection.setCreate_time(cursor.getString(cursor
						.getColumnIndex("datetime")));

				cursor.moveToNext();
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return collection;
	}

	/**
	 * 查找所有的浏览记录
	 * 
	 * @return
	 */
	public List<Product> query() {
		int count = 0;
		Product collection = null;

		String[] columns = { "id", "name", "image", "price", "datetime" };
		List<Product> list = new ArrayList<Product>();

		SQLiteDatabase db = mDBOpenHelper.getReadableDatabase();

		// Sorted by datetime descending, so the most recently viewed product comes first.
		Cursor cursor = db.query(DATABASE_TABLE_NAME, columns, null, null,
				null, null, "datetime desc", null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			count = cursor.getCount();

			// Each pass reads the current row into a new Product, then advances; count limits the
			// loop to the rows returned.
			for (int i = 0; i < count; i++) {
				collection = new Product();
				collection.setId(cursor.getString(cursor
						.getColumnIndex("id")));
				collection.setBrand(cursor.getString(cursor
						.getColumnIndex("name")));
				collection.setIndex_image(cursor.getString(cursor
						.getColumnIndex("image")));
				collection.setPrice(cursor.getString(cursor
						.getColumnIndex("price")));
				collection.setCreate_time(cursor.getString(cursor
						.getColumnIndex("datetime")));
				cursor.moveToNext();
				list.add(collection);
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return list;
	}

	/**
	 * 查找所有的浏览记录数量
	 * 
	 * @return
	 */
	public int queryCount() {
		int count = 0;
		String[] columns = { "id" };
		SQLiteDatabase db = mDBOpenHelper.getReadableDatabase();
		// Counts rows by fetching every id and taking the cursor's row count; an empty table gives
		// 0.
		Cursor cursor = db.query(DATABASE_TABLE_NAME, columns, null, null,
				null, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			count = cursor.getCount();
		}

		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return count;
	}

	/**
	 * 更新浏览记录
	 * 
	 * @param item
	 * @return
	 */
	public int update(Product item) {
		// Matches by id only; the row's id is left unchanged.
		String where = " id=?";
		String[] whereValue = { item.getId() };
		ContentValues values = new ContentValues(4);
		values.put("name", item.getBrand());
		values.put("image", item.getIndex_image());
		values.put("price", item.getPrice());
		// Refreshing datetime moves the product to the front of the newest-first list.
		values.put("datetime", System.currentTimeMillis());

		SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
		int recNo = 0;
		recNo = db.update(DATABASE_TABLE_NAME, values, where, whereValue);
		return recNo;

	}

	/**
	 * 删除50条之前的浏览记录纪录
	 */
	public void deleteBeforeItem() {
		int count = 0;

		String[] columns = { "datetime" };
		List<Long> list = new ArrayList<Long>();

		// The datetime values are collected newest first, so list.get(i) is the (i+1)-th most
		// recent timestamp.
		SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();

		Cursor cursor = db.query(DATABASE_TABLE_NAME, columns, null, null,
				null, null, "datetime desc", null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			count = cursor.getCount();

			for (int i = 0; i < count; i++) {
				list.add(cursor.getLong(cursor
						.getColumnIndex("datetime")));
				cursor.moveToNext();
			}
		}

		if (cursor != null) {
			cursor.close();
		}

		// With more than 50 rows, rows strictly older than the 50th newest timestamp are deleted.
		// With 53 rows at distinct times, 3 go. All rows that share the 50th timestamp stay, so
		// more than 50 can remain.
		if (list.size() > 50) {
			String where = "datetime<?";
			String[] whereValue = { String.valueOf(list.get(49)) };
			db.delete(DATABASE_TABLE_NAME, where, whereValue);
		}

		if (db != null) {
			db.close();
		}
	}

}
