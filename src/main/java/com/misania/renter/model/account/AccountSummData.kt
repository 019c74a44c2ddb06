/*
 * Holds two integer values that both default to 0, so the class can be built with no arguments.
 */
package com.misania.renter.model.account

data class AccountSummData(var has_bill: Int = 0, var has_valid_contract: Int = 0)
