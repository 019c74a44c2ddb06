/*
 * Binds a bank card to the user's account by prefilling the form from the account data cached in
 * UserMgr and letting the user pick a bank from Const.BANK_TYPE. On submit, the form values are
 * copied into one shared BindBankParams, validated by its check() and posted through
 * AJService.bindCard. A successful post marks the account page for a refresh, closes the screen and
 * asks UserMgr to reload account info.
 */
package com.misania.renter.account

import android.os.Bundle

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.model.Const
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ToastAny
import com.tortavo.framework.util.saveSpBoolean
import com.tortavo.framework.view.picker.OnItemPickListener
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.common.UserMgr
import com.misania.renter.model.account.AccountData
import com.misania.renter.model.params.BindBankParams
import com.braratro.framework.util.CommonUtils
import kotlinx.android.synthetic.main.activity_bank_card.*

class BankCardActivity : BaseActivity() {
    // 1-based position in Const.BANK_TYPE, 0 when no bank is chosen
    var bankType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_card)
        setPageTitle("绑定银行卡")
        initView()
        // The cached account may be null, and then the form starts empty.
        if (UserMgr.get().getAccountData() != null) {
            setData(UserMgr.get().getAccountData()!!)
        }
    }

    private fun setData(accountData: AccountData) {
        view_user_name.setmVal(accountData.bank_account_name)
        // Verified users cannot edit the holder name, so it stays as cached.
        if (UserMgr.get().isVerify()) {
            view_user_name.setCaInput(false)
        }
        view_branch_bank_name.setmVal(accountData.bank_branch)
        // A bank_type of 0 means no bank is set. A stored 3 shows Const.BANK_TYPE[2] and keeps 3
        // in bankType, so submitting without reopening the picker resends the same bank.
        if (accountData.bank_type > 0) {
            view_bank_name.setmVal((Const.BANK_TYPE[accountData.bank_type - 1]))
            bankType = accountData.bank_type
        }
        view_bank_card_code.setmVal(accountData.bank_account)
    }

    // One params object serves every submit, and each click overwrites all four fields before
    // check() runs.
    val params = BindBankParams()

    private fun initView() {
        view_bank_name.setOnClickListener {
            CommonUtils.showSinglePicker("请选择开户行", this, object : OnItemPickListener<String> {
                override fun onItemPicked(index: Int, item: String?) {
                    // The picker index is 0-based, so index 0 becomes bankType 1, which matches
                    // the minus one in setData.
                    bankType = index + 1
                    view_bank_name.setmVal(item)
                }
            }, Const.BANK_TYPE)
        }

        btn_submit.setOnClickListener {
            params.bank_account_name = view_user_name.getVal()
            params.bank_account = view_bank_card_code.getVal()
            params.bank_branch = view_branch_bank_name.getVal()
            params.bank_type = bankType
            if (params.check()) {
                postData()
            }
        }
    }

    private fun postData() {
        showLoading()
        val service: AJService = NetManager.getInstance().create(AJService::class.java)
        // The first lambda handles failure and shows the server message; the second handles
        // success.
        service.bindCard(params).proxyNet({
            hiddenLoading()
            ToastAny.showToast(this, it?.msg)
        }, {
            hiddenLoading()
            ToastAny.showToast(this, "您的银行卡信息已保存")
            saveSpBoolean(AccountActivity::class.java.simpleName, true)
            finish()
            // This runs after finish(), and it reloads only for a logged-in user, with empty
            // callbacks, so nothing on this screen reacts to the result.
            updateAccountInfo()
        })

    }

    private fun updateAccountInfo() {
        if (!UserMgr.get().isLogin()) {
            return
        }
        UserMgr.get().getAccountInfo({}, {})
    }
}
