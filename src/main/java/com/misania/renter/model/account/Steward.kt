package com.misania.renter.model.account

/**
 * Every field has a default, so an instance built with no data has zero balances and zero status
 * codes, not nulls.
 */
class Steward {
    var account_balance: Double = 0.0       //总佣金
    var account_id: Long = 0L
    var account_imgs: String? = null        // 其他认证图片
    var account_imgs_array: MutableList<String>? = null // 其他认证图片
    var account_name: String? = null        //账户名称 默认用的昵称
    /**
     * The default 0 means enabled, so an object whose status was never set counts as active, not
     * disabled.
     */
    var account_status: Int = 0             // 0启用 -1禁用
    var addr_detail: String? = null         // 详细地址
    var bank_account_name: String? = null   // 主体名称
    var bank_account: String? = null        // 银行卡号
    var bank_branch: String? = null         // 开户行
    var bank_type: Int = 0                  //1:对公账号 2:一般储蓄卡
    /**
     * The default 0 is none of the listed codes, so an unfilled object matches neither unverified
     * nor verified.
     */
    var bank_verify_status: Int = 0         //银行账户认证状态：100：未认证， 2000：认证中，
    // 3000：认证失败，
    // 4000：认证成功
    var birthday: Int = 0                   // 生日 xxxx-xx
    var card_type: Int = 0                  //证件类别: 1:身份证,2:护照
    var card_id: String? = null             // 身份证号 护照
    var card_imgs: MutableList<String>? = null            // 证件图片
    var create_time: Long = 0L
    var email: String? = null
    var gender: Int = 0                     //性别: 0:男, 1:女
    var job_name: String? = null
    var mobile: String? = null
    var real_name: String? = null           //真实姓名/运营商名称
    /**
     * The default 0 is none of the listed codes, so check against 100 explicitly, not "not 4000".
     */
    var real_name_verify_status: Int = 0    //实名认证状态：100：未认证， 2000：认证中，
    // 3000：认证失败，
    // 4000：认证成功
    var store_id: String? = null                    // 所属门店
    var store_name: String? = null                  // 所属门店名称
}
