/*
 * Holds payment fields that start at zero or null, all private to the class.
 */
package com.misania.renter.model.account

import com.google.gson.annotations.SerializedName

class ElecPayData {

    private var payment_id: Int = 0
    private var partner_id: String? = null
    private var prepay_id: String? = null
    private var nonce_str: String? = null
    private var timestamp: Long = 0
    /**
     * Gson uses the JSON key package here because package is a Kotlin keyword.
     */
    @SerializedName("package")
    private var packageX: String? = null
    private var sign_type: String? = null
    private var pay_sign: String? = null
    private var need_thrid_pay: Int = 0
}
