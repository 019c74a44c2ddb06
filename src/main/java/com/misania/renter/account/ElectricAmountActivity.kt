/*
 * Lets the user buy electricity for one of their houses. On create it fetches the house list and
 * picks the house named by the "common_key" extra, or else the first one. It then loads that
 * house's unit price and shows a fixed grid of amounts. Picking an amount updates the shown units,
 * the price and totalAmount. The pay button sends houseCode, totalAmount and houseId to the
 * payment endpoint and hands the reply to WXPay, and the final outcome arrives later as a PayEvent
 * handled by payCallback.
 */
package com.misania.renter.account

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.intreface.ICallback
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.StringChecker
import com.tortavo.framework.util.ToastAny
import com.tortavo.framework.util.ToastUtils
import com.tortavo.framework.util.saveSpBoolean
import com.misania.renter.R
import com.misania.renter.account.adapter.EletricAmountAdapter
import com.misania.renter.account.adapter.UsedElectricHistoryAdapter
import com.misania.renter.bill.WXPay
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.model.account.ElectricManageHouseData
import com.misania.renter.model.account.ElectricManageHouseList
import com.misania.renter.model.account.ElectricManagePatams
import com.misania.renter.model.params.PayEleParams
import com.misania.renter.model.params.PayEvent
import com.braratro.framework.util.CommonUtils

import kotlinx.android.synthetic.main.activity_electric_amount.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class ElectricAmountActivity : BaseActivity() {
    override var pageTitle: String? = "电费充值"
    override var isRegisterBus: Boolean = true
    /**
     * Price per unit, filled from the loadElectricManageInfo reply; it stays null until a reply
     * with data arrives, and onAmountChange divides by it.
     */
    var eleUnit: Double? = null
    var adapter: UsedElectricHistoryAdapter? = null
    /**
     * Fixed choices fed to the grid adapter in initList; each one is shown with a ¥ prefix once
     * picked.
     */
    private val amountList = mutableListOf<Int>(20, 50, 100, 200, 500, 1000)
    var houseCode: String? = null
    var houseId: Long? = null
    /**
     * Amount last picked in the grid; it is 0.0 until a choice is made and is sent as-is in the
     * pay request.
     */
    var totalAmount: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_electric_amount)
        // Everything else starts from this request: its reply selects a house, which in turn loads
        // the price and builds the amount grid.
        loadElectricManageHouseList()
        initPayEvent()
    }

    /**
     * Runs on the main thread because it shows toasts and may finish the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payCallback(payEvent: PayEvent) {
        when {
            // On PAY_OK a saved boolean keyed by ElectricManagementActivity's simple name is set
            // to true before this screen closes; PAY_CANCEL only shows a cancel toast, and any
            // other status shows a retry toast.
            payEvent.payStatus == PayEvent.PAY_OK -> {
                saveSpBoolean(ElectricManagementActivity::class.java.simpleName, true)
                finish()
            }
            payEvent.payStatus == PayEvent.PAY_CANCEL -> {
                ToastAny.showToast(this@ElectricAmountActivity, "支付已取消")
            }
            else -> {
                ToastAny.showToast(this@ElectricAmountActivity, "支付失败请重试")
            }
        }
    }

    private fun initPayEvent() {
        btn_pay.setOnClickListener {
            showLoading("支付中...")
            val service = NetManager.getInstance().create(AJService::class.java)
            // The literal 1 is passed unchanged as the third PayEleParams argument; houseCode and
            // houseId come from the current house selection and totalAmount from the grid.
            service.getPayElecInfo(PayEleParams(houseCode, totalAmount, 1, houseId))
                    .proxyNet(
                            {
                                hiddenLoading()
                                ToastAny.showToast(this@ElectricAmountActivity, it?.msg)
                            },
                            {
                                hiddenLoading()
                                val wxPay = WXPay(this@ElectricAmountActivity)
                                // A successful request does not end the flow: the payment result
                                // comes back later through payCallback.
                                wxPay.pay(it.data)
                            }
                    )
        }
        tv_log.setOnClickListener {
            // Passes the current house code to the log screen under the same extra key this screen
            // reads in initFilterView.
            startActivity<ChargeLogActivity>("common_key" to houseCode)
        }
    }

    private fun initList() {
        // Vertical scrolling is turned off, so the three-column grid does not scroll on its own.
        amount_list.layoutManager =
                object : GridLayoutManager(this, 3) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
        val amountAdapter =
                object : EletricAmountAdapter() {
                    override fun onAmountChange(amount: Int) {
                        // Example: an amount of 100 with eleUnit 0.8 shows 125.00 units; the !!
                        // requires the price to be loaded before any amount is picked.
                        tv_eletric_amount.text = String.format("购买电量: %.2f度", amount / eleUnit!!)
                        tv_pay_amount.text = "¥$amount"
                        // The pay button is enabled only for a positive amount.
                        btn_pay.isEnabled = amount > 0
                        this@ElectricAmountActivity.totalAmount = amount.toDouble()
                    }
                }
        amount_list.adapter = amountAdapter
        amountAdapter.setData(amountList)
    }

    private fun initFilterView(data: ElectricManageHouseList) {
        // With an empty list no house is selected, so no price or grid is loaded.
        if (ListChecker.isNotEmpty(data.data)) {
            electric_filter.initView(
                    object : ICallback<ElectricManageHouseData> {
                        override fun onCall(data: ElectricManageHouseData) {
                            houseId = data.house_id
                            houseCode = data.house_code
                            loadElectricManageInfo()
                        }
                    },
                    data.data
            )

            // Preselects the house whose code equals the "common_key" extra; if several houses
            // match, the last one wins.
            data.data.forEachIndexed { index, it ->
                if (TextUtils.equals(it.house_code, intent.getStringExtra("common_key"))) {
                    electric_filter.selectView(index)
                    houseCode = it.house_code
                    houseId = it.house_id
                }
            }
            // Falls back to the first house when the loop set no code; index 0 exists because the
            // list was checked as non-empty above.
            if (StringChecker.isEmpty(houseCode)) {
                electric_filter.selectView(0)
                houseId = data.data[0].house_id
                houseCode = data.data[0].house_code
            }

            // Loads info for the initially chosen house; later choices reload through the filter
            // callback.
            loadElectricManageInfo()
        }
    }

    private fun loadElectricManageHouseList() {
        showLoading()
        val service = NetManager.getInstance().create(AJService::class.java)
        service.getElectricManageHouseList()
                .proxyNet(
                        {
                            hiddenLoading()
                            ToastUtils.showShort(it?.msg)
                        },
                        {
                            hiddenLoading()
                            initFilterView(it)
                        }
                )
    }

    private fun loadElectricManageInfo() {
        showLoading()
        val service = NetManager.getInstance().create(AJService::class.java)
        service.getElectricManageInfo(ElectricManagePatams(houseCode))
                .proxyNet(
                        {
                            hiddenLoading()
                            ToastUtils.showShort(it?.msg)
                        },
                        {
                            hiddenLoading()
                            // The grid is built only when the reply carries data and is rebuilt on
                            // every house change; eleUnit is set right after it, before the user
                            // can pick an amount.
                            if (it.data != null) {
                                initList()
                                eleUnit = it.data.electric_unit_price
                                tv_elec_unit.text = String.format("用电价格%s元/度", CommonUtils.getDoubleLimit(eleUnit))
                            }
                        }
                )
    }
}
