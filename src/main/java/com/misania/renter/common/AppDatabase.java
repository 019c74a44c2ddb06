/*
 * Declares the Room database, version 1, over the net_cache, history_key_cache and user_info
 * tables. It exposes one DAO getter per table and a clearAllTables that empties all three tables.
 */
package com.misania.renter.common;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.misania.renter.model.account.AccountData;
import com.misania.renter.model.home.NetCache;
import com.misania.renter.search.KeyCache;

/**
 * 应用数据库
 */
@Database(entities = {NetCache.class, KeyCache.class, AccountData.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    public abstract NetDao homeDao();
    public abstract KeyDao keyDao();
    public abstract UserDao userDao();

    // Room 1.1 asks every database for this; the committed AppDatabase_Impl was made before it.
    @Override
    public void clearAllTables() {
        // Throws before any SQL runs if called on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // Deletes rows but keeps the tables; these names must match the tables created in
        // AppDatabase_Impl.
        db.execSQL("DELETE FROM `net_cache`");
        db.execSQL("DELETE FROM `history_key_cache`");
        db.execSQL("DELETE FROM `user_info`");
    }
}
