/*
 * Holds one house's code, contract id, house info, employee and an optional list of LockInfo
 * entries; every field but contract_id, which starts at 0, starts as null.
 */
package com.misania.renter.model.account

class UserHouseInfo {
    var house_code: String? = null
    var contract_id: Long = 0L
    var house_info: String? = null
    var lock_info: MutableList<LockInfo>? = null
    var employee: String? = null
}
