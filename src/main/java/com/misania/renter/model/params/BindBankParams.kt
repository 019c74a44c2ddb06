/*
 * Holds bank-binding input. check() tests name, bank type, branch and then account, toasting the
 * first failure and returning false.
 */
package com.misania.renter.model.params

import com.tortavo.framework.util.StringChecker
import com.tortavo.framework.util.ToastAny

class BindBankParams {
    var bank_account: String? = null
    var bank_account_name: String? = null
    var bank_branch: String? = null
    /**
     * 0 means no bank selected and check() rejects it, while null passes that test.
     */
    var bank_type: Int? = 0

    fun check(): Boolean {
        if (StringChecker.isEmpty(bank_account_name)) {
            ToastAny.showToast(this, "请输入开户名")
            return false
        }

        if (bank_type == 0) {
            ToastAny.showToast(this, "请选择开户行")
            return false
        }

        if (StringChecker.isEmpty(bank_branch)) {
            ToastAny.showToast(this, "请输入开户支行")
            return false
        }

        // A 9-digit account fails here, and a 10-digit one passes.
        if (StringChecker.isEmpty(bank_account) || (bank_account?.length ?: 0) < 10) {
            ToastAny.showToast(this, "请输入银行卡号（至少10位）")
            return false
        }
        return true
    }
}
