/*
 * Stores and loads AccountData records in the user_info table through Room. The constructor builds
 * two reusable statement adapters: one binds all 26 fields into an INSERT OR REPLACE, and the
 * other binds only account_id into a DELETE. insertAll and delete each wrap their adapter in a
 * transaction on the shared RoomDatabase. getAll and findById run SELECT * queries and copy every
 * column back into fresh AccountData objects, looking each column up by name. The insert's column
 * list, its bind positions and the column names read from cursors must all stay in step, so adding
 * a field means changing all three places.
 */
package com.misania.renter.common;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.misania.renter.model.account.AccountData;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements UserDao against a single RoomDatabase passed in at construction; the database and
 * both adapters are shared by every call on this instance.
 */
@SuppressWarnings("unchecked")
public class UserDao_Impl implements UserDao {
  /**
   * Database that every query and transaction in this class runs against; both adapters are also
   * bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insertAll call, so the INSERT text is
   * prepared only once per adapter.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAccountData;

  /**
   * Reused by delete; it only ever binds the account_id of the object it is given.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAccountData;

  /**
   * Both adapters must be created with the same database that the query methods use, so that their
   * writes and the reads see one store.
   */
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountData = new EntityInsertionAdapter<AccountData>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an insert that hits a uniqueness conflict removes the existing row and
        // writes this one instead of failing. The 26 placeholders line up one for one with the 26
        // listed columns.
        return "INSERT OR REPLACE INTO `user_info`(`account_id`,`create_time`,`account_imgs`,`mobile`,`email`,`account_name`,`account_status`,`job_name`,`real_name`,`gender`,`birthday`,`addr_detail`,`bank_verify_status`,`bank_type`,`bank_account`,`bank_account_name`,`bank_branch`,`real_name_verify_status`,`card_type`,`card_id`,`account_balance`,`store_id`,`store_name`,`account_avatar`,`card_imgs_right`,`card_imgs_opposite`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountData value) {
        // Bind positions are 1-based and follow the column list order exactly: position 1 is
        // account_id and position 26 is card_imgs_opposite. Shifting one column without the others
        // would store values under the wrong names.
        stmt.bindLong(1, value.getAccount_id());
        stmt.bindLong(2, value.getCreate_time());
        // String fields are checked first because bindString rejects null, so a missing value has
        // to go through bindNull to be stored as SQL NULL.
        if (value.getAccount_imgs() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccount_imgs());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMobile());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getAccount_name() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAccount_name());
        }
        // Primitive-typed getters such as this status are bound straight away; they cannot be
        // null, so no check is needed.
        stmt.bindLong(7, value.getAccount_status());
        if (value.getJob_name() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getJob_name());
        }
        if (value.getReal_name() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReal_name());
        }
        stmt.bindLong(10, value.getGender());
        stmt.bindLong(11, value.getBirthday());
        if (value.getAddr_detail() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAddr_detail());
        }
        stmt.bindLong(13, value.getBank_verify_status());
        stmt.bindLong(14, value.getBank_type());
        if (value.getBank_account() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBank_account());
        }
        if (value.getBank_account_name() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBank_account_name());
        }
        if (value.getBank_branch() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBank_branch());
        }
        stmt.bindLong(18, value.getReal_name_verify_status());
        stmt.bindLong(19, value.getCard_type());
        if (value.getCard_id() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCard_id());
        }
        // The balance is bound as a floating value, and getAll and findById read it back with
        // getDouble.
        stmt.bindDouble(21, value.getAccount_balance());
        if (value.getStore_id() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getStore_id());
        }
        if (value.getStore_name() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getStore_name());
        }
        if (value.getAccount_avatar() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getAccount_avatar());
        }
        if (value.getCard_imgs_right() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCard_imgs_right());
        }
        // This is the last placeholder; any change to the column count has to update the query
        // text and these positions together.
        if (value.getCard_imgs_opposite() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCard_imgs_opposite());
        }
      }
    };
    this.__deletionAdapterOfAccountData = new EntityDeletionOrUpdateAdapter<AccountData>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on account_id only, and every other field of the passed object is
        // ignored. An object whose id matches no row deletes nothing.
        return "DELETE FROM `user_info` WHERE `account_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountData value) {
        stmt.bindLong(1, value.getAccount_id());
      }
    };
  }

  @Override
  public void insertAll(AccountData... users) {
    // The transaction makes the whole batch all-or-nothing. If inserting any element throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the rows already written
    // from the same array. An empty array commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccountData.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      // Running this in finally means the transaction is always closed, whether it commits or,
      // after an exception, rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(AccountData users) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, but that count is dropped here. Deleting a
      // record that is not stored is not reported as an error.
      __deletionAdapterOfAccountData.handle(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AccountData> getAll() {
    // There is no WHERE or ORDER BY, so every stored account is returned in whatever order SQLite
    // yields.
    final String _sql = "SELECT * FROM user_info";
    // The zero means the query has no bind arguments. The pooled statement taken here must be
    // given back through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once by name, before the loop, rather than for each row.
      // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks any of these
      // columns, so a schema that has drifted fails here instead of mapping fields silently.
      final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("account_id");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfAccountImgs = _cursor.getColumnIndexOrThrow("account_imgs");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("account_name");
      final int _cursorIndexOfAccountStatus = _cursor.getColumnIndexOrThrow("account_status");
      final int _cursorIndexOfJobName = _cursor.getColumnIndexOrThrow("job_name");
      final int _cursorIndexOfRealName = _cursor.getColumnIndexOrThrow("real_name");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfAddrDetail = _cursor.getColumnIndexOrThrow("addr_detail");
      final int _cursorIndexOfBankVerifyStatus = _cursor.getColumnIndexOrThrow("bank_verify_status");
      final int _cursorIndexOfBankType = _cursor.getColumnIndexOrThrow("bank_type");
      final int _cursorIndexOfBankAccount = _cursor.getColumnIndexOrThrow("bank_account");
      final int _cursorIndexOfBankAccountName = _cursor.getColumnIndexOrThrow("bank_account_name");
      final int _cursorIndexOfBankBranch = _cursor.getColumnIndexOrThrow("bank_branch");
      final int _cursorIndexOfRealNameVerifyStatus = _cursor.getColumnIndexOrThrow("real_name_verify_status");
      final int _cursorIndexOfCardType = _cursor.getColumnIndexOrThrow("card_type");
      final int _cursorIndexOfCardId = _cursor.getColumnIndexOrThrow("card_id");
      final int _cursorIndexOfAccountBalance = _cursor.getColumnIndexOrThrow("account_balance");
      final int _cursorIndexOfStoreId = _cursor.getColumnIndexOrThrow("store_id");
      final int _cursorIndexOfStoreName = _cursor.getColumnIndexOrThrow("store_name");
      final int _cursorIndexOfAccountAvatar = _cursor.getColumnIndexOrThrow("account_avatar");
      final int _cursorIndexOfCardImgsRight = _cursor.getColumnIndexOrThrow("card_imgs_right");
      final int _cursorIndexOfCardImgsOpposite = _cursor.getColumnIndexOrThrow("card_imgs_opposite");
      // The list is pre-sized to the row count. An empty table gives back an empty list, never
      // null.
      final List<AccountData> _result = new ArrayList<AccountData>(_cursor.getCount());
      // A new cursor sits before the first row, so moveToNext visits each row exactly once and
      // stops when it returns false.
      while(_cursor.moveToNext()) {
        final AccountData _item;
        _item = new AccountData();
        _item.setAccount_id(_cursor.getLong(_cursorIndexOfAccountId));
        _item.setCreate_time(_cursor.getLong(_cursorIndexOfCreateTime));
        // getString returns null for a NULL column, so strings stored through bindNull come back
        // as null.
        _item.setAccount_imgs(_cursor.getString(_cursorIndexOfAccountImgs));
        _item.setMobile(_cursor.getString(_cursorIndexOfMobile));
        _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _item.setAccount_name(_cursor.getString(_cursorIndexOfAccountName));
        _item.setAccount_status(_cursor.getInt(_cursorIndexOfAccountStatus));
        _item.setJob_name(_cursor.getString(_cursorIndexOfJobName));
        _item.setReal_name(_cursor.getString(_cursorIndexOfRealName));
        _item.setGender(_cursor.getInt(_cursorIndexOfGender));
        _item.setBirthday(_cursor.getInt(_cursorIndexOfBirthday));
        _item.setAddr_detail(_cursor.getString(_cursorIndexOfAddrDetail));
        _item.setBank_verify_status(_cursor.getInt(_cursorIndexOfBankVerifyStatus));
        _item.setBank_type(_cursor.getInt(_cursorIndexOfBankType));
        _item.setBank_account(_cursor.getString(_cursorIndexOfBankAccount));
        _item.setBank_account_name(_cursor.getString(_cursorIndexOfBankAccountName));
        _item.setBank_branch(_cursor.getString(_cursorIndexOfBankBranch));
        _item.setReal_name_verify_status(_cursor.getInt(_cursorIndexOfRealNameVerifyStatus));
        _item.setCard_type(_cursor.getInt(_cursorIndexOfCardType));
        _item.setCard_id(_cursor.getString(_cursorIndexOfCardId));
        _item.setAccount_balance(_cursor.getDouble(_cursorIndexOfAccountBalance));
        _item.setStore_id(_cursor.getString(_cursorIndexOfStoreId));
        _item.setStore_name(_cursor.getString(_cursorIndexOfStoreName));
        _item.setAccount_avatar(_cursor.getString(_cursorIndexOfAccountAvatar));
        _item.setCard_imgs_right(_cursor.getString(_cursorIndexOfCardImgsRight));
        _item.setCard_imgs_opposite(_cursor.getString(_cursorIndexOfCardImgsOpposite));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released back to the pool. Both happen even
      // if mapping a row throws, and the statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AccountData findById(final Long id) {
    // The query looks up one account by account_id, using a single bind parameter.
    final String _sql = "SELECT * FROM user_info WHERE account_id = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL. Because a comparison with NULL is never true, no row matches
    // and the method returns null. For example, findById(null) gives null even when the table
    // holds rows.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // The column lookups below are the same as in getAll and must be kept in step with it when the
    // schema changes.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("account_id");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfAccountImgs = _cursor.getColumnIndexOrThrow("account_imgs");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("account_name");
      final int _cursorIndexOfAccountStatus = _cursor.getColumnIndexOrThrow("account_status");
      final int _cursorIndexOfJobName = _cursor.getColumnIndexOrThrow("job_name");
      final int _cursorIndexOfRealName = _cursor.getColumnIndexOrThrow("real_name");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfAddrDetail = _cursor.getColumnIndexOrThrow("addr_detail");
      final int _cursorIndexOfBankVerifyStatus = _cursor.getColumnIndexOrThrow("bank_verify_status");
      final int _cursorIndexOfBankType = _cursor.getColumnIndexOrThrow("bank_type");
      final int _cursorIndexOfBankAccount = _cursor.getColumnIndexOrThrow("bank_account");
      final int _cursorIndexOfBankAccountName = _cursor.getColumnIndexOrThrow("bank_account_name");
      final int _cursorIndexOfBankBranch = _cursor.getColumnIndexOrThrow("bank_branch");
      final int _cursorIndexOfRealNameVerifyStatus = _cursor.getColumnIndexOrThrow("real_name_verify_status");
      final int _cursorIndexOfCardType = _cursor.getColumnIndexOrThrow("card_type");
      final int _cursorIndexOfCardId = _cursor.getColumnIndexOrThrow("card_id");
      final int _cursorIndexOfAccountBalance = _cursor.getColumnIndexOrThrow("account_balance");
      final int _cursorIndexOfStoreId = _cursor.getColumnIndexOrThrow("store_id");
      final int _cursorIndexOfStoreName = _cursor.getColumnIndexOrThrow("store_name");
      final int _cursorIndexOfAccountAvatar = _cursor.getColumnIndexOrThrow("account_avatar");
      final int _cursorIndexOfCardImgsRight = _cursor.getColumnIndexOrThrow("card_imgs_right");
      final int _cursorIndexOfCardImgsOpposite = _cursor.getColumnIndexOrThrow("card_imgs_opposite");
      final AccountData _result;
      // Only the first row is used. If several rows shared an id, only the first one SQLite
      // returns would be mapped; with no rows, moveToFirst is false and the result is null.
      if(_cursor.moveToFirst()) {
        _result = new AccountData();
        _result.setAccount_id(_cursor.getLong(_cursorIndexOfAccountId));
        _result.setCreate_time(_cursor.getLong(_cursorIndexOfCreateTime));
        _result.setAccount_imgs(_cursor.getString(_cursorIndexOfAccountImgs));
        _result.setMobile(_cursor.getString(_cursorIndexOfMobile));
        _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _result.setAccount_name(_cursor.getString(_cursorIndexOfAccountName));
        _result.setAccount_status(_cursor.getInt(_cursorIndexOfAccountStatus));
        _result.setJob_name(_cursor.getString(_cursorIndexOfJobName));
        _result.setReal_name(_cursor.getString(_cursorIndexOfRealName));
        _result.setGender(_cursor.getInt(_cursorIndexOfGender));
        _result.setBirthday(_cursor.getInt(_cursorIndexOfBirthday));
        _result.setAddr_detail(_cursor.getString(_cursorIndexOfAddrDetail));
        _result.setBank_verify_status(_cursor.getInt(_cursorIndexOfBankVerifyStatus));
        _result.setBank_type(_cursor.getInt(_cursorIndexOfBankType));
        _result.setBank_account(_cursor.getString(_cursorIndexOfBankAccount));
        _result.setBank_account_name(_cursor.getString(_cursorIndexOfBankAccountName));
        _result.setBank_branch(_cursor.getString(_cursorIndexOfBankBranch));
        _result.setReal_name_verify_status(_cursor.getInt(_cursorIndexOfRealNameVerifyStatus));
        _result.setCard_type(_cursor.getInt(_cursorIndexOfCardType));
        _result.setCard_id(_cursor.getString(_cursorIndexOfCardId));
        _result.setAccount_balance(_cursor.getDouble(_cursorIndexOfAccountBalance));
        _result.setStore_id(_cursor.getString(_cursorIndexOfStoreId));
        _result.setStore_name(_cursor.getString(_cursorIndexOfStoreName));
        _result.setAccount_avatar(_cursor.getString(_cursorIndexOfAccountAvatar));
        _result.setCard_imgs_right(_cursor.getString(_cursorIndexOfCardImgsRight));
        _result.setCard_imgs_opposite(_cursor.getString(_cursorIndexOfCardImgsOpposite));
      } else {
        // A null result means not found, so callers must check for it before using the account.
        _result = null;
      }
      return _result;
    } finally {
      // The cleanup order is the same as in getAll: the cursor is closed and then the pooled
      // statement is released, on both the found and not-found paths.
      _cursor.close();
      _statement.release();
    }
  }
}
