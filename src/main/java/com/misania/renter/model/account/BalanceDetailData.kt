/*
 * Account balance snapshot plus a nullable list of BalanceDetailFlow entries.
 */
package com.misania.renter.model.account

class BalanceDetailData {
    var account_id: Long = 0
    var available_balance: Double = 0.0
    var flows: List<BalanceDetailFlow>? = null
}
