/*
 * Shows the signed-in renter's account page: avatar, mobile number, name, and the real-name and
 * bank-card verification states held by UserMgr. Views are drawn only after UserMgr.getAccountInfo
 * reports back through its second callback. initData does this without a spinner, and refreshPage
 * does it with loading shown. The real-name status decides where the bank-card row leads, either
 * straight to BankCardActivity or to a prompt that sends the user to IDCardActivity first. Logout
 * is confirmed in a dialog before UserMgr clears the session and the screen closes.
 */
package com.misania.renter.account

import android.graphics.Color
import android.os.Bundle
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.util.displayCircle
import com.misania.renter.R
import com.misania.renter.common.UserMgr
import com.misania.renter.model.account.AccountData
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.android.synthetic.main.activity_account_layout.*
import org.jetbrains.anko.startActivity

class AccountActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_layout)
        setPageTitle(getString(R.string.account_security))
        btn_logout.setOnClickListener { showLogoutAlert() }
        initData()
    }

    private fun showLogoutAlert() {
        val dialog = QMUIDialog.MessageDialogBuilder(this)
                .setMessage("确定退出当前账号？")
                .addAction(0, "我再想想", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index -> dialog.dismiss() }
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE) { dialog, index ->
                    dialog.dismiss()
                    // The confirm action dismisses the dialog, logs out through UserMgr and then
                    // finishes this activity. The other action only dismisses.
                    UserMgr.get().logout()
                    finish()
                }
        dialog.show()
    }

    override fun refreshPage() {
        super.refreshPage()
        getAccountInfo()
    }

    private fun initData() {
        // The first callback is left empty, so the first load shows no spinner or message, and the
        // page keeps its layout defaults until the second callback calls initView.
        UserMgr.get().getAccountInfo({ }, { initView() })
    }

    private fun getAccountInfo() {
        showLoading()
        // Both callbacks clear the spinner started above, but only the second one redraws the
        // views from the fetched data.
        UserMgr.get().getAccountInfo({ hiddenLoading() }, {
            hiddenLoading()
            initView()
        })
    }

    private fun initView() {
        verify_cl.setOnClickListener { startActivity<IDCardActivity>() }
        // Reads the account data UserMgr holds after a fetch, which is why initView is only
        // reached from a getAccountInfo second callback.
        val data = UserMgr.get().getAccountData()!!
        iv_avatar.displayCircle(data.account_avatar, true)
        tv_mobile.text = data.mobile
        tv_name.text = data.account_name
        initRealName(data)
        // Only status 1 changes the label and its colour. Any other value leaves the layout's
        // default text in place.
        if (data.bank_verify_status == 1) {
            tv_bind_card.text = "已绑定"
            tv_bind_card.setTextColor(Color.parseColor("#1ABC9C"))
        }
    }

    private fun initRealName(data: AccountData) {
        // Each call replaces the bank-card row's click listener. With status 1 the row opens
        // BankCardActivity, and with any other value it opens the prompt below.
        if (data.real_name_verify_status == 1) {
            tv_verify.text = "已认证"
            tv_verify.setTextColor(Color.parseColor("#1ABC9C"))
            bind_card_cl.setOnClickListener { startActivity<BankCardActivity>() }
        } else {
            bind_card_cl.setOnClickListener { showAlert() }
        }
    }

    private fun showAlert() {
        val dialog = QMUIDialog.MessageDialogBuilder(this)
                .setMessage("您还没有实名认证，需先实名认证后才能绑定银行卡哦～")
                .addAction("我再想想") { dialog, index -> dialog.dismiss() }
                .addAction("实名认证") { dialog, index ->
                    dialog.dismiss()
                    startActivity<IDCardActivity>()
                }
        dialog.show()
    }

}
