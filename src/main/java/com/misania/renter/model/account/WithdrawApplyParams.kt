/*
 * Holds one withdrawal amount, which is 0.0 when no argument is given.
 */
package com.misania.renter.model.account

class WithdrawApplyParams(var amount: Double = 0.0)
