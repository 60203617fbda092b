/*
 * Room database implementation for the AppMessage, Product and EmergencyNoticeRecord tables at
 * schema version 7. createOpenHelper wraps a delegate that creates or drops the tables, forwards
 * create, open and destructive-migration events to registered callbacks, and validates the stored
 * schema column by column. Each DAO getter builds its implementation once and shares it with later
 * callers. clearAllTables deletes every row in one transaction, then checkpoints and vacuums the
 * file, while the invalidation tracker watches the same three tables.
 */
package com.qualedex.application.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so the unlocked first read in each getter sees a DAO fully built by another thread.
  private volatile AppMessageDao _appMessageDao;

  private volatile ProductDao _productDao;

  private volatile EmergencyNoticeDao _emergencyNoticeDao;

  @Override
  public AppMessageDao appMessageDao() {
    // Double-checked locking: a lock-free read first, then a second null check under the lock, so
    // at most one AppMessageDao_Impl is created.
    if (_appMessageDao != null) {
      return _appMessageDao;
    } else {
      synchronized(this) {
        if(_appMessageDao == null) {
          _appMessageDao = new AppMessageDao_Impl(this);
        }
        return _appMessageDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed when the database was
    // built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together; if one throws, endTransaction in finally rolls all of
      // them back.
      super.beginTransaction();
      // No foreign keys link these tables, so the delete order does not matter.
      _db.execSQL("DELETE FROM `AppMessage`");
      _db.execSQL("DELETE FROM `Product`");
      _db.execSQL("DELETE FROM `EmergencyNoticeRecord`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete failed, so the checkpoint and VACUUM after it follow in both
      // cases.
      super.endTransaction();
      // A FULL checkpoint writes the write-ahead log back into the main database file; the
      // returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when an outer transaction is still
      // open, e.g. if this call is nested in another beginTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so both maps are empty; change observers can watch the
    // three tables named below.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AppMessage","Product","EmergencyNoticeRecord");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 7 is the schema version; a stored file at another version must be migrated, and
    // dropAllTables runs only on destructive migration.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The index name, uniqueness and column must match the index expected in onValidateSchema,
        // or opening fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppMessage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msgid` INTEGER NOT NULL, `gtype` INTEGER NOT NULL, `level` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `url` TEXT, `username` TEXT, `insertDate` INTEGER NOT NULL, `readed` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_AppMessage_id` ON `AppMessage` (`id`)");
        // Rows are keyed by the autoincrement L_id; the text id has no unique constraint, so one
        // id may occur in several rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Product` (`L_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `uid` TEXT NOT NULL, `category_id` TEXT NOT NULL, `article_number` TEXT NOT NULL, `characters` TEXT NOT NULL, `index_image` TEXT NOT NULL, `price` TEXT NOT NULL, `old_price` TEXT NOT NULL, `is_price_section` INTEGER NOT NULL, `min_price` TEXT NOT NULL, `max_price` TEXT NOT NULL, `is_whole_price_section` INTEGER NOT NULL, `wholesale_price` TEXT NOT NULL, `min_wholesale_price` TEXT NOT NULL, `max_wholesale_price` TEXT NOT NULL, `is_baohuan` TEXT NOT NULL, `is_baotui` TEXT NOT NULL, `create_time` TEXT NOT NULL, `update_time` TEXT NOT NULL, `save_time` INTEGER NOT NULL, `market_id` TEXT NOT NULL, `detail` TEXT NOT NULL, `state` INTEGER NOT NULL, `sale_state` INTEGER NOT NULL, `published` TEXT NOT NULL, `share_text` TEXT NOT NULL, `link` TEXT NOT NULL, `top_tag` TEXT NOT NULL)");
        // notice_key is the primary key, so two records cannot share a key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EmergencyNoticeRecord` (`notice_key` TEXT NOT NULL, `notice_id` TEXT NOT NULL, `user_type` INTEGER NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `create_time` TEXT NOT NULL, `raw_json` TEXT NOT NULL, `popup_shown` INTEGER NOT NULL, `first_seen_time` INTEGER NOT NULL, `last_seen_time` INTEGER NOT NULL, `shown_time` INTEGER NOT NULL, PRIMARY KEY(`notice_key`))");
        // Row 42 stores the schema identity hash, which must equal the first hash passed to
        // RoomOpenHelper below; a mismatch is how Room detects a schema change without a version
        // bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5384052ba4288d5144179ab9359ce811')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Each table is dropped and registered callbacks are told of the destructive migration;
        // Room then calls createAllTables, so all stored rows are lost.
        _db.execSQL("DROP TABLE IF EXISTS `AppMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `Product`");
        _db.execSQL("DROP TABLE IF EXISTS `EmergencyNoticeRecord`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Called only when the database file is first created; each registered callback is
        // notified in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and change tracking started before callbacks run, so the tracker is
        // ready for any writes the callbacks make.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table is read back with TableInfo.read and compared in full with the expected
        // columns, foreign keys and indices; the first mismatch returns an invalid result naming
        // the entity with both forms, which Room reports as a failed migration.
        final HashMap<String, TableInfo.Column> _columnsAppMessage = new HashMap<String, TableInfo.Column>(10);
        // Column arguments: name, type affinity, NOT NULL flag, primary-key position (1 for the
        // single key column, 0 otherwise), default value (none) and where the definition came
        // from.
        _columnsAppMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAppMessage.put("msgid", new TableInfo.Column("msgid", "INTEGER", true, 0, null, 1));
        _columnsAppMessage.put("gtype", new TableInfo.Column("gtype", "INTEGER", true, 0, null, 1));
        _columnsAppMessage.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
        // title, content, url and username expect notNull false because they were created without
        // NOT NULL.
        _columnsAppMessage.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsAppMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsAppMessage.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsAppMessage.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        _columnsAppMessage.put("insertDate", new TableInfo.Column("insertDate", "INTEGER", true, 0, null, 1));
        _columnsAppMessage.put("readed", new TableInfo.Column("readed", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppMessage = new HashSet<TableInfo.Index>(1);
        // Must match the created index by name, uniqueness, column and ASC order.
        _indicesAppMessage.add(new TableInfo.Index("index_AppMessage_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoAppMessage = new TableInfo("AppMessage", _columnsAppMessage, _foreignKeysAppMessage, _indicesAppMessage);
        final TableInfo _existingAppMessage = TableInfo.read(_db, "AppMessage");
        if (!_infoAppMessage.equals(_existingAppMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "AppMessage(com.qualedex.application.db.AppMessage).\n"
                  + " Expected:\n" + _infoAppMessage + "\n"
                  + " Found:\n" + _existingAppMessage);
        }
        // Capacity 29 is the column count; every Product column is expected NOT NULL, matching its
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(29);
        // L_id is the only key column, so the text id is checked as an ordinary column.
        _columnsProduct.put("L_id", new TableInfo.Column("L_id", "INTEGER", true, 1, null, 1));
        _columnsProduct.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
        _columnsProduct.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
        _columnsProduct.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 0, null, 1));
        _columnsProduct.put("article_number", new TableInfo.Column("article_number", "TEXT", true, 0, null, 1));
        _columnsProduct.put("characters", new TableInfo.Column("characters", "TEXT", true, 0, null, 1));
        _columnsProduct.put("index_image", new TableInfo.Column("index_image", "TEXT", true, 0, null, 1));
        _columnsProduct.put("price", new TableInfo.Column("price", "TEXT", true, 0, null, 1));
        _columnsProduct.put("old_price", new TableInfo.Column("old_price", "TEXT", true, 0, null, 1));
        _columnsProduct.put("is_price_section", new TableInfo.Column("is_price_section", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("min_price", new TableInfo.Column("min_price", "TEXT", true, 0, null, 1));
        _columnsProduct.put("max_price", new TableInfo.Column("max_price", "TEXT", true, 0, null, 1));
        _columnsProduct.put("is_whole_price_section", new TableInfo.Column("is_whole_price_section", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("wholesale_price", new TableInfo.Column("wholesale_price", "TEXT", true, 0, null, 1));
        _columnsProduct.put("min_wholesale_price", new TableInfo.Column("min_wholesale_price", "TEXT", true, 0, null, 1));
        _columnsProduct.put("max_wholesale_price", new TableInfo.Column("max_wholesale_price", "TEXT", true, 0, null, 1));
        _columnsProduct.put("is_baohuan", new TableInfo.Column("is_baohuan", "TEXT", true, 0, null, 1));
        _columnsProduct.put("is_baotui", new TableInfo.Column("is_baotui", "TEXT", true, 0, null, 1));
        _columnsProduct.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, 1));
        _columnsProduct.put("update_time", new TableInfo.Column("update_time", "TEXT", true, 0, null, 1));
        _columnsProduct.put("save_time", new TableInfo.Column("save_time", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("market_id", new TableInfo.Column("market_id", "TEXT", true, 0, null, 1));
        _columnsProduct.put("detail", new TableInfo.Column("detail", "TEXT", true, 0, null, 1));
        _columnsProduct.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("sale_state", new TableInfo.Column("sale_state", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("published", new TableInfo.Column("published", "TEXT", true, 0, null, 1));
        _columnsProduct.put("share_text", new TableInfo.Column("share_text", "TEXT", true, 0, null, 1));
        _columnsProduct.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, 1));
        _columnsProduct.put("top_tag", new TableInfo.Column("top_tag", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProduct = new TableInfo("Product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        final TableInfo _existingProduct = TableInfo.read(_db, "Product");
        if (!_infoProduct.equals(_existingProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "Product(com.qualedex.application.model.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        // Eleven columns, all NOT NULL, with notice_key as the only key column.
        final HashMap<String, TableInfo.Column> _columnsEmergencyNoticeRecord = new HashMap<String, TableInfo.Column>(11);
        _columnsEmergencyNoticeRecord.put("notice_key", new TableInfo.Column("notice_key", "TEXT", true, 1, null, 1));
        _columnsEmergencyNoticeRecord.put("notice_id", new TableInfo.Column("notice_id", "TEXT", true, 0, null, 1));
        _columnsEmergencyNoticeRecord.put("user_type", new TableInfo.Column("user_type", "INTEGER", true, 0, null, 1));
        _columnsEmergencyNoticeRecord.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsEmergencyNoticeRecord.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsEmergencyNoticeRecord.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, 1));
        _columnsEmergencyNoticeRecord.put("raw_json", new TableInfo.Column("raw_json", "TEXT", true, 0, null, 1));
        _columnsEmergencyNoticeRecord.put("popup_shown", new TableInfo.Column("popup_shown", "INTEGER", true, 0, null, 1));
        _columnsEmergencyNoticeRecord.put("first_seen_time", new TableInfo.Column("first_seen_time", "INTEGER", true, 0, null, 1));
        _columnsEmergencyNoticeRecord.put("last_seen_time", new TableInfo.Column("last_seen_time", "INTEGER", true, 0, null, 1));
        _columnsEmergencyNoticeRecord.put("shown_time", new TableInfo.Column("shown_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmergencyNoticeRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmergencyNoticeRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmergencyNoticeRecord = new TableInfo("EmergencyNoticeRecord", _columnsEmergencyNoticeRecord, _foreignKeysEmergencyNoticeRecord, _indicesEmergencyNoticeRecord);
        final TableInfo _existingEmergencyNoticeRecord = TableInfo.read(_db, "EmergencyNoticeRecord");
        if (!_infoEmergencyNoticeRecord.equals(_existingEmergencyNoticeRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "EmergencyNoticeRecord(com.qualedex.application.db.EmergencyNoticeRecord).\n"
                  + " Expected:\n" + _infoEmergencyNoticeRecord + "\n"
                  + " Found:\n" + _existingEmergencyNoticeRecord);
        }
        // Reached only when all three tables match their expected form.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5384052ba4288d5144179ab9359ce811", "890edc07acdd8b4a62bcd38bb629bcd3");
    // The hashes above are the identity hash (equal to the one written into room_master_table) and
    // a legacy hash; this helper uses the configured name and factory, with RoomOpenHelper as the
    // callback that drives the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so schema version changes depend on manual migrations or
    // destructive fallback.
    return new ArrayList<>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are required, so an empty set is returned.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO lists the type converters it needs, so Room can check they were supplied when
    // building the database.
    _typeConvertersMap.put(AppMessageDao.class, AppMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductDao.class, ProductDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EmergencyNoticeDao.class, EmergencyNoticeDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ProductDao productDao() {
    // Same double-checked locking as appMessageDao, for one shared ProductDao_Impl.
    if (_productDao != null) {
      return _productDao;
    } else {
      synchronized(this) {
        if(_productDao == null) {
          _productDao = new ProductDao_Impl(this);
        }
        return _productDao;
      }
    }
  }

  @Override
  public EmergencyNoticeDao emergencyNoticeDao() {
    // Same pattern again, yielding one shared EmergencyNoticeDao_Impl.
    if (_emergencyNoticeDao != null) {
      return _emergencyNoticeDao;
    } else {
      synchronized(this) {
        if(_emergencyNoticeDao == null) {
          _emergencyNoticeDao = new EmergencyNoticeDao_Impl(this);
        }
        return _emergencyNoticeDao;
      }
    }
  }
}
