/*
 * Pairs a payment mode with a payment status, both drawn from the companion's constants.
 */
package com.misania.renter.model.params

data class PayEvent(var payMode: Int, var payStatus: Int) {
    companion object {
        const val PAY_OK = 161
        const val PAY_CANCEL = 162
        const val PAY_FAILED = 163

        const val PAY_MODE_WX = 1
        const val PAY_MODE_ALI = 2
    }
}
