/*
 * Mutable pair of account id and available balance, both starting at zero.
 */
package com.misania.renter.model.account

class BalanceData{
    var account_id = 0
    var available_balance = 0.0
}
