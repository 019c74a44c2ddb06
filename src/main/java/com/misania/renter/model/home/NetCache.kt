/*
 * Room entity for the net_cache table, with one row per url holding cached JSON text.
 */
package com.misania.renter.model.home

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.NonNull

@Entity(tableName = "net_cache")
class NetCache {
    /**
     * url is the primary key, so the table holds at most one row for any given url.
     */
    @PrimaryKey
    @ColumnInfo(name = "url")
    @NonNull
    var url: String? = null

    @ColumnInfo(name = "cacheJson")
    var cacheJson: String? = null

}
