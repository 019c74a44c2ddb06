/*
 * Room entity mapped to the user_info table, which stores one row per account keyed by account_id.
 * The class is open so that AccountDataOriginal can add list fields that this table does not map.
 */
package com.misania.renter.model.account

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "user_info")
open class AccountData {

    /**
     * autoGenerate is false, so Room does not assign ids. Each row must be given its own
     * account_id, and a duplicate value collides on the primary key.
     */
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "account_id")
    var account_id: Long = 0

    @ColumnInfo(name = "account_name")
    var account_name: String? = null

    /**
     * Primitive columns such as this one default to 0 when unset, so a stored 0 cannot be told
     * apart from a missing value.
     */
    @ColumnInfo(name = "birthday")
    var birthday: Int = 0

    @ColumnInfo(name = "email")
    var email: String? = null

    @ColumnInfo(name = "account_imgs")
    var account_imgs: String? = null

    @ColumnInfo(name = "mobile")
    var mobile: String? = null

    @ColumnInfo(name = "gender")
    var gender: Int = 0

    @ColumnInfo(name = "card_type")
    var card_type: Int = 0

    @ColumnInfo(name = "card_id")
    var card_id: String? = null

    @ColumnInfo(name = "card_imgs_right")
    var card_imgs_right: String? = null

    @ColumnInfo(name = "card_imgs_opposite")
    var card_imgs_opposite: String? = null

    @ColumnInfo(name = "real_name")
    var real_name: String? = null

    var job_name: String? = null

    @ColumnInfo(name = "addr_detail")
    var addr_detail: String? = null

    @ColumnInfo(name = "account_status")
    var account_status: Int = 0

    @ColumnInfo(name = "real_name_verify_status")
    var real_name_verify_status: Int = 0

    @ColumnInfo(name = "bank_verify_status")
    var bank_verify_status: Int = 0

    @ColumnInfo(name = "account_balance")
    var account_balance: Double = 0.0

    @ColumnInfo(name = "bank_type")
    var bank_type: Int = 0

    @ColumnInfo(name = "bank_account")
    var bank_account: String? = null

    @ColumnInfo(name = "bank_account_name")
    var bank_account_name: String? = null

    @ColumnInfo(name = "bank_branch")
    var bank_branch: String? = null

    @ColumnInfo(name = "store_id")
    var store_id: String? = null

    @ColumnInfo(name = "store_name")
    var store_name: String? = null

    @ColumnInfo(name = "account_avatar")
    var account_avatar: String? = null

    @ColumnInfo(name = "create_time")
    var create_time: Long = 0
}
