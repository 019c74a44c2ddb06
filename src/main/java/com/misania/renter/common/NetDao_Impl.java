/*
 * Implements NetDao on the shared RoomDatabase. An insertion adapter writes url and cacheJson with
 * INSERT OR REPLACE, so saving an existing url overwrites its cached JSON. A deletion adapter
 * removes rows by url. Writes run in transactions ended in finally. Reads map the url and
 * cacheJson columns into new NetCache objects, then close the cursor and release the pooled query.
 */
package com.misania.renter.common;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.misania.renter.model.home.NetCache;

import java.util.ArrayList;
import java.util.List;

public class NetDao_Impl implements NetDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNetCache;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNetCache;

  public NetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNetCache = new EntityInsertionAdapter<NetCache>(__db) {
      @Override
      public String createQuery() {
        // url is the primary key, so REPLACE leaves one cache row per url.
        return "INSERT OR REPLACE INTO `net_cache`(`url`,`cacheJson`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetCache value) {
        // A null url binds SQL NULL; since url is NOT NULL with no default, SQLite aborts that
        // insert and the surrounding transaction rolls back.
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        if (value.getCacheJson() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCacheJson());
        }
      }
    };
    this.__deletionAdapterOfNetCache = new EntityDeletionOrUpdateAdapter<NetCache>(__db) {
      @Override
      public String createQuery() {
        // Deletes by url only; the cacheJson of the object passed in is ignored.
        return "DELETE FROM `net_cache` WHERE `url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetCache value) {
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
      }
    };
  }

  @Override
  public void insertAll(NetCache... netCaches) {
    // Commits only if every row is written; an exception skips setTransactionSuccessful, and
    // endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNetCache.insert(netCaches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(NetCache netCache) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfNetCache.handle(netCache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NetCache> getAll() {
    final String _sql = "SELECT * FROM net_cache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfCacheJson = _cursor.getColumnIndexOrThrow("cacheJson");
      // Presized to the row count; rows come back in SQLite's natural order, since no ORDER BY is
      // given.
      final List<NetCache> _result = new ArrayList<NetCache>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NetCache _item;
        _item = new NetCache();
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpCacheJson;
        _tmpCacheJson = _cursor.getString(_cursorIndexOfCacheJson);
        _item.setCacheJson(_tmpCacheJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NetCache> loadAllByIds(int[] ids) {
    // Builds the IN list at run time with one ? per id: ids {3, 7} gives "url IN (?,?)" with 3
    // bound at index 1 and 7 at index 2. An empty array gives IN (), which SQLite accepts and
    // which matches nothing.
    StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("SELECT * FROM net_cache WHERE url IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    // The argument count equals the placeholder count because the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite parameter indices start at 1.
    int _argIndex = 1;
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfCacheJson = _cursor.getColumnIndexOrThrow("cacheJson");
      final List<NetCache> _result = new ArrayList<NetCache>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NetCache _item_1;
        _item_1 = new NetCache();
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item_1.setUrl(_tmpUrl);
        final String _tmpCacheJson;
        _tmpCacheJson = _cursor.getString(_cursorIndexOfCacheJson);
        _item_1.setCacheJson(_tmpCacheJson);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NetCache findByUrl(String url) {
    // A null url binds NULL, and url = NULL is never true in SQL, so that call returns null.
    final String _sql = "SELECT * FROM net_cache WHERE url = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfCacheJson = _cursor.getColumnIndexOrThrow("cacheJson");
      final NetCache _result;
      // Reads only the first row; url is the primary key, so at most one row can match.
      if(_cursor.moveToFirst()) {
        _result = new NetCache();
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final String _tmpCacheJson;
        _tmpCacheJson = _cursor.getString(_cursorIndexOfCacheJson);
        _result.setCacheJson(_tmpCacheJson);
      } else {
        // No matching row gives null rather than an empty NetCache.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
