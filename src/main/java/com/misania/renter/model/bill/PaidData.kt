/*
 * payment_status is nullable but starts at 0, so readers must handle both null and 0.
 */
package com.misania.renter.model.bill

class PaidData {
    var payment_status: Int? = 0
}
