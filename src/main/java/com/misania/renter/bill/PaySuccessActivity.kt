package com.misania.renter.bill

import android.os.Bundle

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.util.getSpInt
import com.tortavo.framework.util.getSpString
import com.tortavo.framework.net.SpConst
import com.misania.renter.R
import com.misania.renter.common.ActivityHelper
import com.misania.renter.contract.ContractApplyListActivity
import com.misania.renter.contract.ContractDetailActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import org.jetbrains.anko.startActivity

class PaySuccessActivity : BaseActivity() {

    override var pageTitle: String? = "支付成功"

    /**
     * The default PAY_FROM_BILL has no branch of its own and falls into the else cases.
     */
    var pageType = BillDetailActivity.PAY_FROM_BILL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLayoutId reads the same key again with the same default, so the chosen layout and the
        // button wiring agree.
        pageType = getSpInt(SpConst.SP_PAY_FROM, BillDetailActivity.PAY_FROM_BILL)
        setContentView(getLayoutId())

        initViewByType()
    }

    private fun initViewByType() {
        // Each init method looks up buttons that exist only in the layout getLayoutId picked for
        // the same value.
        when (pageType) {
            BillDetailActivity.PAY_FROM_FIRST_BILL -> initFirstBillView()
            BillDetailActivity.PAY_FROM_RENEW_BILL -> initRenewBillView()
            BillDetailActivity.PAY_FROM_CHECKOUT -> initCheckoutView()
            else -> initSectionBillView()
        }
    }

    private fun initCheckoutView() {
        findViewById<QMUIRoundButton>(R.id.btn_checkout).setOnClickListener {
            startActivity<ContractApplyListActivity>()
            finish()
        }
    }

    private fun initSectionBillView() {
        findViewById<QMUIRoundButton>(R.id.btn_section_bill).setOnClickListener {
            // The string saved under SP_PAY_FROM_VAL_BILL is handed to openBillDetail.
            ActivityHelper.openBillDetail(this, getSpString(SpConst.SP_PAY_FROM_VAL_BILL))
            finish()
        }
    }

    private fun initRenewBillView() {
        findViewById<QMUIRoundButton>(R.id.btn_renew_contract).setOnClickListener {
            // The string saved under SP_PAY_FROM_VAL_CONTRACT goes to ContractDetailActivity under
            // "common_key".
            startActivity<ContractDetailActivity>("common_key" to getSpString(SpConst.SP_PAY_FROM_VAL_CONTRACT))
            finish()
        }
    }

    private fun initFirstBillView() {
        findViewById<QMUIRoundButton>(R.id.btn_contract).setOnClickListener {
            startActivity<ContractDetailActivity>("common_key" to getSpString(SpConst.SP_PAY_FROM_VAL_CONTRACT))
            finish()
        }

        findViewById<QMUIRoundButton>(R.id.btn_bill).setOnClickListener {
            ActivityHelper.openBillDetail(this, getSpString(SpConst.SP_PAY_FROM_VAL_BILL))
            finish()
        }
    }

    private fun getLayoutId(): Int {
        val fromType = getSpInt(SpConst.SP_PAY_FROM, BillDetailActivity.PAY_FROM_BILL)

        // Any value other than 0, 1 or 3 uses the ordinary bill layout.
        return when (fromType) {
            BillDetailActivity.PAY_FROM_FIRST_BILL -> R.layout.activity_pay_success_first_bill
            BillDetailActivity.PAY_FROM_RENEW_BILL -> R.layout.activity_pay_success_renew
            BillDetailActivity.PAY_FROM_CHECKOUT -> R.layout.activity_pay_success_checkout
            else -> R.layout.activity_pay_success_bill
        }
    }

    override fun onBackPressed() {
        // Back never returns to the previous screen: 1 and 3 open the contract apply list, and
        // every other value opens the bill list.
        when (pageType) {
            BillDetailActivity.PAY_FROM_FIRST_BILL -> {
                startActivity<BillListActivity>()
                finish()
            }
            BillDetailActivity.PAY_FROM_RENEW_BILL -> {
                startActivity<ContractApplyListActivity>()
                finish()
            }
            BillDetailActivity.PAY_FROM_CHECKOUT -> {
                startActivity<ContractApplyListActivity>()
                finish()
            }
            else -> {
                startActivity<BillListActivity>()
                finish()
            }
        }
    }
}
