/*
 * Shows the detail screen for ending a rental and, when allowed, lets the renter submit it. Which
 * request runs depends on intent extras: a preview for a chosen date, or an existing record
 * fetched by its change code. Both feed one success path that fills the house info, the action
 * button and the fee breakdown. The shared `selectCal` holds the chosen date, which is used by
 * both the preview request and the final submission. The submit flow runs `checkoutAlert`, then
 * `checkout`, then `checkoutSuccess`.
 */
package com.misania.renter.bill

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.WebActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ResourceUtils
import com.tortavo.framework.util.SpanUtils
import com.tortavo.framework.util.StringChecker
import com.tortavo.framework.util.ToastAny
import com.tortavo.framework.util.displayImg
import com.tortavo.framework.view.DividerView
import com.tortavo.framework.view.TopBar
import com.tortavo.framework.view.picker.DateTimePicker
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.ActivityHelper
import com.misania.renter.common.proxyNet
import com.misania.renter.common.view.CommonCellView
import com.misania.renter.main.MainActivity
import com.misania.renter.model.contract.CheckoutData
import com.misania.renter.model.contract.CheckoutInfo
import com.misania.renter.model.params.CheckoutParams
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.braratro.framework.util.CommonUtils
import com.braratro.framework.util.TimeUtils
import java.util.Calendar
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class CheckoutDetailActivity : BaseActivity() {

    override var pageTitle: String? = "退租详情"
    /**
     * Starts at the current time. The picker later overwrites only year, month and day, so the
     * time of day stays as it was when the screen opened.
     */
    var selectCal: Calendar = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout_detail)
        getCheckoutDetail()
    }

    /**
     * Guards the top bar button so it is added only once. `getCheckoutDetail` reruns after every
     * date pick and would otherwise add another button each time.
     */
    private var isAdd = false

    /**
     * Adds a right-side text button that opens a bundled local HTML page in `WebActivity`. It does
     * nothing once `isAdd` is true.
     */
    private fun initCheckoutProtocol() {
        if (!isAdd) {
            findViewById<TopBar>(R.id.top_bar).addRightTextButton("退租说明", R.id.tv_right_1).apply {
                textColor = ResourceUtils.getColor(R.color.color_c5)
                textSize = 12f
                setOnClickListener {
                    WebActivity.openWebActivity(this@CheckoutDetailActivity,
                            "file:///android_asset/CheckoutProtocol.html", "退租说明")
                }
            }
        }
    }

    /**
     * With no "common_key" extra this is preview mode: the date picker is enabled and the request
     * is keyed by the date in seconds and the "common_key_2" contract code. Otherwise the record
     * is fetched by change code and the cell's arrow is hidden. For example, a `timeInMillis` of
     * 1700000000123 is sent as "1700000000".
     */
    fun getCheckoutDetail() {
        showLoading()
        val request = if (StringChecker.isEmpty(intent.getStringExtra("common_key"))) {
            // In preview mode this runs on every reload, so the click listener is registered again
            // each time, replacing the previous one.
            initApplyDate()
            NetManager.getInstance().create(AJService::class.java).getCheckoutDetailCheck(
                    mapOf("checkout_date" to (selectCal.timeInMillis / 1000)
                            .toString(),
                            "contract_code" to intent.getStringExtra("common_key_2")))
        } else {
            findViewById<CommonCellView>(R.id.cell_apply_date).showArr(false)
            NetManager.getInstance().create(AJService::class.java).getCheckoutDetail(
                    mapOf("change_code" to intent.getStringExtra("common_key")))
        }
        // On failure it only hides the loading state. On success the views are filled before
        // loading is hidden.
        proxyNet(request, {
            hiddenLoading()
        }, {
            initHouseInfo(it)
            addPairView(it.data)
            hiddenLoading()
        })
    }

    /**
     * The picker range runs from today to today plus 6 days, with today selected by default.
     */
    private fun initApplyDate() {
        findViewById<CommonCellView>(R.id.cell_apply_date).showArr(true)
        val startDate = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }
        val endDate = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            add(Calendar.DATE, 6)
        }
        findViewById<CommonCellView>(R.id.cell_apply_date).setOnClickListener {
            CommonUtils.showDayPicker(startDate, endDate, startDate, "申请退租日期", this@CheckoutDetailActivity,
                    DateTimePicker.OnYearMonthDayTimePickListener { year, month, day, hour, minute ->
                        selectCal.set(year.toInt(), month.toInt() - 1, day.toInt())
                        findViewById<CommonCellView>(R.id.cell_apply_date).setmVal(TimeUtils.formatDateToDay(selectCal.timeInMillis))
                        // Reloads so the fee breakdown reflects the newly picked date.
                        getCheckoutDetail()
                    })
        }
    }

    /**
     * 初始化房屋信息
     */
    private fun initHouseInfo(checkoutInfo: CheckoutInfo) {
        // Needs `data` and the house start and end dates to be present; the `!!` assertions throw
        // otherwise. Server times are in seconds and are multiplied by 1000 for formatting.
        checkoutInfo.data!!.let { detail ->
            findViewById<ImageView>(R.id.iv_pic).displayImg(detail.house_info?.house_pic)
            findViewById<TextView>(R.id.tv_store).text = detail.house_info?.house_name
            val rentDate = "${TimeUtils.formatDateToDay(detail.house_info?.start_date!! * 1000)}-${TimeUtils.formatDateToDay(detail.house_info?.end_date!! * 1000)}"
            findViewById<TextView>(R.id.tv_date).text = rentDate
            findViewById<TextView>(R.id.tv_price).text = "¥${detail.house_info?.rent_price}"
            findViewById<CommonCellView>(R.id.cell_apply_date).setmVal(TimeUtils.formatDateToDay(detail.checkout_date * 1000))
            findViewById<CommonCellView>(R.id.cell_rent_date).setmVal(rentDate)
            initPayBtn(detail, checkoutInfo)
            // Status 30 shows the flag image. Statuses 0, 10 and 15 show an estimated-fees title
            // with a note that the final bill may change; any other status shows the final bill
            // title.
            findViewById<ImageView>(R.id.iv_flag).visibility = if (detail.change_status == 30) View.VISIBLE else View.GONE
            if (detail.change_status != 10 && detail.change_status != 15 && detail.change_status != 0) {
                findViewById<DividerView>(R.id.divider).setTitle("退租账单费用明细")
            } else {
                findViewById<DividerView>(R.id.divider).setSpan(SpanUtils().append("预计费用明细").append("（最终账单可能根据物损等有些许价格变动）").setFontSize(12, true).create())
            }
        }
    }

    private fun initPayBtn(detail: CheckoutData, checkoutInfo: CheckoutInfo) {
        // Status 0 adds the instructions button and a confirm-and-end button. Status 20 shows a
        // pay button that opens the bill detail with type 3, but only if a contract code exists.
        // Any other status hides the button.
        checkoutInfo.data.change_status.let { status ->
            when (status) {
                0 -> {
                    initCheckoutProtocol()
                    // Set here after the first status-0 render, so later reloads skip adding the
                    // button.
                    isAdd = true
                    findViewById<QMUIAlphaButton>(R.id.btn_pay).apply {
                        visibility = View.VISIBLE
                        text = "确认并退租"
                        setOnClickListener { checkoutAlert(detail.contract_code) }
                    }
                }
                20 -> {
                    findViewById<QMUIAlphaButton>(R.id.btn_pay).apply {
                        visibility = View.VISIBLE
                        text = "去支付"
                        setOnClickListener {
                            if (!StringChecker.isEmpty(detail.contract_code)){
                                ActivityHelper.openBillDetail(this@CheckoutDetailActivity, detail.contract_code!!, 3)
                            }
                        }
                    }
                }
                else -> {
                    findViewById<QMUIAlphaButton>(R.id.btn_pay).visibility = View.GONE
                }
            }
        }
    }

    private fun checkoutAlert(contractCode: String?) {
        // Offers two actions. Only the confirm action submits; both dismiss the dialog.
        QMUIDialog.MessageDialogBuilder(this)
                .setTitle("确认退租")
                .setMessage("您确定要提交该退租申请吗？一旦提交您将不可取消")
                .addAction("我再想想") { dialog, index ->
                    dialog.dismiss()
                }
                .addAction("确认退租") { dialog, index ->
                    checkout(contractCode)
                    dialog.dismiss()
                }
                .show()
    }

    private fun checkout(contractCode: String?) {
        showLoading()
        // Sends the picked date in seconds. If the picker was never used, this is the time the
        // screen was opened.
        val checkoutTime = selectCal.timeInMillis / 1000
        proxyNet(NetManager.getInstance().create(AJService::class.java)
                .checkout(CheckoutParams(contractCode, checkoutTime)), {
            hiddenLoading()
            // On failure the toast shows the server message, which may be null.
            ToastAny.showToast(this, it?.msg)
        }, {
            hiddenLoading()
            checkoutSuccess()
        })
    }

    private fun checkoutSuccess() {
        ToastAny.showToast(this, "您的退租申请已提交，管家将在退租那天上门清算物资。如不方便请及时联系管家，谢谢！")
        // After a successful submission the screen navigates to `MainActivity`.
        startActivity<MainActivity>()
    }

    /**
     * 添加费用项
     */
    private fun addPairView(detail: CheckoutData) {
        // Both containers are cleared first because this runs again after each date change;
        // without clearing, the cells would pile up.
        createPairs(detail).let { pairList ->
            findViewById<LinearLayout>(R.id.payment_ll_inner).removeAllViews()
            findViewById<LinearLayout>(R.id.drawback_ll_inner).removeAllViews()
            pairList.forEach { pair ->
                CommonCellView(this).also {
                    it.setmKey(pair.first)
                    // The sign decides the list: zero or negative goes to the payment list,
                    // positive to the refund list, and both show the absolute value. For example,
                    // water -35.5 becomes "¥35.5" under payments, deposit 2000.0 becomes "¥2000.0"
                    // under refunds, and a zero item appears as "¥0.0" under payments.
                    if (pair.second <= 0) {
                        findViewById<LinearLayout>(R.id.payment_ll_inner).addView(it)
                        it.setmVal("¥${Math.abs(pair.second)}")
                    } else {
                        findViewById<LinearLayout>(R.id.drawback_ll_inner).addView(it)
                        it.setmVal("¥${Math.abs(pair.second)}")
                    }
                }
            }
            val deepGray = ResourceUtils.getColor(R.color.color_c3)
            val boldGray = ResourceUtils.getColor(R.color.color_c5)
            // A positive total is labelled as a refund total. Zero or negative is labelled as an
            // amount to pay, again shown as the absolute value.
            if (detail.total_amount > 0) {
                val stringBuilder = SpanUtils().append("退还总额：")
                        .setForegroundColor(boldGray)
                        .append("¥" + Math.abs(detail.total_amount))
                        .setForegroundColor(deepGray)
                        .create()
                findViewById<TextView>(R.id.tv_total_amount).text = stringBuilder
            } else {
                val stringBuilder = SpanUtils().append("您需支付：")
                        .setForegroundColor(boldGray)
                        .append("¥" + Math.abs(detail.total_amount))
                        .setForegroundColor(deepGray)
                        .create()
                findViewById<TextView>(R.id.tv_total_amount).text = stringBuilder
            }
        }
    }

    /**
     * 构建配对数据
     */
    private fun createPairs(data: CheckoutData): MutableList<Pair<String, Double>> {
        // Builds all eleven fee items in a fixed display order. Every item is always included,
        // even when its amount is zero.
        val pairWater = Pair("水费", data.water_amount)
        val pairElectric = Pair("电费", data.electric_amount)
        val pairGas = Pair("燃气费", data.gas_amount)
        val pairLoss = Pair("物资赔损", data.loss_amount)
        val pairPenalbond = Pair("违约金", data.penalbond)
        val pairFinancePenalbond = Pair("金融产品违约金", data.finance_penalbond)
        val pairPromotionRecover = Pair("活动追回", data.promotionrecover)
        val pairRental = Pair("租金", data.rental)
        val pairServiceFee = Pair("服务费", data.service_fee)
        val pairNetFee = Pair("网费", data.net_fee)
        val pairDeposit = Pair("押金", data.deposit)
        return mutableListOf<Pair<String, Double>>().apply {
            add(pairWater)
            add(pairElectric)
            add(pairGas)
            add(pairLoss)
            add(pairPenalbond)
            add(pairFinancePenalbond)
            add(pairPromotionRecover)
            add(pairRental)
            add(pairServiceFee)
            add(pairNetFee)
            add(pairDeposit)
        }
    }
}
