/*
 * Builds the SQLite open helper behind AppDatabase. A RoomOpenHelper delegate creates and drops
 * the three entity tables, forwards create and open events to registered callbacks, and after a
 * migration checks each table's real schema against the expected columns. The identity hash is
 * both written into room_master_table and handed to RoomOpenHelper, so the two strings must stay
 * identical. The invalidation tracker watches the same three tables. Each DAO getter builds its
 * DAO on first use and reuses it afterwards.
 */
package com.misania.renter.common;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO instances, null until first requested; volatile so the unlocked null check in each
   * getter sees a fully built object.
   */
  private volatile NetDao _netDao;

  private volatile KeyDao _keyDao;

  private volatile UserDao _userDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to Delegate is the schema version and matches version = 1 on AppDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // One cache row per url: url is a NOT NULL primary key, and cacheJson may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `net_cache` (`url` TEXT NOT NULL, `cacheJson` TEXT, PRIMARY KEY(`url`))");
        // history_key is the primary key, so a repeated keyword maps to one row; history_id is a
        // nullable plain column, not the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `history_key_cache` (`history_id` INTEGER, `history_key` TEXT NOT NULL, PRIMARY KEY(`history_key`))");
        // One row per account_id; primitive fields are NOT NULL, and text fields may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`account_id` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `account_imgs` TEXT, `mobile` TEXT, `email` TEXT, `account_name` TEXT, `account_status` INTEGER NOT NULL, `job_name` TEXT, `real_name` TEXT, `gender` INTEGER NOT NULL, `birthday` INTEGER NOT NULL, `addr_detail` TEXT, `bank_verify_status` INTEGER NOT NULL, `bank_type` INTEGER NOT NULL, `bank_account` TEXT, `bank_account_name` TEXT, `bank_branch` TEXT, `real_name_verify_status` INTEGER NOT NULL, `card_type` INTEGER NOT NULL, `card_id` TEXT, `account_balance` REAL NOT NULL, `store_id` TEXT, `store_name` TEXT, `account_avatar` TEXT, `card_imgs_right` TEXT, `card_imgs_opposite` TEXT, PRIMARY KEY(`account_id`))");
        // room_master_table holds a single fixed-id row whose identity_hash records which schema
        // built the file; INSERT OR REPLACE keeps it to one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2d69698336bd0de4de778b44cb97623f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three entity tables; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `net_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `history_key_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `user_info`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null, so it is checked before forwarding; callbacks run in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and callbacks run, so
        // both work on this open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // For each table, builds the expected TableInfo, reads the live one with TableInfo.read,
        // and throws IllegalStateException showing both if they differ. Column arguments are name,
        // type, notNull and primary-key position: url here is TEXT, not null, first key column.
        final HashMap<String, TableInfo.Column> _columnsNetCache = new HashMap<String, TableInfo.Column>(2);
        _columnsNetCache.put("url", new TableInfo.Column("url", "TEXT", true, 1));
        _columnsNetCache.put("cacheJson", new TableInfo.Column("cacheJson", "TEXT", false, 0));
        // No foreign keys or indices are expected for any of the three tables.
        final HashSet<TableInfo.ForeignKey> _foreignKeysNetCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNetCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNetCache = new TableInfo("net_cache", _columnsNetCache, _foreignKeysNetCache, _indicesNetCache);
        final TableInfo _existingNetCache = TableInfo.read(_db, "net_cache");
        if (! _infoNetCache.equals(_existingNetCache)) {
          throw new IllegalStateException("Migration didn't properly handle net_cache(com.misania.renter.model.home.NetCache).\n"
                  + " Expected:\n" + _infoNetCache + "\n"
                  + " Found:\n" + _existingNetCache);
        }
        // The expected shape mirrors createAllTables: history_key is key position 1, and
        // history_id is nullable with position 0.
        final HashMap<String, TableInfo.Column> _columnsHistoryKeyCache = new HashMap<String, TableInfo.Column>(2);
        _columnsHistoryKeyCache.put("history_id", new TableInfo.Column("history_id", "INTEGER", false, 0));
        _columnsHistoryKeyCache.put("history_key", new TableInfo.Column("history_key", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryKeyCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryKeyCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryKeyCache = new TableInfo("history_key_cache", _columnsHistoryKeyCache, _foreignKeysHistoryKeyCache, _indicesHistoryKeyCache);
        final TableInfo _existingHistoryKeyCache = TableInfo.read(_db, "history_key_cache");
        if (! _infoHistoryKeyCache.equals(_existingHistoryKeyCache)) {
          throw new IllegalStateException("Migration didn't properly handle history_key_cache(com.misania.renter.search.KeyCache).\n"
                  + " Expected:\n" + _infoHistoryKeyCache + "\n"
                  + " Found:\n" + _existingHistoryKeyCache);
        }
        // Must list all 26 user_info columns with the same types and nullability as the CREATE
        // statement, or a migrated database fails this check on open.
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(26);
        _columnsUserInfo.put("account_id", new TableInfo.Column("account_id", "INTEGER", true, 1));
        _columnsUserInfo.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
        _columnsUserInfo.put("account_imgs", new TableInfo.Column("account_imgs", "TEXT", false, 0));
        _columnsUserInfo.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsUserInfo.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUserInfo.put("account_name", new TableInfo.Column("account_name", "TEXT", false, 0));
        _columnsUserInfo.put("account_status", new TableInfo.Column("account_status", "INTEGER", true, 0));
        _columnsUserInfo.put("job_name", new TableInfo.Column("job_name", "TEXT", false, 0));
        _columnsUserInfo.put("real_name", new TableInfo.Column("real_name", "TEXT", false, 0));
        _columnsUserInfo.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0));
        _columnsUserInfo.put("birthday", new TableInfo.Column("birthday", "INTEGER", true, 0));
        _columnsUserInfo.put("addr_detail", new TableInfo.Column("addr_detail", "TEXT", false, 0));
        _columnsUserInfo.put("bank_verify_status", new TableInfo.Column("bank_verify_status", "INTEGER", true, 0));
        _columnsUserInfo.put("bank_type", new TableInfo.Column("bank_type", "INTEGER", true, 0));
        _columnsUserInfo.put("bank_account", new TableInfo.Column("bank_account", "TEXT", false, 0));
        _columnsUserInfo.put("bank_account_name", new TableInfo.Column("bank_account_name", "TEXT", false, 0));
        _columnsUserInfo.put("bank_branch", new TableInfo.Column("bank_branch", "TEXT", false, 0));
        _columnsUserInfo.put("real_name_verify_status", new TableInfo.Column("real_name_verify_status", "INTEGER", true, 0));
        _columnsUserInfo.put("card_type", new TableInfo.Column("card_type", "INTEGER", true, 0));
        _columnsUserInfo.put("card_id", new TableInfo.Column("card_id", "TEXT", false, 0));
        // account_balance is the only REAL column; every other number is INTEGER.
        _columnsUserInfo.put("account_balance", new TableInfo.Column("account_balance", "REAL", true, 0));
        _columnsUserInfo.put("store_id", new TableInfo.Column("store_id", "TEXT", false, 0));
        _columnsUserInfo.put("store_name", new TableInfo.Column("store_name", "TEXT", false, 0));
        _columnsUserInfo.put("account_avatar", new TableInfo.Column("account_avatar", "TEXT", false, 0));
        _columnsUserInfo.put("card_imgs_right", new TableInfo.Column("card_imgs_right", "TEXT", false, 0));
        _columnsUserInfo.put("card_imgs_opposite", new TableInfo.Column("card_imgs_opposite", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserInfo = new TableInfo("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        final TableInfo _existingUserInfo = TableInfo.read(_db, "user_info");
        if (! _infoUserInfo.equals(_existingUserInfo)) {
          throw new IllegalStateException("Migration didn't properly handle user_info(com.misania.renter.model.account.AccountData).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
        }
      }
    }, "2d69698336bd0de4de778b44cb97623f");
    // Uses the configured database file name and the callback above; the factory supplied in
    // configuration builds the actual helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the created tables; observers are told only about changes to these
    // three.
    return new InvalidationTracker(this, "net_cache","history_key_cache","user_info");
  }

  @Override
  public NetDao homeDao() {
    // Fast path without locking once the DAO exists.
    if (_netDao != null) {
      return _netDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock so two threads racing past the first check still create only
        // one NetDao_Impl.
        if(_netDao == null) {
          _netDao = new NetDao_Impl(this);
        }
        return _netDao;
      }
    }
  }

  @Override
  public KeyDao keyDao() {
    if (_keyDao != null) {
      return _keyDao;
    } else {
      synchronized(this) {
        // Same double-checked locking as homeDao, on the same monitor.
        if(_keyDao == null) {
          _keyDao = new KeyDao_Impl(this);
        }
        return _keyDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        // Same pattern again; all three getters lock on this database object.
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
