/*
 * One balance movement. Its title and description start as empty strings rather than null, unlike
 * withdraw_state, which stays null until it is set.
 */
package com.misania.renter.model.account

class BalanceDetailFlow {
    var amount: Double = 0.0
    var available_balance: Double = 0.0
    var occur_time: Long = 0
    var occur_type: Int = 0
    var withdraw_id: Long = 0
    var withdraw_state:WithdrawState? = null
    var flow_title: String = ""
    var flow_desc: String = ""
}
