/*
 * Shows and pays the bill whose PayParams arrive in the intent. PayPresenter fetches the pay info
 * and answers through the IPayView callbacks, and showPayView fills in the amounts and turns on
 * the pay button. A click routes to WeChat, Alipay or zero-amount payment depending on the entered
 * amount and the selected method. The result comes back as an EventBus PayEvent, which triggers
 * presenter.checkPaymentState; success opens PaySuccessActivity and closes this page.
 */
package com.misania.renter.bill

import android.os.Bundle
import android.widget.TextView

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.util.ToastAny
import com.misania.renter.R
import com.misania.renter.bill.mvp.IPayView
import com.misania.renter.bill.mvp.PayPresenter
import com.misania.renter.bill.view.PayAmountView
import com.misania.renter.bill.view.SelectPayView
import com.misania.renter.common.UserMgr
import com.misania.renter.common.view.CommonCellView
import com.misania.renter.model.account.ZeroPayParams
import com.misania.renter.model.bill.PayInfo
import com.misania.renter.model.bill.WXPayInfo
import com.misania.renter.model.params.PayEvent
import com.misania.renter.model.params.PayParams
import com.misania.renter.model.params.WXPayParams
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class PayActivity : BaseActivity(), IPayView {
    /**
     * Built in onCreate, so every IPayView callback and click handler assumes onCreate has already
     * run.
     */
    private lateinit var presenter: PayPresenter

    /**
     * Kept after onCreate so both retry dialogs can call getPayInfo again with the same
     * parameters.
     */
    private var payParams: PayParams? = null

    private var payAmount = 0.0

    /**
     * Sent twice in each payment request, in the first and fourth constructor positions.
     */
    private var billCode = ""

    override fun showPaySuccess() {
        ToastAny.showToast(this, "支付成功")
        startActivity<PaySuccessActivity>()
        // Finishing here means Back from the success page never lands on this pay page again.
        finish()
    }

    override fun payZeroSuccess(payInfo: WXPayInfo) {
        showPaySuccess()
    }

    override fun showCheckPayStateFail() {
        QMUIDialog.MessageDialogBuilder(this)
                .setMessage("查询支付结果失败是否重试?")
                .addAction("重试") { dialog, _ ->
                    dialog.dismiss()
                    presenter.checkPaymentState()
                }
                .addAction("查看账单") { dialog, _ ->
                    startActivity<BillListActivity>()
                    dialog.dismiss()
                    finish()
                }
                .show()
                .setCanceledOnTouchOutside(false)
    }

    override fun showPayView(payInfo: PayInfo) {
        val data = payInfo.data
        // Formats to two decimals, e.g. 12.5 becomes ¥12.50.
        findViewById<TextView>(R.id.tv_amount).text = String.format("¥%.2f", data.payable_amount)
        findViewById<CommonCellView>(R.id.view_paid).setmVal(String.format("¥%.2f", data.paid_amount))

        findViewById<CommonCellView>(R.id.view_to_pay).setmVal(String.format("¥%.2f", data.wait_to_pay))
        // Seeds the editable amount with wait_to_pay; what is charged is whatever this view holds
        // when the button is clicked.
        findViewById<PayAmountView>(R.id.amount_view).setData(data.wait_to_pay)

        findViewById<TextView>(R.id.pay_bill_amount).text = String.format("¥%.2f", data.wait_to_pay)

        payAmount = data.wait_to_pay
        // The click listener is attached only here, so the button does nothing until pay info has
        // loaded.
        showPayBtn()
    }

    private fun showPayBtn() {
        findViewById<QMUIAlphaButton>(R.id.btn_pay).setOnClickListener {
            val amount = findViewById<PayAmountView>(R.id.amount_view).amount
            // An amount of 0 or less skips the payment apps and goes to the zero-pay path below.
            if (amount > 0) {
                val payType = findViewById<SelectPayView>(R.id.select_pay_view).payType
                // Only payType 1 means WeChat; any other value falls to Alipay. Both build
                // WXPayParams, differing in the label and the final 1 or 2.
                if (payType ==  1) {
                    val wxPayParams = WXPayParams(billCode, findViewById<PayAmountView>(R.id.amount_view).amount, "微信支付", billCode, 1)
                    presenter.payWX(wxPayParams)
                } else {
                    val aliParams = WXPayParams(billCode, findViewById<PayAmountView>(R.id.amount_view).amount, "支付宝支付", billCode, 2)
                    presenter.payAli(aliParams)
                }
            } else {
                // The zero path always sends amount 0 together with the current account id.
                val params = ZeroPayParams(UserMgr.get().getAccountId(), 0, billCode, billCode, "微信支付", 1)
                presenter.payZero(params)
            }
        }
    }

    override fun showPayInfoErr() {
        QMUIDialog.MessageDialogBuilder(this)
                .setMessage("获取支付信息失败是否重试？")
                .addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }.addAction("重试") {dialog, _ ->
                    dialog.dismiss()
                    // Retry reuses the stored payParams, which onCreate has already required to be
                    // non-null.
                    presenter.getPayInfo(payParams!!)
                }.show()
    }

    override fun showmLoading(title: String) {
        showLoading(title)
    }

    override fun hiddenmLoading() {
        hiddenLoading()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_layout)

        pageTitle = "在线支付"
        // The starting intent must carry PayParams under "common_key"; otherwise the !! on the
        // next line throws.
        payParams = intent.getParcelableExtra("common_key")
        billCode = payParams!!.bill_code
        //注册eventbus
        setRegisterBus(true)

        // The presenter has to exist before getPayInfo, and getPayInfo's callbacks are what attach
        // the pay button.
        presenter = PayPresenter(this)
        presenter.getPayInfo(payParams!!)
    }

    /**
     * Delivered on the main thread, and only because setRegisterBus(true) was called in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payCallback(payEvent: PayEvent) {
        // PAY_OK starts a payment-state check, PAY_FAILED and PAY_CANCEL only show a toast, and any
        // other status is ignored.
        when (payEvent.payStatus) {
            PayEvent.PAY_OK ->  {
                refreshPage()
            }
            PayEvent.PAY_FAILED -> ToastAny.showToast(this, "支付失败请重试")
            PayEvent.PAY_CANCEL -> ToastAny.showToast(this, "支付已取消")
            else -> {

            }
        }
    }

    override fun refreshPage() {
        super.refreshPage()
        // A refresh does not reload pay info; it asks the presenter for the payment state.
        presenter.checkPaymentState()
    }

    private fun showBackAlert() {
        QMUIDialog.MessageDialogBuilder(this)
                .setMessage("该账单还没有全部支付完成哦～\n确定付一半就跑路吗?")
                .addAction("等会回来") { dialog, _ ->
                    dialog.dismiss()
                    // The bill is not fully paid: this choice opens the bill list, as "查看账单" does,
                    // and closes this page.
                    startActivity<BillListActivity>()
                    finish()
                }
                .addAction("继续支付") { dialog, _ ->
                    dialog.dismiss()
                    presenter.getPayInfo(payParams!!)
                }
                .show()
    }

    override fun onBackPressed() {
        // Back is intercepted with the alert only when presenter.backPressed() returns true;
        // otherwise the default back handling runs.
        if (presenter.backPressed()) {
            showBackAlert()
        } else {
            super.onBackPressed()
        }
    }
}
