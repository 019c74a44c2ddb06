/*
 * Collects the terms for renewing an existing contract (renewal date, an optional finance product,
 * a pay way and a coupon) into one CreateRenewContractParams object and shows a price quote for
 * them. onCreate fills the contract code, house type, start time and house code from the host
 * intent, and initView proposes a default renewal date and wires the cell click handlers. Each
 * picker writes its choice into params and calls updateState. Once start, end, payment and deposit
 * values are all positive, updateState fetches the best coupon and then getFee, which renders the
 * price breakdown. The shared params object is the only state linking these steps, and hasFinance
 * locks the date and pay-way cells while a finance SKU dictates them.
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
import com.tortavo.framework.view.picker.DateTimePicker
import com.tortavo.framework.view.picker.LinkagePicker
import com.tortavo.framework.view.picker.OnItemPickListener
import com.tortavo.framework.view.picker.OnMoreItemPickListener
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
import com.misania.renter.model.house.PriceData
import com.misania.renter.model.params.CreateRenewContractParams
import com.misania.renter.model.params.FinanceParams
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.braratro.framework.util.CommonUtils
import com.braratro.framework.util.TimeUtils

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_renew_contract.*
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult

class RenewContractFragment : BaseFragment() {

    /**
     * Holds every value later sent by createRenewContract and the price query. Times are stored in
     * seconds: they are multiplied by 1000 before going into a Calendar and divided by 1000 on the
     * way back.
     */
    var params = CreateRenewContractParams()
    // 是否使用金融产品
    private var hasFinance = false
    /**
     * Defaults to 1 and is overwritten from the intent. A value of 2 hides the finance cell.
     */
    private var houseType = 1


    /**
     * Runs before onActivityCreated, so params.start_time is already set when initDefaultTime
     * reads it. A missing "common_key_3" extra leaves start_time at 0, which keeps updateState
     * from ever requesting a coupon or price.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment has no activity or the activity has no intent.
        params.contract_code = activity?.intent!!.getStringExtra("common_key")
        houseType = activity?.intent!!.getIntExtra("common_key_4",houseType)
        params.start_time = activity?.intent!!.getLongExtra("common_key_3", 0)
        params.house_code = activity?.intent!!.getStringExtra("common_key_2")
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_renew_contract, container, false)
    }

    /**
     * The synthetic view references only resolve once onCreateView has inflated the layout, so all
     * view setup happens here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initCheck()
    }

    private fun initCheck() {
        tv_protocol.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_protocol.paint.isAntiAlias = true
        tv_protocol.text = tv_protocol.text
        // Checking the box enables the submit button, which lives in the host activity. The cast
        // throws if this fragment is hosted by anything other than RenewContractActivity.
        btn_check.setOnCheckedChangeListener { _, isChecked ->
            (activity as RenewContractActivity).findViewById<QMUIAlphaButton>(R.id.btn_submit).isEnabled = isChecked
        }
        tv_protocol.setOnClickListener {
            // Reads the house type from the intent again rather than from houseType. The value 2
            // selects the centre protocol page.
            if (activity?.intent!!.getIntExtra("common_key_4",1) == 2){
                ProtocolActivity.openWebActivity(activity!!, "file:///android_asset/CenterProtocol.html", "房屋租赁协议")
            }else{
                ProtocolActivity.openWebActivity(activity!!, "file:///android_asset/DecenterProtocol.html", "房屋租赁协议")
            }
        }
    }

    private fun initView() {
        cell_finance.visibility = if (houseType == 2) View.GONE else View.VISIBLE
        val curCalendar = initDefaultTime()
        // Seeds renew_time with the default date so that updateState has an end time even if the
        // user never opens the date picker.
        params.renew_time = curCalendar.timeInMillis / 1000
        // 创建一个可选最大值为10年后的日历
        val maxCalendar: Calendar = Calendar.getInstance().apply {
            timeInMillis = curCalendar.timeInMillis
            add(Calendar.YEAR,10)
        }
        cell_end.setOnClickListener {
            // The default date serves as both the minimum and the initial selection. Because
            // curCalendar is captured once, later picks never move the minimum.
            CommonUtils.showDayPicker(curCalendar,maxCalendar,curCalendar,"续约日期", activity!!,
                    object : DateTimePicker.OnYearMonthDayTimePickListener {
                override fun onDateTimePicked(year: String?, month: String?, day: String?, hour: String?, minute: String?) {
                    val calendar = Calendar.getInstance()
                    // Calendar months are zero-based, hence the minus one. Only the date is set,
                    // so the time of day is the current one; picking 2024-05-10 at 14:30 stores
                    // 14:30 on that day.
                    calendar.set(year!!.toInt(), month!!.toInt() - 1, day!!.toInt())
                    params.renew_time = calendar.timeInMillis / 1000
                    cell_end.mVal = TimeUtils.formatDateToDay(calendar.timeInMillis)
                    updateState()
                }
            })
        }

        cell_finance.setOnClickListener {
            getFinanceData()
        }
        pay_way_cell.setOnClickListener {
            // request pay way data to pick
            getPayWay()
        }
    }

    // 初始化续约时间
    private fun initDefaultTime(): Calendar {
        // The day after the start time is passed to TimeUtils.getNextMonth, and whatever that
        // returns becomes the default renewal date.
        val startCalendar: Calendar = Calendar.getInstance().apply {
            timeInMillis = params.start_time * 1000
            add(Calendar.DAY_OF_MONTH, 1)
        }
        val endCalendar = TimeUtils.getNextMonth(startCalendar.timeInMillis)
        cell_end.mVal = TimeUtils.formatDateToDay(endCalendar.timeInMillis)
        // Matches hasFinance starting as false.
        cell_finance.mVal = "不使用金融产品"
        return endCalendar
    }

    private fun getFinanceData() {
        showLoading()
        // Finance products are requested for the contract's start time only.
        proxyNet(NetManager.getInstance().create(AJService::class.java).getFinanceData(FinanceParams(params.start_time)),
                onError = {
                    hiddenLoading()
                    ToastUtils.showShort(it?.msg)
                    cell_finance.mVal = "请点击重试"
                }) {
            hiddenLoading()
            // With an empty list no picker opens; the cell only shows that no products exist.
            if (it.data.isNotEmpty()) {
                showFinancePicker(it.data)
            } else {
                cell_finance.mVal = "暂无金融产品"
            }
        }
    }

    private fun showFinancePicker(financeList: List<FinanceItem>) {
        // The picker's first column has a leading "no finance" entry, so picker index i maps to
        // validDataList[i - 1].
        val (validDataList, picker) = getFinanceData(financeList)
        picker.setOnMoreItemPickListener(object : OnMoreItemPickListener<Any> {
            override fun onItemPicked(first: Any?, second: Any?, third: Any?) {
                val financeIndex = picker.selectedFirstIndex
                val monthIndex = picker.selectedSecondIndex
                // select not
                if (financeIndex <= 0) {
                    hasFinance = false
                    params.finance_id = 0
                    cell_finance.mVal = first as String
                } else {
                    val financeItem = validDataList[financeIndex - 1]
                    // The second column was built from this same finance_skus list in the same
                    // order, so the month index lines up with the SKU.
                    val sku = financeItem.finance_skus!![monthIndex]
                    val monthText = "${sku.finance_months}期"
                    // Avoids doubling the period suffix: for 12 months, a name ending in "12期" is
                    // shown as is, while a plain name gets "12期" appended.
                    if (financeItem.finance_name!!.endsWith(monthText)) {
                        cell_finance.mVal = financeItem.finance_name
                    } else {
                        cell_finance.mVal = financeItem.finance_name + monthText
                    }
                    // The SKU dictates the end date, pay and deposit months, and discount.
                    // hasFinance then makes updateState lock the date and pay-way cells.
                    params.renew_time = sku.end_time
                    params.finance_id = financeItem.finance_id
                    params.finance_months = sku.finance_months
                    params.payment_month = sku.payment_month
                    params.deposit_month = sku.deposit_month
                    params.rental_discount = sku.rental_discount
                    hasFinance = true
                }
                updateState()
            }
        })
        picker.setDefaultStyle()
        picker.show()
    }

    /**
     * Builds the two-column picker data, with the "no finance" entry always first.
     */
    private fun getFinanceData(financeList: List<FinanceItem>): Pair<MutableList<FinanceItem>, LinkagePicker> {
        // 过滤掉不合规的数据
        val validDataList = mutableListOf<FinanceItem>()
        // 一级菜单
        val first = mutableListOf<String?>()
        // 二级菜单
        val second = mutableListOf<List<String>>()
        // 插入一个默认选项
        first.add("不使用金融产品")
        second.add(listOf("不使用金融产品"))
        // Items without SKUs are dropped from both columns and from validDataList, keeping the
        // three lists aligned by index.
        financeList.filter { ListChecker.isNotEmpty(it.finance_skus) }.forEach { financeItem ->
            //过滤无效数据
            val monthList = mutableListOf<String>()
            financeItem.finance_skus?.forEach {
                monthList.add("${it.finance_months}期")
            }
            first.add(financeItem.finance_name)
            second.add(monthList)
            validDataList.add(financeItem)
        }

        // A null third column leaves the picker with two linked columns.
        val provider = LinkagePicker.DefaultDataProvider(first, second, null)
        val picker = LinkagePicker(activity!!, provider)
        return Pair(validDataList, picker)
    }

    // 刷新付款方式和续约日期，条件齐全时查询最优优惠
    internal fun updateState() {
        // With a finance product, both cells are disabled and their text is rewritten from the SKU
        // values stored in params.
        if (hasFinance) {
            pay_way_cell.isEnabled = false
            cell_end.isEnabled = false
            pay_way_cell.mVal = String.format("押%s付%s", params.deposit_month, params.payment_month)
            cell_end.mVal = TimeUtils.formatDateToDay(params.renew_time * 1000)
        } else {
            pay_way_cell.isEnabled = true
            cell_end.isEnabled = true
            // Without finance, the pay-way text only appears once a pay way has set payment_month
            // above 0.
            if (params.payment_month > 0) pay_way_cell.mVal = String.format("押%s付%s", params.deposit_month, params.payment_month)
        }
        // get best coupon
        if (params.start_time > 0 && params.renew_time > 0 && params.payment_month > 0 && params.deposit_month > 0) {
            getBestCoupon()
        }
    }

    private fun getBestCoupon() {
        // renew_time is sent under the "end_time" key, and every value is passed as a string.
        val queryMap = mapOf(Pair("deposit_month", "${params.deposit_month}")
                , Pair("end_time", "${params.renew_time}")
                , Pair("start_time", "${params.start_time}")
                , Pair("house_code", params.house_code)
                , Pair("payment_month", "${params.payment_month}"))

        // A failed coupon lookup still falls through to getFee, so the price shows without a
        // promotion rather than staying blank; the earlier promotion is dropped, as it may not
        // apply to the new terms.
        proxyNet(NetManager.getInstance().create(AJService::class.java).getBestCoupon(queryMap),
                onError = {
                    params.promotion_id = 0
                    params.promotion_amount = 0.0
                    cell_promotion.mVal = "暂无优惠活动"
                    getFee()
                }) {
            val couponData = it.data
            // An id of 0 means the server found no applicable promotion.
            params.promotion_id = couponData.id
            params.promotion_amount = couponData.amount
            if (couponData.id == 0L) {
                cell_promotion.mVal = "暂无优惠活动"
            } else cell_promotion.mVal = couponData.name
            // The coupon cell only becomes clickable after a successful lookup. The chosen coupon
            // comes back through onActivityResult.
            cell_promotion.setOnClickListener {

                startActivityForResult<SignCouponActivity>(SignCouponActivity.REQUEST_CODE
                        , "common_key" to getCouponParams(params))
            }
            getFee()
        }
    }

    internal fun getFee() {
        showLoading()
        proxyNet(NetManager.getInstance().create(AJService::class.java).getContractPrice(getContractPriceParams()),
                onError = {
                    hiddenLoading()
                    ToastUtils.showLong(it?.msg)
                }) {
            hiddenLoading()
            setFee(it.data)
        }
    }

    /**
     * rental_discount is only sent when a finance product is chosen, and promotion_amount only
     * when it is positive. Otherwise the ContractPriceParams defaults are left in place.
     */
    private fun getContractPriceParams() = ContractPriceParams().apply {
        account_id = UserMgr.get().getAccountId()
        house_code = params.house_code
        start_date = params.start_time
        end_date = params.renew_time
        deposit_month = params.deposit_month
        payment_month = params.payment_month
        if (params.finance_id != 0L) {
            rental_discount = params.rental_discount
        }
        if (params.promotion_amount > 0) {
            promotion_amount = params.promotion_amount
        }
    }

    private fun setFee(data: PriceData) {
        val grayColor = ResourceUtils.getColor(R.color.color_c5)
        fee_ll.visibility = View.VISIBLE
        // The per-month amounts below are multiplied by payment_month: a discount_rental of 2000
        // with payment_month 3 shows 6000. Deposit and total are shown as the server returns them.
        val rentSpan = SpanUtils().append("租金")
                .append("（¥${data.discount_rental}/月*${params.payment_month}）")
                .setForegroundColor(grayColor).setFontSize(12, true).create()
        val serviceSpan = SpanUtils().append("服务费")
                .append("（提供保洁维修等服务，按月收取）")
                .setForegroundColor(grayColor).setFontSize(12, true).create()
        cell_rental.mSpan = rentSpan
        cell_service_fee.mSpan = serviceSpan
        cell_rental.mVal = "${data.discount_rental * params.payment_month}"
        cell_service_fee.mVal = "${data.service_fee * params.payment_month}"
        cell_net_fee.mVal = "${data.net_fee * params.payment_month}"
        cell_deposit.mVal = data.show_deposit.toString()
        cell_total_fee.mVal = "¥${data.total_amount}"
        // The booking row is shown only for a positive booking amount.
        if (data.booking_amount > 0) {
            cell_booking.visibility = View.VISIBLE
            cell_booking.mVal = "¥${data.booking_amount}"
        } else {
            cell_booking.visibility = View.GONE
        }
    }


    /**
     * Submits params as they stand, with no check of the terms here. Nothing in this class calls
     * it.
     */
    fun createRenewContract(){
        this.showLoading()
        proxyNet(NetManager.getInstance().create(AJService::class.java).createRenewContract(params),
                onError = {
                    this.hiddenLoading()
                    ToastUtils.showLong(it?.msg)
                }) {
            this.hiddenLoading()
            // The success dialog appears only when the response carries a contract code; otherwise
            // the loader just hides.
            it.data?.contract_code?.let { it1 -> alertSuccess(it1) }
        }
    }

    /**
     * "Wait" returns to MainActivity, while "pay now" opens the bill detail for the new contract
     * code.
     */
    private fun alertSuccess(contarctCode:String){
        QMUIDialog.MessageDialogBuilder(activity!!)
                .setMessage("只有支付续约的首次款项后续约合同才会生效哦～")
                .addAction("再等一会") { dialog, index ->
                    dialog.dismiss()
                    startActivity<MainActivity>()
                }
                .addAction(0,"马上支付",QMUIDialogAction.ACTION_PROP_NEGATIVE, QMUIDialogAction.ActionListener { dialog, index ->
                    dialog.dismiss()
                    ActivityHelper.openBillDetail(this, contarctCode, 1)
                })
                .show()
    }

    private fun getPayWay(){
        showLoading()
        // The query uses the current renew_time, so the offered pay ways depend on the date chosen
        // before this request.
        val query = mutableMapOf(Pair("house_code", params.house_code),
                Pair("start_date", "" + params.start_time),
                Pair("end_date", "" + params.renew_time))
        proxyNet(NetManager.getInstance().create(AJService::class.java).getPayWay(query), onError = {
            hiddenLoading()
            ToastUtils.showShort(it?.msg)
            pay_way_cell.mVal = "请点击重试"
        }) {
            hiddenLoading()
            if (it.data.isEmpty()) {
                pay_way_cell.mVal = "请点击重试"
                ToastAny.showToast(it.data, "没有相应的价格套餐")
            } else {
                // The list and PayWay.data are the same list, so picker indices resolve against it
                // directly.
                showPayWay(it.data, it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The chosen coupon replaces the current promotion and the price is re-queried directly,
        // without another best-coupon lookup.
        if (data != null && resultCode == Activity.RESULT_OK) {
            val couponData = data.getParcelableExtra<CouponData>("common_key")
            params.promotion_amount = couponData.amount
            params.promotion_id = couponData.id
            cell_promotion.mVal = couponData.name
            getFee()
        }
    }

    private fun showPayWay(payWayItems: List<PayWayItem>, payWay : PayWay) {
        val localPayWay = mutableListOf<String>()
        payWayItems.forEach {
            // Labels are added in server order, so the picked index maps straight back to
            // payWay.data.
            val payWayName = String.format("押%s付%s", it.deposit_month, it.payment_month)
            localPayWay.add(payWayName)
        }
        CommonUtils.showSinglePicker("付款方式",activity!!, object: OnItemPickListener<String> {
            override fun onItemPicked(index: Int, item: String?) {
                // 以服务器为准
                params.payment_month = payWay.data[index].payment_month
                params.deposit_month = payWay.data[index].deposit_month
                pay_way_cell.mVal = item
                updateState()
            }
        }, localPayWay)
    }
}
