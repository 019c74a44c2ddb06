/*
 * Declares the account queries on user_info. They read all rows, find one by account_id, save with
 * replace-on-conflict, and delete by entity.
 */
package com.misania.renter.common;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.misania.renter.model.account.AccountData;

import java.util.List;

/**
 * 用户账户
 */
@Dao
public interface UserDao {
    @Query("SELECT * FROM user_info")
    List<AccountData> getAll();

    @Query("SELECT * FROM user_info WHERE account_id = (:account_id)")
    AccountData findById(Long account_id);

    /**
     * account_id is the primary key, so saving an existing account overwrites its stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(AccountData... users);

    @Delete
    void delete(AccountData user);
}
