package com.misania.renter.model.params

/**
 * Carries charge request fields; each is nullable and starts as null.
 */
data class PayEleParams(var house_code: String? = null, var charge_amount: Double? = null,
                        var charge_type: Int? = null, var house_id: Long? = null)
