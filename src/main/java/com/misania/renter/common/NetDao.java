/*
 * Declares the home-page cache queries on net_cache, whose rows are keyed by url. They read all
 * rows, read by an id array or by one url, save with replace-on-conflict, and delete by url.
 */
package com.misania.renter.common;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.misania.renter.model.home.NetCache;

import java.util.List;

/**
 * 首页 datasource
 */
@Dao
public interface NetDao {
    @Query("SELECT * FROM net_cache")
    List<NetCache> getAll();

    @Query("SELECT * FROM net_cache WHERE url IN (:ids)")
    List<NetCache> loadAllByIds(int[] ids);

    /**
     * Returns a single NetCache, or null when no row has that url.
     */
    @Query("SELECT * FROM net_cache WHERE url = (:mUrl)")
    NetCache findByUrl(String mUrl);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(NetCache... netCaches);

    @Delete
    void delete(NetCache netCache);
}
