/*
 * Stores Product rows in a SQLite table through Room and reads them back, implementing ProductDao.
 * The constructor compiles one insertion adapter, one deletion adapter and three reusable delete
 * statements against the shared RoomDatabase. Each write method runs one of them inside its own
 * transaction. The read methods build a one-off RoomSQLiteQuery, walk the cursor and release both.
 * save_time is the ordering key: getAllProduct lists newest first and trimToLimit keeps only the
 * newest rows. Rows are addressed two ways: by the numeric L_id key for replace and object delete,
 * and by the string id column for the id-based delete and the existence check.
 */
package com.qualedex.application.db;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.qualedex.application.model.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ProductDao_Impl implements ProductDao {
  /**
   * Every transaction and query runs against this database, and it is handed to each adapter and
   * statement below so they compile against it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Product and replaces any row it conflicts with.
   */
  private final EntityInsertionAdapter<Product> __insertionAdapterOfProduct;

  /**
   * Deletes by L_id alone; every other field of the passed Product is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Product> __deletionAdapterOfProduct;

  /**
   * Reused for every deleteAll call instead of compiling the DELETE each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Holds one bind slot for the row limit, filled on each trimToLimit call.
   */
  private final SharedSQLiteStatement __preparedStmtOfTrimToLimit;

  /**
   * Holds one bind slot for the string id, filled on each deleteProductById call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteProductById;

  public ProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list in the INSERT and the bind indexes below must match one to one, so adding a
    // column means changing both places.
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an L_id of 0 into NULL, so a product that was never saved (L_id 0)
        // gets a key chosen by SQLite instead of claiming key 0. OR REPLACE deletes whichever row
        // conflicts on a key and writes this one in its place.
        return "INSERT OR REPLACE INTO `Product` (`L_id`,`id`,`uid`,`category_id`,`article_number`,`characters`,`index_image`,`price`,`old_price`,`is_price_section`,`min_price`,`max_price`,`is_whole_price_section`,`wholesale_price`,`min_wholesale_price`,`max_wholesale_price`,`is_baohuan`,`is_baotui`,`create_time`,`update_time`,`save_time`,`market_id`,`detail`,`state`,`sale_state`,`published`,`share_text`,`link`,`top_tag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds in column order, from index 1 for L_id to 29 for top_tag. The four flag fields are
      // read directly rather than through getters: two as numbers and two as strings.
      @Override
      protected void bind(SupportSQLiteStatement stmt, Product value) {
        stmt.bindLong(1, value.getL_id());
        stmt.bindString(2, value.getId());
        stmt.bindString(3, value.getUid());
        stmt.bindString(4, value.getCategory_id());
        stmt.bindString(5, value.getArticle_number());
        stmt.bindString(6, value.getCharacters());
        stmt.bindString(7, value.getIndex_image());
        stmt.bindString(8, value.getPrice());
        stmt.bindString(9, value.getOld_price());
        stmt.bindLong(10, value.is_price_section);
        stmt.bindString(11, value.getMin_price());
        stmt.bindString(12, value.getMax_price());
        stmt.bindLong(13, value.is_whole_price_section);
        stmt.bindString(14, value.getWholesale_price());
        stmt.bindString(15, value.getMin_wholesale_price());
        stmt.bindString(16, value.getMax_wholesale_price());
        stmt.bindString(17, value.is_baohuan);
        stmt.bindString(18, value.is_baotui);
        stmt.bindString(19, value.getCreate_time());
        stmt.bindString(20, value.getUpdate_time());
        stmt.bindLong(21, value.getSave_time());
        stmt.bindString(22, value.getMarket_id());
        stmt.bindString(23, value.getDetail());
        stmt.bindLong(24, value.getState());
        stmt.bindLong(25, value.getSale_state());
        stmt.bindString(26, value.getPublished());
        stmt.bindString(27, value.getShare_text());
        stmt.bindString(28, value.getLink());
        stmt.bindString(29, value.getTop_tag());
      }
    };
    this.__deletionAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `Product` WHERE `L_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Product value) {
        // The single placeholder takes the product's L_id, so a detached copy with the right L_id
        // deletes the stored row.
        stmt.bindLong(1, value.getL_id());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Product";
        return _query;
      }
    };
    this.__preparedStmtOfTrimToLimit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps the `limit` rows with the largest save_time and deletes the rest. With 5 rows and
        // limit 3, the subquery returns the 3 newest L_ids and the 2 oldest rows go. A limit of 0
        // empties the table. SQLite treats a negative limit as no limit, so then nothing is
        // deleted. Which rows survive among those tied on save_time at the cut-off is not defined.
        final String _query = "DELETE FROM Product WHERE L_id NOT IN (SELECT L_id FROM Product ORDER BY save_time DESC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteProductById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches the string id column, not L_id, so every row sharing that id is removed.
        final String _query = "DELETE FROM Product where id=?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column maps straight to a long, int or String, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insertOrUpdate(final Product product) {
    // Room check that fails fast if this blocking call is made from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the row just written, including when REPLACE swapped out an
      // older row.
      long _result = __insertionAdapterOfProduct.insertAndReturnId(product);
      // Success is marked only after the write returns; if the insert throws, this is skipped and
      // endTransaction rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProduct(final Product product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A product whose L_id is not in the table deletes nothing and raises no error. The
      // affected-row count is discarded.
      __deletionAdapterOfProduct.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement. The outer finally releases it even when the
    // transaction throws, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void trimToLimit(final int limit) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfTrimToLimit.acquire();
    int _argIndex = 1;
    // The limit is bound before the transaction opens. An int widens safely to the long slot.
    _stmt.bindLong(_argIndex, limit);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfTrimToLimit.release(_stmt);
    }
  }

  @Override
  public void deleteProductById(final String productId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProductById.acquire();
    int _argIndex = 1;
    // The id is bound to the shared statement's only slot. The statement goes back to the pool in
    // the outer finally.
    _stmt.bindString(_argIndex, productId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteProductById.release(_stmt);
    }
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM Product";
    // The 0 is the number of bind arguments this query takes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row; the 0 fallback only covers a cursor with no rows.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean existsByProductId(final String productId) {
    // EXISTS yields exactly one row holding 1 or 0. LIMIT 1 lets the inner scan stop at the first
    // match.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM Product WHERE id=? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, productId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        // Any nonzero value counts as found, so 1 maps to true and 0 to false.
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getAllProduct() {
    // Newest first, so the most recently saved product is element 0 of the result.
    final String _sql = "SELECT * FROM Product ORDER BY save_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once by name before the loop, so the column order of SELECT *
      // does not matter. A missing column throws here, before any row is read.
      final int _cursorIndexOfLId = CursorUtil.getColumnIndexOrThrow(_cursor, "L_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfArticleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "article_number");
      final int _cursorIndexOfCharacters = CursorUtil.getColumnIndexOrThrow(_cursor, "characters");
      final int _cursorIndexOfIndexImage = CursorUtil.getColumnIndexOrThrow(_cursor, "index_image");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfOldPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "old_price");
      final int _cursorIndexOfIsPriceSection = CursorUtil.getColumnIndexOrThrow(_cursor, "is_price_section");
      final int _cursorIndexOfMinPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "min_price");
      final int _cursorIndexOfMaxPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "max_price");
      final int _cursorIndexOfIsWholePriceSection = CursorUtil.getColumnIndexOrThrow(_cursor, "is_whole_price_section");
      final int _cursorIndexOfWholesalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "wholesale_price");
      final int _cursorIndexOfMinWholesalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "min_wholesale_price");
      final int _cursorIndexOfMaxWholesalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "max_wholesale_price");
      final int _cursorIndexOfIsBaohuan = CursorUtil.getColumnIndexOrThrow(_cursor, "is_baohuan");
      final int _cursorIndexOfIsBaotui = CursorUtil.getColumnIndexOrThrow(_cursor, "is_baotui");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
      final int _cursorIndexOfMarketId = CursorUtil.getColumnIndexOrThrow(_cursor, "market_id");
      final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfSaleState = CursorUtil.getColumnIndexOrThrow(_cursor, "sale_state");
      final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
      final int _cursorIndexOfShareText = CursorUtil.getColumnIndexOrThrow(_cursor, "share_text");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfTopTag = CursorUtil.getColumnIndexOrThrow(_cursor, "top_tag");
      // The list is presized to the row count so it does not regrow while filling.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      // Each row becomes a fresh Product, with every column copied into the field bound at the
      // same insert index.
      while (_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final long _tmpL_id;
        _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
        _item.setL_id(_tmpL_id);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpCategory_id;
        _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategory_id(_tmpCategory_id);
        final String _tmpArticle_number;
        _tmpArticle_number = _cursor.getString(_cursorIndexOfArticleNumber);
        _item.setArticle_number(_tmpArticle_number);
        final String _tmpCharacters;
        _tmpCharacters = _cursor.getString(_cursorIndexOfCharacters);
        _item.setCharacters(_tmpCharacters);
        final String _tmpIndex_image;
        _tmpIndex_image = _cursor.getString(_cursorIndexOfIndexImage);
        _item.setIndex_image(_tmpIndex_image);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpOld_price;
        _tmpOld_price = _cursor.getString(_cursorIndexOfOldPrice);
        _item.setOld_price(_tmpOld_price);
        final int _tmpIs_price_section;
        _tmpIs_price_section = _cursor.getInt(_cursorIndexOfIsPriceSection);
        // The flag fields are assigned directly, matching how the insert reads them.
        _item.is_price_section = _tmpIs_price_section;
        final String _tmpMin_price;
        _tmpMin_price = _cursor.getString(_cursorIndexOfMinPrice);
        _item.setMin_price(_tmpMin_price);
        final String _tmpMax_price;
        _tmpMax_price = _cursor.getString(_cursorIndexOfMaxPrice);
        _item.setMax_price(_tmpMax_price);
        final int _tmpIs_whole_price_section;
        _tmpIs_whole_price_section = _cursor.getInt(_cursorIndexOfIsWholePriceSection);
        _item.is_whole_price_section = _tmpIs_whole_price_section;
        final String _tmpWholesale_price;
        _tmpWholesale_price = _cursor.getString(_cursorIndexOfWholesalePrice);
        _item.setWholesale_price(_tmpWholesale_price);
        final String _tmpMin_wholesale_price;
        _tmpMin_wholesale_price = _cursor.getString(_cursorIndexOfMinWholesalePrice);
        _item.setMin_wholesale_price(_tmpMin_wholesale_price);
        final String _tmpMax_wholesale_price;
        _tmpMax_wholesale_price = _cursor.getString(_cursorIndexOfMaxWholesalePrice);
        _item.setMax_wholesale_price(_tmpMax_wholesale_price);
        final String _tmpIs_baohuan;
        _tmpIs_baohuan = _cursor.getString(_cursorIndexOfIsBaohuan);
        _item.is_baohuan = _tmpIs_baohuan;
        final String _tmpIs_baotui;
        _tmpIs_baotui = _cursor.getString(_cursorIndexOfIsBaotui);
        _item.is_baotui = _tmpIs_baotui;
        final String _tmpCreate_time;
        _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreate_time(_tmpCreate_time);
        final String _tmpUpdate_time;
        _tmpUpdate_time = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdate_time(_tmpUpdate_time);
        final long _tmpSave_time;
        _tmpSave_time = _cursor.getLong(_cursorIndexOfSaveTime);
        _item.setSave_time(_tmpSave_time);
        final String _tmpMarket_id;
        _tmpMarket_id = _cursor.getString(_cursorIndexOfMarketId);
        _item.setMarket_id(_tmpMarket_id);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final int _tmpSale_state;
        _tmpSale_state = _cursor.getInt(_cursorIndexOfSaleState);
        _item.setSale_state(_tmpSale_state);
        final String _tmpPublished;
        _tmpPublished = _cursor.getString(_cursorIndexOfPublished);
        _item.setPublished(_tmpPublished);
        final String _tmpShare_text;
        _tmpShare_text = _cursor.getString(_cursorIndexOfShareText);
        _item.setShare_text(_tmpShare_text);
        final String _tmpLink;
        _tmpLink = _cursor.getString(_cursorIndexOfLink);
        _item.setLink(_tmpLink);
        final String _tmpTop_tag;
        _tmpTop_tag = _cursor.getString(_cursorIndexOfTopTag);
        _item.setTop_tag(_tmpTop_tag);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
