/*
 * Holds WeChat payment fields that Gson fills in. Each property name matches its JSON key except
 * packageX, which reads the key package.
 */
package com.misania.renter.model.bill

import com.google.gson.annotations.SerializedName

class WXPayData {
    //签名类型
    var sign_type: String? = null
    //微信总的标示
    var prepay_id : String? = null
    //随机数
    var nonce_str : String? = null
    //时间戳
    var timestamp : Long = 0L
    //交易号
    var payment_id : Long = 0L
    //商户号
    var partner_id : String? = null
    /**
     * package is a Kotlin keyword, so the property is named packageX and this annotation binds it
     * to the JSON key package.
     */
    @SerializedName("package")
    var packageX: String? = null
    //签名
    var  pay_sign : String? = null

    //是否需要第三方支付
    var need_thrid_pay : Int? = 0
}
