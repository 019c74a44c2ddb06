/*
 * Shows one rental contract, fetched by the code passed in the "common_key" intent extra, and
 * fills the layout from the response. onCreate starts getContractDetail, whose success callback
 * runs setData, which ends with initContactDiff to show or hide optional sections and wire
 * buttons. Pay and cancel actions are set up through setEvent only for contracts in status 10 or
 * 20. Cancel opens a confirmation dialog that leads to closeContract, which sends the same intent
 * extra again. Each request shows the loading indicator first and hides it in both callbacks.
 */
package com.misania.renter.contract

import android.os.Bundle
import android.view.View

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.WebActivity
import com.tortavo.framework.model.Const
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ResourceUtils
import com.tortavo.framework.util.SpanUtils
import com.tortavo.framework.util.StringChecker
import com.tortavo.framework.util.ToastAny
import com.tortavo.framework.util.displayImg
import com.tortavo.framework.util.saveSpBoolean
import com.misania.renter.R
import com.misania.renter.bill.BillListActivity
import com.misania.renter.common.AJService
import com.misania.renter.common.ActivityHelper
import com.misania.renter.common.proxyNet
import com.misania.renter.model.contract.ContractData
import com.misania.renter.model.contract.ContractDetail
import com.misania.renter.model.params.CloseContractParams
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.braratro.framework.util.CommonUtils
import com.braratro.framework.util.TimeUtils

import kotlinx.android.synthetic.main.activity_contract_layout.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class ContractDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_layout)
        setPageTitle("合同详情")
        getContractDetail()
    }

    /**
     * proxyNet takes the call, then a callback that only hides loading, then the callback that
     * receives the parsed ContractDetail. So if the request does not succeed, the page keeps the
     * layout's default contents.
     */
    private fun getContractDetail() {
        showLoading()
        val ajService = NetManager.getInstance().create(AJService::class.java)
        // If the extra is absent this is null, and the map sends it unchanged as contract_code.
        val contractCode = intent.getStringExtra("common_key")
        val paramMap = mutableMapOf(
            "contract_code" to  contractCode
        )

        proxyNet(ajService.getContractInfo(paramMap), {
            hiddenLoading()
        }, {
            hiddenLoading()
            setData(it)
        })
    }

    private fun setData(data: ContractDetail) {
        val contract = data.data
        tv_code.text = "合同编号：${contract.contract_code}"
        tv_state.text = Const.contractStatusString(contract.contract_status)
        iv_pic.displayImg(CommonUtils.getImgUrlFromList(contract.house_imgs))
        tv_store.text = contract.house_name
        // The non-null assertion throws if the response has no house_info, so the views below
        // would not be filled.
        val houseInfo = contract.house_info!!
        tv_location.text = houseInfo.community_addr
        tv_config.text = String.format(
            "%s室 %s厅 %s卫 朝%s %s/%s层 %s㎡", houseInfo.room_num, houseInfo.hall_num, houseInfo.toilet_num,
            houseInfo.orientate_name, houseInfo.current_floor, houseInfo.total_floor, CommonUtils.getDoubleLimit(houseInfo.area_num)
        )

        // Both price arguments are the same discount_rental value.
        tv_price.text = CommonUtils.getPrice(contract.discount_rental, contract.discount_rental)

        // Start and end times are multiplied by 1000 before formatting, so a value of 1500000000
        // is passed as 1500000000000.
        view_start.setmVal(TimeUtils.formatDateToDay(contract.start_time * 1000))
        view_end.setmVal(TimeUtils.formatDateToDay(contract.end_time * 1000))
        // Builds the deposit/payment text from two month counts. For example, deposit_month 1 and
        // payment_month 3 give "押1付3".
        pay_way.setmVal(String.format("押%s付%s", contract.deposit_month, contract.payment_month))
        view_rental.setmVal(CommonUtils.getPrice(contract.discount_rental))

        view_service.setmSpan(
            SpanUtils()
                .append("服务费")
                .append("（提供保洁维修等服务，按月收取）")
                .setFontSize(12, true)
                .create()
        )
        // Service and network fees are per-month amounts scaled by the payment period. For
        // example, service_fee 100 with payment_month 3 shows the price for 300.
        view_service.setmVal(CommonUtils.getPrice(contract.service_fee * contract.payment_month))
        view_net.setmVal(CommonUtils.getPrice(contract.net_fee * contract.payment_month))
        val color = ResourceUtils.getColor(R.color.color_c4)
        view_rental.setmSpan(
            SpanUtils()
                .append("租金").append("/月")
                .setFontSize(12, true)
                .setForegroundColor(color)
                .create()
        )
        view_deposit.setmVal(CommonUtils.getPrice(contract.show_deposit))

        view_name.setmVal(contract.account_name)
        view_mobile.setmVal(contract.account_mobile)

        // The label is chosen from the card type, and the value is the card number.
        view_card_code.setmKey(Const.getCardDesc(contract.card_type))
        view_card_code.setmVal(contract.card_id)
        initContactDiff(contract)
    }

    /**
     * Most sections here are only switched to VISIBLE. When a condition fails, they keep the
     * visibility set in the layout. Only the e-contract link, pay warning and bottom bar are set
     * explicitly either way.
     */
    private fun initContactDiff(contract: ContractData) {
        // The e-contract row is shown only when the link string is non-empty. That check makes the
        // assertion in the click handler hold.
        if (StringChecker.isEmpty(contract.e_contract)) {
            view_e_contract.visibility = View.GONE
        } else {
            view_e_contract.visibility = View.VISIBLE
            view_e_contract.setOnClickListener {
                WebActivity.openWebActivity(this, contract.e_contract!!, "电子合同")
            }
        }

        if (contract.promotion_id > 0) {
            view_activity.visibility = View.VISIBLE
            view_activity.setmVal(contract.promotion_name)
        }

        if (contract.finance_id > 0) {
            view_finance_name.visibility = View.VISIBLE
            view_finance_month.visibility = View.VISIBLE
            view_finance_name.setmVal(contract.finance_name)
            view_finance_month.setmVal(contract.finance_months.toString())
        }

        // Only statuses 10 and 20 get the pay/cancel bar. The deadline warning appears when
        // latest_pay_time is positive, and it is also scaled by 1000. Any other status hides both
        // the bar and the warning.
        if (contract.contract_status == 10 || contract.contract_status == 20) {
            setEvent(contract.contract_code)
            if (contract.latest_pay_time > 0) {
                tv_pay_warn.visibility = View.VISIBLE
                tv_pay_warn.text = "请在${TimeUtils.formatDate(contract.latest_pay_time * 1000)}之前完成首账单支付，否则合同将自动关闭"
            } else {
                tv_pay_warn.visibility = View.GONE
            }
            bottom_cl.visibility = View.VISIBLE
        } else {
            tv_pay_warn.visibility = View.GONE
            bottom_cl.visibility = View.GONE
        }

        if (contract.booking_amount > 0) {
            view_booking_deduction.visibility = View.VISIBLE
            view_booking_deduction.setmVal(CommonUtils.getPrice(contract.booking_amount))
        }
        if (contract.old_deposit > 0) {
            view_contract_deduction.visibility = View.VISIBLE
            // The deduction is the old deposit times its month count. For example, 2000 with 2
            // months shows the price for 4000.
            view_contract_deduction.setmVal(CommonUtils.getPrice(contract.old_deposit * contract.old_deposit_month))
        }

        // Statuses 30 and 40 expose the bill list entry, which opens BillListActivity with no
        // extras.
        if (contract.contract_status == 30 || contract.contract_status == 40) {
            view_bill_list.visibility = View.VISIBLE
            view_bill_list.setOnClickListener {
                startActivity(intentFor<BillListActivity>())
            }
        }

    }

    /**
     * Pay does nothing for an empty code. Otherwise it opens the bill detail with the code and 1,
     * then closes this screen.
     */
    private fun setEvent(contractCode: String?) {
        //合同支付
        btn_pay.setOnClickListener {
            if (StringChecker.isEmpty(contractCode)) {
                return@setOnClickListener
            }
            ActivityHelper.openBillDetail(this, contractCode!!, 1)
            finish()
        }

        //取消合同单
        btn_cancel.setOnClickListener {
            cancelAlert()
        }
    }

    /**
     * Uses the intent extra rather than the loaded contract's code. The failure callback toasts
     * the response message. On success it stores true under MineContractActivity's simple class
     * name, opens that screen and finishes this one.
     */
    private fun closeContract() {
        showLoading()
        val ajService = NetManager.getInstance().create(AJService::class.java)
        val contractCode = intent.getStringExtra("common_key")
        proxyNet(ajService.cancelContract(
            CloseContractParams(contractCode)
        ), {
            hiddenLoading()
            ToastAny.showToast(this, it?.msg)
        }, {
            hiddenLoading()
            ToastAny.showToast(this, "取消成功")
            saveSpBoolean(MineContractActivity::class.java.simpleName, true)
            startActivity<MineContractActivity>()
            finish()
        })
    }

    /**
     * Both actions dismiss the dialog, but only the confirm action goes on to closeContract.
     */
    private fun cancelAlert() {
        QMUIDialog.MessageDialogBuilder(this)
            .setMessage("您确定要作废该合同吗？")
            .setTitle("作废合同")
            .addAction("我再想想") { dialog, _ ->
                dialog.dismiss()
            }
            .addAction("确定") { dialog, _ ->
                dialog.dismiss()
                closeContract()
            }
            .show()
    }

}
