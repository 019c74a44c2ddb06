/*
 * Lets a renter withdraw account balance to a bound bank card. The balance arrives as an intent
 * extra in onCreate, and every onResume fetches the card. An unverified card leads to a bind-card
 * prompt, which checks real-name status and routes to IDCardActivity or BankCardActivity. A
 * verified card fills the form through initView. Submitting checks the amount against
 * accountBalance, asks for confirmation, posts WithdrawApplyParams and, on success, shows a dialog
 * that finishes the screen. accountBalance is the one shared value, read by the submit check, the
 * text watcher and the balance label.
 */
package com.misania.renter.account

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.model.Const
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.CashierInputFilter
import com.tortavo.framework.util.PatternUitls
import com.tortavo.framework.util.ToastAny
import com.tortavo.framework.util.ToastUtils
import com.tortavo.framework.util.getResColor
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.UserMgr
import com.misania.renter.common.proxyNet
import com.misania.renter.model.account.AccountData
import com.misania.renter.model.account.BankCardInfo
import com.misania.renter.model.account.WithdrawApplyParams
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.braratro.framework.util.ActivityUtils
import com.braratro.framework.util.CommonUtils

import org.jetbrains.anko.intentFor

class BalanceWithdrawActivity : BaseActivity() {
    /**
     * Upper limit for a withdrawal, in yuan as shown on the label. It stays 0.0 when the launcher
     * passes no extra, so any positive amount is then refused as too large.
     */
    var accountBalance: Double = 0.0

    companion object {
        /**
         * Intent extra key under which the launching screen must put the balance as a Double.
         */
        val ACCOUNT_BALANCE = "account_balance"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_balance_withdraw)
        setPageTitle(resources.getString(R.string.mine_balance_withdraw))
        accountBalance = intent.getDoubleExtra(ACCOUNT_BALANCE, 0.0)
    }

    /**
     * Fetching here rather than in onCreate reloads the card after returning from BankCardActivity
     * or IDCardActivity, where the user may have bound one.
     */
    override fun onResume() {
        super.onResume()
        /**
         * 请求银行卡接口
         */
        getBankCard()
    }

    /**
     * Shows loading and hides it on both outcomes. A bank_verify_status of 0 leaves the form
     * unfilled and opens the bind-card dialog instead.
     */
    fun getBankCard() {
        showLoading()
        val service = NetManager.getInstance().create(AJService::class.java)
        // The first lambda handles a failed request by showing code?.msg as a toast; the second
        // receives the BankCardInfo response.
        service.getBankCardInfo().proxyNet({ code ->
            hiddenLoading()
            ToastAny.showToast(this, code?.msg)
        }) {
            if (it.data.bank_verify_status == 0) {
                showBindingBankCardDialog()
            }else{
                initView(it)
            }
            hiddenLoading()
        }
    }

    /**
     * Fills the form from a verified card, then wires the card row, the submit button and the
     * amount watcher.
     */
    fun initView(bankCardInfo: BankCardInfo) {
        // bank_type counts from 1, so bank_type 1 reads Const.BANK_TYPE[0].
        val bankCardData = bankCardInfo.data
        findViewById<TextView>(R.id.balance_withdraw_tv_issuing_bank).text =
            Const.BANK_TYPE[bankCardData.bank_type - 1]
        findViewById<TextView>(R.id.balance_withdraw_tv_account_balance).text =
            "可提现金额：${CommonUtils.getPrice(accountBalance)}元"
        findViewById<EditText>(R.id.balance_withdraw_et_withdraw_num).filters =
            arrayOf<InputFilter>(CashierInputFilter())
        val accountNum = bankCardData.bank_account!!
        // Only the last four digits are shown. For an account of length 16, substring(12, 16)
        // takes characters 12 to 15, giving a label like "尾号5678储蓄卡".
        val length = accountNum.length
        findViewById<TextView>(R.id.balance_withdraw_tv_card_num).text =
            "尾号${accountNum.substring(length - 4, length)}储蓄卡"
        findViewById<ConstraintLayout>(R.id.balance_withdraw_cl_bank_card).setOnClickListener {
            // Tapping the card row opens BankCardActivity to change the card; onResume reloads the
            // card afterwards.
            ActivityUtils.startActivity(
                this,
                BankCardActivity::class.java
            )
        }
        findViewById<QMUIRoundButton>(R.id.balance_withdraw_rb_sumbit).setOnClickListener {
            val withDrawNum=findViewById<EditText>(R.id.balance_withdraw_et_withdraw_num).text.toString()
            // Empty text, or anything PatternUitls.isNumber rejects, gets a toast instead of a
            // request.
            if (withDrawNum.length>0&&PatternUitls.isNumber(withDrawNum)){
                val withdrawAmount= withDrawNum.toDouble()
                // An amount above the balance is never submitted; the balance label is replaced by
                // the warning string in colour c3. An amount equal to the balance passes, so with
                // a balance of 100.0 the input "100" goes on to confirmation.
                if (withdrawAmount>accountBalance) {
                    findViewById<TextView>(R.id.balance_withdraw_tv_account_balance).text =
                        resources.getString(R.string.balance_withdraw_warning)
                    findViewById<TextView>(R.id.balance_withdraw_tv_account_balance).setTextColor(
                        getResColor(R.color.color_c3)
                    )
                }else{
                    secondaryConfirmationDialog(withdrawAmount)
                }
            }else{
                ToastUtils.showLong("请输入正确的提现金额哦")
            }
        }

        //提现额度不足时文字颜色变换
        findViewById<EditText>(R.id.balance_withdraw_et_withdraw_num).addTextChangedListener(object :
            TextWatcher {
            // Restores the normal label and colour c5 only once the typed amount is strictly below
            // the balance. With a balance of 100.0, typing "100" leaves a warning that is already
            // shown in place.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.toString().length > 0) {
                    if (s.toString().toDouble() < accountBalance) {
                        findViewById<TextView>(R.id.balance_withdraw_tv_account_balance).text =
                            "可提现金额：${CommonUtils.getPrice(accountBalance)}元"
                        findViewById<TextView>(R.id.balance_withdraw_tv_account_balance).setTextColor(
                            getResColor(R.color.color_c5)
                        )
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
    }

    /**
     * Wires the same card row, submit check and amount watcher as initView, without filling the
     * bank and card-number fields.
     */
    fun registerClickListener() {

        findViewById<ConstraintLayout>(R.id.balance_withdraw_cl_bank_card).setOnClickListener {
            ActivityUtils.startActivity(
                this,
                BankCardActivity::class.java
            )
        }
        findViewById<QMUIRoundButton>(R.id.balance_withdraw_rb_sumbit).setOnClickListener {
            val withDrawNum=findViewById<EditText>(R.id.balance_withdraw_et_withdraw_num).text.toString()
            if (withDrawNum.length>0&&PatternUitls.isNumber(withDrawNum)){
                val withdrawAmount= withDrawNum.toDouble()
                if (withdrawAmount>accountBalance) {
                    findViewById<TextView>(R.id.balance_withdraw_tv_account_balance).text =
                        resources.getString(R.string.balance_withdraw_warning)
                    findViewById<TextView>(R.id.balance_withdraw_tv_account_balance).setTextColor(
                        getResColor(R.color.color_c3)
                    )
                }else{
                    secondaryConfirmationDialog(withdrawAmount)
                }
            }else{
                ToastUtils.showLong("请输入正确的提现金额哦")
            }
        }

        //提现额度不足时文字颜色变换
        findViewById<EditText>(R.id.balance_withdraw_et_withdraw_num).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.toString().length > 0) {
                    if (s.toString().toDouble() < accountBalance) {
                        findViewById<TextView>(R.id.balance_withdraw_tv_account_balance).text =
                            "可提现金额：${CommonUtils.getPrice(accountBalance)}元"
                        findViewById<TextView>(R.id.balance_withdraw_tv_account_balance).setTextColor(
                            getResColor(R.color.color_c5)
                        )
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
    }


    /**
     * 弹出提现二次确认对话框
     */
    fun secondaryConfirmationDialog(withdrawAmount: Double) {
        // A two-button confirmation in which only the confirm action submits. setCancelable(false)
        // stops a back press or an outside tap from closing it, so the user must pick a button.
        val dialog = QMUIDialog.MessageDialogBuilder(this)
        dialog.setMessage(resources.getString(R.string.balance_withdraw_comfirm_msg))
            .addAction(resources.getString(R.string.cancle)) { dialog, index ->
                dialog?.dismiss()
            }
            .addAction(resources.getString(R.string.confirm)) { dialog, index ->
                dialog?.dismiss()
                submitWithdrawApply(withdrawAmount)
            }
            .show().setCancelable(false)
    }

    /**
     * 提交提现申请
     */
    fun submitWithdrawApply(withdrawAmount: Double) {
        // A failed apply shows code?.msg as a toast and leaves the page open, so the user can try
        // again. The loading indicator stays up until the reply, so the apply is not posted twice.
        showLoading()
        val service = NetManager.getInstance().create(AJService::class.java)
        service.withdrawApply(WithdrawApplyParams(withdrawAmount)).proxyNet({ code ->
            hiddenLoading()
            ToastAny.showToast(this, code?.msg)
        }) {
            hiddenLoading()
            // Only a successful response reaches the success dialog, which is the one path that
            // closes the page after a withdrawal.
            showWithdrawApplySuccessDialog()
        }
    }

    /**
     * 弹出提现申请成功弹窗并在点击后关闭当前页面
     */
    fun showWithdrawApplySuccessDialog() {
        // Has a single action, which dismisses the dialog and finishes this page, returning the
        // user to the previous screen.
        val dialog = QMUIDialog.MessageDialogBuilder(this)
        dialog.setMessage(resources.getString(R.string.balance_withdraw_success_dialog_msg))
            .addAction(resources.getString(R.string.balance_withdraw_success_dialog_ok)) { dialog, index ->
                dialog?.dismiss()
                this.finish()
            }
            .show()
    }

    /**
     * 弹出提示用户去绑定银行卡对话框
     */
    fun showBindingBankCardDialog(){
        // Cancel finishes the page, since a withdrawal needs a card. The go action first checks
        // real-name status through getAccountInfo, because binding a card requires it.
        val dialog = QMUIDialog.MessageDialogBuilder(this)
        dialog.setMessage(resources.getString(R.string.balance_withdraw_banding_card))
            .addAction(resources.getString(R.string.balance_withdraw_banding_card_cancle)) { dialog, index ->
                dialog?.dismiss()
                this.finish()
            }
            .addAction(resources.getString(R.string.balance_withdraw_banding_card_go)) { dialog, index ->
                dialog?.dismiss()
                getAccountInfo()
            }
            .show()
    }

    /**
     *获取账户信息
     */
    fun getAccountInfo() {
        // The first callback handles failure and the second receives AccountData; both hide the
        // loading indicator before anything else. A failure shows its message.
        UserMgr.get().getAccountInfo(
            { code ->
                hiddenLoading()
                ToastAny.showToast(this, code?.msg)
            }, {data->
                hiddenLoading()
                realNameVerify(data)
            }
        )
    }

    /**
     * 用户是否认证
     */
    fun realNameVerify(accountInfo: AccountData) {
        // A real_name_verify_status of 0 shows the real-name dialog; any other value opens
        // BankCardActivity directly.
        if (accountInfo.real_name_verify_status == 0) {
            showBindingIDCardDialog()
        }else{
            ActivityUtils.startActivity(this,BankCardActivity::class.java)
        }
    }

    /**
     * 弹出去实名认证对话框
     */
    fun showBindingIDCardDialog() {
        // Tells the user that real-name verification must be done before a card can be bound.
        // "我再想想" finishes this page. "实名认证" opens IDCardActivity, and onResume checks the card
        // again when the user comes back.
        val dialog = QMUIDialog.MessageDialogBuilder(this)
        dialog.setMessage("您还没有实名认证，需先实名认证后才能绑定银行卡哦～")
            .addAction("我再想想") { dialog, index ->
                dialog.dismiss()
                finish()
            }
            .addAction("实名认证") { dialog, index ->
                dialog.dismiss()
                startActivity(intentFor<IDCardActivity>())
            }
            .show()
    }

}
