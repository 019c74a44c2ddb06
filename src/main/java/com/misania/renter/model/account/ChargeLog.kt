/*
 * Holds one charge record whose nullable fields all start at zero.
 */
package com.misania.renter.model.account

class ChargeLog {
    var charge_amount: Double? = 0.0
    var create_time: Long? = 0
    var charge_status: Int? = 0
}
