/*
 * Collects identity verification input and validates it. check() tests the fields in a fixed
 * order, shows a toast for the first failing one and returns false, so one message appears per
 * call; true means every test passed.
 */
package com.misania.renter.model.params

import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.RegexUtils
import com.tortavo.framework.util.StringChecker
import com.tortavo.framework.util.ToastAny

class RealVerifyParam {

    var real_name: String? = null
    var card_type: Int = 0
    var mobile: String? = null
    var gender_value: Int = 0
    var gender: Int = 0
    var card_type_value: Int = 0
    var card_id: String? = null
    var card_imgs: List<String>? = null

    fun check(): Boolean {
        if (StringChecker.isEmpty(real_name)) {
            ToastAny.showToast(this, "请输入姓名")
            return false
        }
        // Zero means no gender was chosen; card_type follows the same rule.
        if (gender == 0) {
            ToastAny.showToast(this, "请选择性别")
            return false
        }
        if (StringChecker.isEmpty(mobile)) {
            ToastAny.showToast(this, "请输入手机号")
            return false
        }
        // A non-empty but malformed number gets a separate message from a missing one.
        if (!RegexUtils.isMobileSimple(mobile)) {
            ToastAny.showToast(this, "请输入正确手机号")
            return false
        }
        if (card_type == 0) {
            ToastAny.showToast(this, "请选择证件类型")
            return false
        }
        if (StringChecker.isEmpty(card_id)) {
            ToastAny.showToast(this, "请输入证件号码")
            return false
        }
        // Fails with no images or just one; at least two are required.
        if (ListChecker.isNullOrEmpty(card_imgs) || card_imgs!!.size < 2) {
            ToastAny.showToast(this, "请上传证件正反面照片")
            return false
        }
        return true
    }
}
