/*
 * Room entity for one search-history row. It is keyed by the keyword text, so each keyword
 * occupies one row, and it carries a creation timestamp.
 */
package com.misania.renter.search

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.NonNull

@Entity(tableName = "history_key_cache")
class KeyCache {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "history_key")
    var key = ""
    @ColumnInfo(name = "history_id")
    var id: Long? = null

    init {
        // The id is filled with the wall-clock time in milliseconds when the object is created.
        id = System.currentTimeMillis()
    }
}
