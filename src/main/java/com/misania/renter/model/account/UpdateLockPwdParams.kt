/*
 * A data class holding a lock device code, a password id and a source type, so equality and
 * copying cover all three.
 */
package com.misania.renter.model.account

data class UpdateLockPwdParams(
    var house_code :String?, //门锁设备号
    var source_id: Long,      //密码id
    var type :Int           //来源：1.房东临时密码2.天平用户保留密码3.物业邀请用户保留密码
)
