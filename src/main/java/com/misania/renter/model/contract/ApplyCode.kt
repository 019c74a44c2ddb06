/*
 * Holds one nullable change_code string. It is the type argument of CheckoutResult.
 */
package com.misania.renter.model.contract

class ApplyCode {
    var change_code: String? = null
}
