/*
 * Declares the search-history queries on history_key_cache. They read all keywords, or the newest
 * 20, by history_id, save keywords with replace-on-conflict, and delete one keyword or a list of
 * them.
 */
package com.misania.renter.common;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.misania.renter.search.KeyCache;

import java.util.List;

/**
 * 搜索历史关键词 datasource
 */
@Dao
public interface KeyDao {
    @Query("SELECT * FROM history_key_cache ORDER BY history_id DESC")
    List<KeyCache> getAll();

    @Query("SELECT * FROM history_key_cache ORDER BY history_id DESC  LIMIT 20")
    List<KeyCache> getAllLimit();

    /**
     * history_key is the primary key, so saving an existing keyword replaces its row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(KeyCache... keyCaches);

    @Delete
    void delete(KeyCache keyCache);

    @Delete
    void deleteAll(List<KeyCache> keyCaches);
}
