/*
 * Bank card fields of an account, mirroring AccountData's bank columns without Room annotations.
 */
package com.misania.renter.model.account

class BankCardData {

    var account_id: Long = 0

    var bank_type: Int = 0

    var bank_account: String? = null

    var bank_account_name: String? = null

    var bank_branch: String? = null

    var bank_verify_status: Int = 0
}
