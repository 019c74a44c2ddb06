/*
 * Data class pairing a required order id with an optional order code; equality compares both
 * fields.
 */
package com.misania.renter.model.account

data class CancelRepairParams(var order_id: Long, var order_code: String?)
