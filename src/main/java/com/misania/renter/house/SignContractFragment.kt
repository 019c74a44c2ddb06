/*
 * Builds the request for a new rental contract and shows its price. The start date, end date,
 * optional finance product, deposit/payment plan and promotion all go into params, with times in
 * seconds. Each picker writes its choice into params and then calls updateState. updateState locks
 * or unlocks the end-date and pay-way cells and, once the dates and both plan months are positive,
 * looks up the best coupon. That lookup then calls getFee to fill in the price breakdown.
 * createContract and createReplaceContract are public and send the request; when the server
 * returns a contract code, a payment prompt is shown.
 */
package com.misania.renter.house

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tortavo.framework.BaseFragment
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.ResourceUtils
import com.tortavo.framework.util.SpanUtils
import com.tortavo.framework.util.ToastAny
import com.tortavo.framework.util.ToastUtils
import com.tortavo.framework.util.getSpLong
import com.tortavo.framework.view.picker.DateTimePicker
import com.tortavo.framework.view.picker.LinkagePicker
import com.tortavo.framework.view.picker.OnItemPickListener
import com.tortavo.framework.view.picker.OnMoreItemPickListener
import com.tortavo.framework.net.SpConst
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.ActivityHelper
import com.misania.renter.common.UserMgr
import com.misania.renter.common.proxyNet
import com.misania.renter.main.MainActivity
import com.misania.renter.model.account.CouponData
import com.misania.renter.model.account.getCouponParams
import com.misania.renter.model.contract.ContractPriceParams
import com.misania.renter.model.contract.PayWay
import com.misania.renter.model.contract.PayWayItem
import com.misania.renter.model.house.FinanceItem
import com.misania.renter.model.house.HouseIntentParams
import com.misania.renter.model.house.PriceData
import com.misania.renter.model.params.CreateContractParams
import com.misania.renter.model.params.FinanceParams
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.braratro.framework.util.ActLifeCallback
import com.braratro.framework.util.CommonUtils
import com.braratro.framework.util.TimeUtils

import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_sign_contract.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.support.v4.startActivity

/**
 * des:创建合同
 */
class SignContractFragment : BaseFragment() {

    /**
     * Shared by every picker and network callback. start_time and end_time are epoch seconds,
     * finance_id 0 means no finance product, and promotion_id 0 means no promotion.
     */
    var params = CreateContractParams()
    /**
     * Read from the host activity's intent under "common_key". A houseType of 2 hides the finance
     * cell.
     */
    var intentParams: HouseIntentParams? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intentParams = activity?.intent?.getParcelableExtra("common_key")
        // Only the house code is copied here; the dates are filled in later by initDefaultTime,
        // once the views exist.
        params.house_code = intentParams?.houseCode
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign_contract, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView calls initDefaultTime, so params has its default dates and the cells have their
        // labels before any listener can fire.
        initView()
        initCheck()
        // If intentParams is null the comparison is false, so the finance cell stays visible.
        cell_finance.visibility = if (intentParams?.houseType == 2) View.GONE else View.VISIBLE
    }

    private fun initView() {
        // The two Calendars are fixed when the view is set up and serve as picker bounds in both
        // click listeners; later picks do not move them.
        val (minTime, maxTime) = initDefaultTime()

        cell_start.setOnClickListener {
            // The start picker runs from today to five days later, with today preselected; for
            // example, opened on the 1st, the last day it offers is the 6th.
            var startMax = Calendar.getInstance()
            startMax.timeInMillis = minTime.timeInMillis
            startMax.add(Calendar.DATE, 5)
            // A positive stored value, in seconds, replaces the five-day upper bound entirely and
            // is converted to milliseconds.
            if (getSpLong(SpConst.SP_IS_CHANGE_CONTRACT_END_TIME) > 0) {
                startMax = Calendar.getInstance()
                startMax.timeInMillis = getSpLong(SpConst.SP_IS_CHANGE_CONTRACT_END_TIME) * 1000
            }
            CommonUtils.showDayPicker(minTime, startMax, minTime, "起租日期", activity!!,
                    object : DateTimePicker.OnYearMonthDayTimePickListener {
                        override fun onDateTimePicked(
                            year: String,
                            month: String,
                            day: String,
                            hour: String,
                            minute: String
                        ) {
                            val calendar = Calendar.getInstance()
                            // Calendar months are zero-based, hence month - 1. Only the date
                            // fields are set, so the time of day stays that of the moment the date
                            // was picked.
                            calendar.set(year.toInt(), month.toInt() - 1, day.toInt())
                            params.start_time = calendar.timeInMillis / 1000 // 修改为秒
                            cell_start.setmVal(TimeUtils.formatDateToDay(calendar.timeInMillis))
                            // With a finance product chosen, the end date comes from the product's
                            // SKU, so the products are fetched again for the new start. Otherwise
                            // only the state is recomputed.
                            if (hasFinance) {
                                getTargetFinance()
                            } else {
                                updateState()
                            }
                        }
                    })
        }

        cell_end.setOnClickListener {
            // By default the end picker starts at, and preselects, the one-month-later date from
            // setup, and allows dates up to ten years after it.
            var endDef = maxTime
            var currentMax = Calendar.getInstance()
            currentMax.timeInMillis = maxTime.timeInMillis
            currentMax.add(Calendar.YEAR, 10)
            if (getSpLong(SpConst.SP_IS_CHANGE_CONTRACT_END_TIME) > 0) {
                endDef = Calendar.getInstance()
                // The lower bound becomes the later of the stored timestamp and one month after
                // the chosen start. For example, with a start of 10 March and a stored date of 1
                // February, the bound is one month after 10 March. The upper bound is again ten
                // years past it.
                endDef.timeInMillis = Math.max(getSpLong(SpConst.SP_IS_CHANGE_CONTRACT_END_TIME) * 1000,
                        TimeUtils.getNextMonth(params.start_time * 1000).timeInMillis)
                currentMax = Calendar.getInstance()
                currentMax.timeInMillis = endDef.timeInMillis
                currentMax.add(Calendar.YEAR, 10)
            }
            CommonUtils.showDayPicker(
                    startCl = endDef,
                    endCl = currentMax,
                    selectCl = endDef,
                    title = "退租日期",
                    ctx = activity!!,
                    listener = object : DateTimePicker.OnYearMonthDayTimePickListener {
                        override fun onDateTimePicked(
                            year: String,
                            month: String,
                            day: String,
                            hour: String,
                            minute: String
                        ) {
                            val calendar = Calendar.getInstance()
                            calendar.set(year.toInt(), month.toInt() - 1, day.toInt())
                            params.end_time = calendar.timeInMillis / 1000 // 修改为秒
                            cell_end.setmVal(TimeUtils.formatDateToDay(calendar.timeInMillis))
                            // This cell is disabled while a finance product is selected, so this
                            // path runs only without finance.
                            updateState()
                        }
                    })
        }

        // 点击金融产品
        cell_finance.setOnClickListener {
            getFinanceData()
        }

        pay_way_cell.setOnClickListener {
            // The pay-way list depends on the current start and end, so it is fetched on each
            // click.
            getPayWay()
        }
    }

    /**
     * Today becomes the start and TimeUtils.getNextMonth of today becomes the end. Both go into
     * params (in seconds) and into the cell labels, and the Calendars are returned as picker
     * bounds.
     */
    private fun initDefaultTime(): Pair<Calendar, Calendar> {
        val minTime = Calendar.getInstance()
        minTime.timeInMillis = System.currentTimeMillis()
        params.start_time = minTime.timeInMillis / 1000
        val maxTime = TimeUtils.getNextMonth(minTime.timeInMillis)
        params.end_time = maxTime.timeInMillis / 1000
        cell_start.setmVal(TimeUtils.formatDateToDay(minTime.timeInMillis))
        cell_end.setmVal(TimeUtils.formatDateToDay(maxTime.timeInMillis))
        cell_finance.setmVal("不使用金融产品")
        return Pair(minTime, maxTime)
    }

    /**
     * Products are queried for the current start_time. On failure the label asks the user to tap
     * again, so clicking the cell retries. An empty list shows a "no products" label and opens no
     * picker.
     */
    private fun getFinanceData() {
        showLoading()
        val service = NetManager.getInstance().create<AJService>(AJService::class.java)
        proxyNet(service.getFinanceData(FinanceParams(params.start_time)), {
            hiddenLoading()
            ToastUtils.showShort(it?.msg)
            cell_finance.setmVal("请点击重试")
        }, {
            hiddenLoading()
            if (it.data.isNotEmpty()) {
                showFinancePicker(it.data)
            } else {
                cell_finance.setmVal("暂无金融产品")
            }
        })
    }

    fun initCheck() {
        // Setting the paint flags underlines the agreement link text.
        tv_protocol.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_protocol.paint.isAntiAlias = true;     //抗锯齿
        tv_protocol.text = tv_protocol.text

        // The submit button belongs to the activity's layout and is enabled only while the
        // agreement box is checked.
        check_btn.setOnCheckedChangeListener { _, isChecked ->
            (activity as SignContractActivity).findViewById<QMUIAlphaButton>(R.id.btn_submit).isEnabled = isChecked
        }

        tv_protocol.setOnClickListener {
            // The intent is read again here rather than through intentParams. houseType 2 opens
            // the CenterProtocol asset page; any other value opens DecenterProtocol.
            if (activity?.intent?.getParcelableExtra<HouseIntentParams>("common_key")?.houseType == 2) {
                ProtocolActivity.openWebActivity(activity!!, "file:///android_asset/CenterProtocol.html", "房屋租赁协议")
            } else {
                ProtocolActivity.openWebActivity(activity!!, "file:///android_asset/DecenterProtocol.html", "房屋租赁协议")
            }
        }
    }

    /**
     * 修改起租时间后重新获取已选金融产品对应的退租时间
     */
    internal fun getTargetFinance() {
        // A product is matched by finance_id, then by a SKU with the same deposit and payment
        // months. Each matching SKU sets end_time and calls updateState. If nothing matches,
        // end_time and hasFinance stay as they were.
        showLoading()
        val service = NetManager.getInstance().create<AJService>(AJService::class.java)
        proxyNet(service.getFinanceData(FinanceParams(params.start_time)), {
            hiddenLoading()
            ToastUtils.showShort(it?.msg)
            cell_finance.setmVal("请点击重试")
        }, {
            hiddenLoading()
            if (it.data.isNotEmpty()) {
                // 获取，找到对应的id和已经选择的月份
                it.data.forEach { financeItem ->
                    if (financeItem.finance_id == params.finance_id) {
                        // The label lets return@continuing skip only the current SKU, acting like
                        // continue in a loop.
                        financeItem.finance_skus?.forEach continuing@{ next ->
                            if (next.deposit_month != params.deposit_month ||
                                    next.payment_month != params.payment_month) {
                                return@continuing
                            } else {
                                params.end_time = next.end_time
                                // update state
                                updateState()
                            }
                        }
                    }
                }
            } else {
                // With no products for the new start, the finance choice is cleared: the end-date
                // and pay-way cells are enabled again, and the coupon and fee follow the new dates.
                params.finance_id = 0
                hasFinance = false
                cell_finance.setmVal("不使用金融产品")
                updateState()
            }
        })
    }

    private fun showFinancePicker(financeList: List<FinanceItem>) {
        // Row 0 of the first column is the "no finance" entry, so first-column row n maps to
        // validDataList[n - 1]. The second-column index follows the SKU order used to build the
        // month labels.
        val (validDataList, picker) = getFinanceData(financeList)
        picker.setOnMoreItemPickListener(object : OnMoreItemPickListener<Any> {
            override fun onItemPicked(first: Any?, second: Any?, third: Any?) {
                val financeIndex = picker.selectedFirstIndex
                val monthIndex = picker.selectedSecondIndex
                // Row 0 clears the finance choice, and the cell shows the picked row's text.
                if (financeIndex <= 0) {
                    hasFinance = false
                    params.finance_id = 0
                    cell_finance.setmVal(first as String)
                } else {
                    val financeItem = validDataList[financeIndex - 1]
                    val skuItem = financeItem.finance_skus!![monthIndex]
                    val text = "${skuItem.finance_months}期"
                    // 优化可能存在的多次金融年
                    if (financeItem.finance_name!!.endsWith(text)) {
                        cell_finance.setmVal(financeItem.finance_name!!)
                    } else {
                        cell_finance.setmVal(financeItem.finance_name!! + text)
                    }
                    // The SKU fixes the end date, plan months and rental discount. These feed both
                    // the locked cells in updateState and contractPriceParams.
                    params.end_time = skuItem.end_time
                    params.finance_id = financeItem.finance_id
                    params.finance_months = skuItem.finance_months
                    params.payment_month = skuItem.payment_month
                    params.deposit_month = skuItem.deposit_month
                    params.rental_discount = skuItem.rental_discount
                    hasFinance = true
                }
                // Both branches recompute, so clearing finance unlocks the end-date and pay-way
                // cells again.
                updateState()
            }
        })
        picker.setDefaultStyle()
        picker.setTitleText("请选择金额产品")
        picker.show()
    }

    /**
     * True while a finance product is selected. It decides whether updateState locks cells and
     * whether a new start date refetches products.
     */
    private var hasFinance = false

    /**
     * Internal entry point for recomputing after any change to the terms; the fee is only
     * refreshed through the coupon lookup started here.
     */
    internal fun updateState() {
        // if updateState then get bestcoupon
        if (hasFinance) {
            // The finance SKU sets the plan and end date, so both cells are disabled and show the
            // values from params; end_time is in seconds and is multiplied by 1000 for formatting.
            pay_way_cell.isEnabled = false
            cell_end.isEnabled = false
            pay_way_cell.setmVal(String.format("押%s付%s", params.deposit_month, params.payment_month))
            cell_end.setmVal(TimeUtils.formatDateToDay(params.end_time * 1000))
        } else {
            pay_way_cell.isEnabled = true
            cell_end.isEnabled = true
            // Without finance, the pay-way label is rewritten only after a plan has been chosen.
            if (params.payment_month > 0) pay_way_cell.setmVal(String.format("押%s付%s", params.deposit_month, params.payment_month))
        }
        // All four terms must be positive. For example, before any pay way is picked,
        // payment_month is 0, so neither a coupon lookup nor a fee request happens.
        if (params.start_time > 0 && params.end_time > 0 && params.payment_month > 0 && params.deposit_month > 0) {
            getBestCoupon()
        }
    }

    private fun getBestCoupon() {
        // Each term is sent as a string.
        val map = mapOf<String, String>(
            "deposit_month" to params.deposit_month.toString(),
            "end_time" to params.end_time.toString(),
            "start_time" to params.start_time.toString(),
            "house_code" to params.house_code.toString(),
            "payment_month" to params.payment_month.toString()
        )
        val service = NetManager.getInstance().create<AJService>(AJService::class.java)
        // A failed coupon lookup still recalculates the fee, just without a promotion: the earlier
        // promotion is dropped, as it may not apply to the new terms.
        proxyNet(service.getBestCoupon(map), {
            // The failure callback removes any earlier promotion and still recalculates the fee.
            params.promotion_id = 0
            params.promotion_amount = 0.0
            cell_promotion.setmVal("暂无优惠活动")
            getFee()
        }, {
            val couponData: CouponData = it.data
            // The returned id and amount are stored even when the id is 0, which means no coupon
            // applies.
            params.promotion_id = couponData.id
            params.promotion_amount = couponData.amount
            if (couponData.id == 0L) {
                cell_promotion.setmVal("暂无优惠活动")
            } else {
                cell_promotion.setmVal(couponData.name)
            }
            // The listener is attached only after a successful lookup and is replaced on each one.
            // It opens coupon selection for the current params; the result comes back through
            // onActivityResult.
            cell_promotion.setOnClickListener {
                startActivityForResult(
                        activity!!.intentFor<SignCouponActivity>("common_key" to getCouponParams(params)),
                        SignCouponActivity.REQUEST_CODE)
            }
            getFee()
        })
    }

    /**
     * Builds the data for a two-column picker: product names with a leading "no finance" row, and
     * each product's month labels. Products whose SKU list is empty are dropped first, so picker
     * rows line up with validDataList shifted by one.
     */
    private fun getFinanceData(financeList: List<FinanceItem>): Pair<List<FinanceItem>, LinkagePicker> {
        val validDataList = mutableListOf<FinanceItem>()
        val firstData = ArrayList<String?>()
        val secondData = ArrayList<List<String>>()
        firstData.add("不使用金融产品")
        secondData.add(listOf<String>("不使用金融产品"))
        financeList
            .filter { ListChecker.isNotEmpty(it.finance_skus) }
            .forEach { validDataList.add(it) }
        validDataList.forEach { financeItem ->
            val monthList = ArrayList<String>()
            financeItem.finance_skus?.forEach { sku ->
                monthList.add("${sku.finance_months}期")
            }
            firstData.add(financeItem.finance_name)
            secondData.add(monthList)
        }

        // The third level is null, so the picker has only two columns.
        val provider = LinkagePicker.DefaultDataProvider(firstData, secondData, null)
        val picker = LinkagePicker(activity, provider)
        return Pair(validDataList, picker)
    }

    internal fun getFee() {
        showLoading()
        val service = NetManager.getInstance().create<AJService>(AJService::class.java)
        // On failure only a toast is shown, and the fee rows keep their previous values.
        proxyNet(service.getContractPrice(contractPriceParams), {
            hiddenLoading()
            ToastUtils.showLong(it?.msg)
        }, {
            hiddenLoading()
            setFee(it.data)
        })
    }

    /**
     * Rebuilt from params on every read. rental_discount is sent only with a finance product, and
     * promotion_amount only when it is positive.
     */
    private val contractPriceParams: ContractPriceParams
        get() {
            val p = ContractPriceParams()
            p.account_id = UserMgr.get().getAccountId()
            p.house_code = params.house_code

            p.start_date = params.start_time
            p.end_date = params.end_time

            p.deposit_month = params.deposit_month
            p.payment_month = params.payment_month

            if (params.finance_id != 0L) {
                p.rental_discount = params.rental_discount
            }
            if (params.promotion_amount > 0) {
                p.promotion_amount = params.promotion_amount
            }
            return p
        }

    private fun setFee(priceData: PriceData) {
        val color = ResourceUtils.getColor(R.color.color_c5)

        fee_ll.visibility = View.VISIBLE
        // The styling calls after the second append colour and shrink the bracketed monthly price.
        val rentalSpan = SpanUtils().append("租金").append("（¥${priceData.discount_rental}/月*${params.payment_month}）")
                .setForegroundColor(color)
                .setFontSize(12, true).create()
        val tip = "（提供保洁维修等服务，按月收取）"
        val serviceSpan = SpanUtils().append("服务费").append(tip)
                .setForegroundColor(color)
                .setFontSize(12, true).create()

        cell_rental.setmSpan(rentalSpan)
        cell_service_fee.setmSpan(serviceSpan)

        // Monthly amounts are multiplied by payment_month to show one payment period. For example,
        // a discount_rental of 2000 with payment_month 3 shows 6000. Deposit, total and booking
        // are shown as returned.
        cell_rental.setmVal(CommonUtils.getPrice(priceData.discount_rental * params.payment_month))
        cell_service_fee.setmVal(CommonUtils.getPrice(priceData.service_fee * params.payment_month))
        cell_net_fee.setmVal(CommonUtils.getPrice(priceData.net_fee * params.payment_month))
        cell_deposit.setmVal(CommonUtils.getPrice(priceData.show_deposit))
        cell_total_fee.setmVal(CommonUtils.getPrice(priceData.total_amount))
        cell_booking.setmVal(CommonUtils.getPrice(priceData.booking_amount))
        // The booking row is shown only when its amount is positive.
        cell_booking.visibility = if (priceData.booking_amount > 0) View.VISIBLE else View.GONE
    }

    fun createContract() {
        showLoading()
        val service = NetManager.getInstance().create<AJService>(AJService::class.java)
        // The whole params object is sent. The success dialog appears only when a non-null
        // contract code comes back.
        proxyNet(service.createContract(params), {
            hiddenLoading()
            ToastUtils.showLong(it?.msg)
        }, {
            hiddenLoading()
            it.data?.let {
                val contractCode = it.contract_code
                if (contractCode != null) {
                    alertSuccess(contractCode)
                }
            }
        })
    }

    fun createReplaceContract() {
        showLoading()
        val service = NetManager.getInstance().create<AJService>(AJService::class.java)
        // Only params.replace is sent, not the full params.
        proxyNet(service.createReplaceContract(params.replace), {
            hiddenLoading()
            ToastUtils.showLong(it?.msg)
        }, {
            hiddenLoading()
            it.data?.let {
                val contractCode = it.contract_code
                if (contractCode != null) {
                    alertSuccess(contractCode)
                }
            }
        })
    }

    private fun alertSuccess(contractCode: String) {
        // The dialog cannot be cancelled, so the user must choose: waiting goes to MainActivity,
        // and paying opens the bill and closes the signing screens.
        QMUIDialog.MessageDialogBuilder(activity)
                .setMessage("只有支付首次款项后合同才会生效哦快去支付吧手慢无啊！")
                .addAction("再等一会") { dialog, index ->
                    dialog.dismiss()
                    startActivity<MainActivity>()
                }
                .addAction(0, "马上支付", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index ->
                    dialog.dismiss()
                    // The bill detail is opened before the activities below are finished.
                    ActivityHelper.openBillDetail(this, contractCode, 1)
                    // 关闭弹框以及合同页面
                    var top = ActLifeCallback.get().getActFromTop(1) as? SignConfirmInfoActivity
                    var secondTop = ActLifeCallback.get().getActFromTop(2)
                    top?.finish()
                    if (secondTop is DisperseDetailActivity ||
                            secondTop is ApartmentTypeActivity) {
                        secondTop?.finish()
                    }
                    activity!!.finish()
                }.
                show().setCancelable(false)
    }

    /**
     * The plans offered depend on the current dates and house code.
     */
    private fun getPayWay() {
        showLoading()
        val service = NetManager.getInstance().create<AJService>(AJService::class.java)
        proxyNet(service.getPayWay(mutableMapOf(
                "house_code" to params.house_code,
                "start_date" to "${params.start_time}",
                "end_date" to "${params.end_time}"
        )), {
            hiddenLoading()
            ToastUtils.showShort(it?.msg)
            pay_way_cell.setmVal("请点击重试")
        }, {
            hiddenLoading()
            val list = it.data
            // An empty list gets the same retry label as a failure, and no picker opens.
            if (list.isEmpty()) {
                pay_way_cell.setmVal("请点击重试")
                ToastAny.showToast(list, "没有相应的价格套餐")
                return@proxyNet
            }
            // showPayWay builds its labels from list but reads the chosen item from the response's
            // data by index.
            showPayWay(list, it)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The returned coupon replaces the promotion and goes straight to getFee, without a new
        // best-coupon lookup.
        if (data != null && resultCode == Activity.RESULT_OK) {
            val coupon = data.getParcelableExtra<CouponData>("common_key")
            params.promotion_amount = coupon.amount
            params.promotion_id = coupon.id
            cell_promotion.setmVal(coupon.name)
            getFee()
        }
    }

    private fun showPayWay(payWayList: List<PayWayItem>, payWay: PayWay) {
        // The labels are added in list order, so the picked index selects the matching item.
        val list = arrayListOf<String>()
        payWayList.forEach { payWayItem ->
            list.add(String.format("押%s付%s", payWayItem.deposit_month, payWayItem.payment_month))
        }
        CommonUtils.showSinglePicker("付款方式", activity!!, object : OnItemPickListener<String> {
            override fun onItemPicked(index: Int, item: String?) {
                params.payment_month = payWay.data.get(index).payment_month
                params.deposit_month = payWay.data.get(index).deposit_month
                pay_way_cell.setmVal(item)
                /**
                 * 选择付款方式可能会更换最优优惠
                 */
                updateState()
            }
        }, list)
    }
}
