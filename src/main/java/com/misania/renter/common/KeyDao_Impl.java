/*
 * Implements KeyDao on the shared RoomDatabase. One insertion adapter writes history_id and
 * history_key with INSERT OR REPLACE. One deletion adapter removes rows by history_key. Every
 * write runs inside a transaction that is ended in finally. Both reads use the same loop to turn
 * each cursor row into a KeyCache; they differ only in the LIMIT 20 clause.
 */
package com.misania.renter.common;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.misania.renter.search.KeyCache;

import java.util.ArrayList;
import java.util.List;

public class KeyDao_Impl implements KeyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfKeyCache;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfKeyCache;

  public KeyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKeyCache = new EntityInsertionAdapter<KeyCache>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `history_key_cache`(`history_id`,`history_key`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyCache value) {
        // A null id binds SQL NULL, which the nullable history_id column accepts.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
      }
    };
    this.__deletionAdapterOfKeyCache = new EntityDeletionOrUpdateAdapter<KeyCache>(__db) {
      @Override
      public String createQuery() {
        // Matches on history_key alone, so the id of the KeyCache passed in plays no part in
        // deletion.
        return "DELETE FROM `history_key_cache` WHERE `history_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyCache value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
      }
    };
  }

  @Override
  public void insertAll(KeyCache... keyCaches) {
    // setTransactionSuccessful before endTransaction commits; if the adapter throws,
    // endTransaction in finally rolls back, so a batch is saved whole or not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfKeyCache.insert(keyCaches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(KeyCache keyCache) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfKeyCache.handle(keyCache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<KeyCache> userInfo) {
    __db.beginTransaction();
    try {
      // Every key in the list is deleted inside one transaction, so a failure part way leaves none
      // of them removed.
      __deletionAdapterOfKeyCache.handleMultiple(userInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<KeyCache> getAllLimit() {
    // Newest first by history_id and capped at 20 rows; under DESC, SQLite places rows with a NULL
    // history_id last.
    final String _sql = "SELECT * FROM history_key_cache ORDER BY history_id DESC  LIMIT 20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("history_id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("history_key");
      // Presized to the cursor's row count.
      final List<KeyCache> _result = new ArrayList<KeyCache>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KeyCache _item;
        _item = new KeyCache();
        final Long _tmpId;
        // isNull is checked first because getLong cannot yield null; a NULL history_id stays null
        // in the Long.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KeyCache> getAll() {
    // Same mapping as getAllLimit, but with no row cap.
    final String _sql = "SELECT * FROM history_key_cache ORDER BY history_id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("history_id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("history_key");
      final List<KeyCache> _result = new ArrayList<KeyCache>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KeyCache _item;
        _item = new KeyCache();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
