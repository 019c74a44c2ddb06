/*
 * Collects a viewing-booking request and validates it in check(). The method stops at the first
 * failing rule, toasts that rule's message and returns false.
 */
package com.misania.renter.model.params

import com.tortavo.framework.util.RegexUtils
import com.tortavo.framework.util.StringChecker
import com.tortavo.framework.util.ToastAny

class AppointBookingParam {
    var tentant_name: String? = ""
    /**
     * Any negative value means no gender was picked.
     */
    var gender: Int? = -1
    var tentant_phone: String? = ""
    /**
     * -1 marks no time chosen; check() accepts only values above 0.
     */
    var preorder_time: Long? = -1
    var house_code: String? = ""

    fun check(): Boolean {
        if (StringChecker.isEmpty(tentant_name)) {
            ToastAny.showToast(this, "请输入姓名")
            return false
        }
        // A blank number fails before the format check runs.
        if (StringChecker.isEmpty(tentant_phone) || !RegexUtils.isMobileSimple(tentant_phone)) {
            ToastAny.showToast(this, "请输入正确手机号码")
            return false
        }
        if (gender!! < 0) {
            ToastAny.showToast(this, "请选择性别")
            return false
        }
        if (preorder_time!! <= 0) {
            ToastAny.showToast(this, "请选择时间")
            return false
        }
        return true
    }
}
