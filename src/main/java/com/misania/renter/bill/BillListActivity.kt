/*
 * Shows the renter's bills as a paged pull-to-refresh list. Each page of BillInfo comes from
 * AJService.getBillList and is handed to the base list's refreshLogic or loadMoreLogic.
 * getItemViewType sorts each row into one of three layouts (refund, deposit or regular bill), and
 * the matching bind function fills the row's text, status colour and overdue hint. Tapping any row
 * opens the bill detail for its bill_code when that code is non-empty. A new intent reaching the
 * running activity triggers an automatic refresh.
 */
package com.misania.renter.bill

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tortavo.framework.model.Const
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ResourceUtils
import com.tortavo.framework.util.SpanUtils
import com.tortavo.framework.util.StringChecker
import com.tortavo.framework.util.ToastAny
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.ActivityHelper
import com.misania.renter.common.BaseListActivity
import com.misania.renter.common.proxyNet
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicMultipleAdapter
import com.misania.renter.model.bill.BillInfo
import com.misania.renter.model.common.PageParams
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.braratro.framework.util.CommonUtils
import com.braratro.framework.util.TimeUtils
import org.jetbrains.anko.find
import org.jetbrains.anko.textColor
import java.util.Date

/**
 * 账单页面
 */
class BillListActivity : BaseListActivity<BillInfo>() {
    /**
     * bindItemView sends each row to the binder for its view type, and getViewIdByType picks that
     * type's layout. Any type other than 1–3 gets item_view_fake and is not bound.
     */
    override fun getmAdapter(): BasicMultipleAdapter<BillInfo> {
        return object : BasicMultipleAdapter<BillInfo>() {
            override fun bindItemView(viewType: Int, pos: Int, holder: BaseHolder<BillInfo>?, t: BillInfo) {
                when (viewType) {
                    1 -> bindRefundView(holder, t) //退还
                    2 -> bindBookingView(holder, t) //定金
                    3 -> bindBillView(holder, t) //正常账单
                }
            }

            override fun getViewIdByType(viewType: Int) = when (viewType) {
                1 -> R.layout.item_bill_refund_layout
                2 -> R.layout.item_booking_layout
                3 -> R.layout.item_bill_layout
                else -> R.layout.item_view_fake
            }

            /**
             * Both refunds and deposits have bill_type 4, so the status-50 check must come first.
             * For example, type 4 with status 50 gives 1, type 4 with status 20 gives 2, and type
             * 1 with status 50 gives 3.
             */
            override fun getItemViewType(position: Int): Int {
                if (mList!![position].bill_type == 4) {
                    if (mList!![position].bill_status == 50) {

                        return 1
                    }
                }
                if (mList!![position].bill_type == 4) {
                    return 2
                }

                return 3
            }

            /**
             * 正常账单的view
             */
            fun bindBillView(holder: BaseHolder<BillInfo>?, t: BillInfo) {
                // holder is force-unwrapped, so binding with a null holder throws.
                val view: View = holder!!.itemView
                view.find<TextView>(R.id.tv_code).text = String.format("账单编号：%s", t.bill_code)
                // Both branches set a colour, so a recycled row never keeps the previous item's
                // colour. Status 70 uses color_c5 and every other status uses color_c3.
                if (t.bill_status == 70)
                    view.find<TextView>(R.id.tv_state).textColor = ResourceUtils.getColor(R.color.color_c5)
                else
                    view.find<TextView>(R.id.tv_state).textColor = ResourceUtils.getColor(R.color.color_c3)
                view.find<TextView>(R.id.tv_state).text = Const.billStatusString(t.bill_status)
                // The timestamps are in seconds and are multiplied by 1000 to get milliseconds for
                // formatting, giving a "start-end" day range.
                view.find<TextView>(R.id.tv_bill_date).text = TimeUtils.formatDateToDay(t.start_time * 1000) + "-" + TimeUtils.formatDateToDay(t.end_time * 1000)
                view.find<TextView>(R.id.tv_amount).text = CommonUtils.getPrice(t.payable_amount)
                // The deadline text is reset on every bind, so an overdue span set for an earlier
                // item does not linger on a recycled row.
                view.find<TextView>(R.id.tv_dead_date).text = TimeUtils.formatDateToDay(t.latest_time * 1000)
                view.find<TextView>(R.id.tv_house_name).text = t.house_name
                // Only statuses 10 and 20 can show the overdue hint.
                if (t.bill_status == 10 || t.bill_status == 20) {
                    // num is the number of seconds elapsed since latest_time, and it is negative
                    // before the deadline.
                    val num = Date().time / 1000 - t.latest_time
                    // The hint appears only once more than a full day has passed. Exactly 86400
                    // seconds shows nothing, while 129600 seconds shows "已超时1天", because the
                    // integer division below drops the partial day.
                    if (num > 60 * 60 * 24) {
                        val day = num / (60 * 60 * 24)
                        // The deadline text is rebuilt as the date in dark grey followed by the
                        // overdue day count in red.
                        val builder = SpanUtils()
                                .append(view.find<TextView>(R.id.tv_dead_date).text).setForegroundColor(Color.parseColor("#333333"))
                                .append(String.format("  (已超时%s天)", day)).setForegroundColor(Color.parseColor("#FF6F5C"))
                                .create()
                        view.find<TextView>(R.id.tv_dead_date).text = builder
                    }
                }


                // Taps do nothing when bill_code is empty. The !! is reached only after that
                // check.
                view.setOnClickListener {
                    if (!StringChecker.isEmpty(t.bill_code))
                        ActivityHelper.openBillDetail(view, t.bill_code!!)
                }
            }
        }
    }

    /**
     * 定金view
     */
    private fun bindBookingView(holder: BaseHolder<BillInfo>?, t: BillInfo) {
        // Deposit rows show booking_code, booking_time and booking_amount instead of the bill's
        // own code, period and payable amount. The date includes time via formatDate.
        val view = holder!!.itemView
        view.find<TextView>(R.id.tv_code_booking).text = String.format("定金单号：%s", t.booking_code)
        view.find<TextView>(R.id.tv_state_booking).text = Const.billStatusString(t.bill_status)
        view.find<TextView>(R.id.tv_house_name_booking).text = t.house_name
        view.find<TextView>(R.id.tv_bill_date_booking).text = TimeUtils.formatDate(t.booking_time * 1000)
        view.find<TextView>(R.id.tv_amount_booking).text = CommonUtils.getPrice(t.booking_amount)
        if (t.bill_status == 70)
            view.find<TextView>(R.id.tv_state_booking).textColor = ResourceUtils.getColor(R.color.color_c5)
        else
            view.find<TextView>(R.id.tv_state_booking).textColor = ResourceUtils.getColor(R.color.color_c3)
        view.setOnClickListener {
            if (!StringChecker.isEmpty(t.bill_code))
                ActivityHelper.openBillDetail(view, t.bill_code!!)
        }


    }

    /**
     * 退还的view
     */
    private fun bindRefundView(holder: BaseHolder<BillInfo>?, t: BillInfo) {
        // Refund rows read the same booking fields as deposit rows and add a note that the amount
        // goes back to the balance.
        val view = holder!!.itemView
        view.find<TextView>(R.id.tv_code_checkout).text = String.format("退还单号：%s", t.booking_code)
        view.find<TextView>(R.id.tv_state_checkout).text = Const.billStatusString(t.bill_status)
        view.find<TextView>(R.id.tv_house_name_checkout).text = t.house_name
        view.find<TextView>(R.id.tv_bill_date_checkout).text = TimeUtils.formatDate(t.booking_time * 1000)
        view.find<TextView>(R.id.tv_amount_checkout).text = CommonUtils.getPrice(t.booking_amount) + "（退还至余额）"
        view.setOnClickListener {
            if (!StringChecker.isEmpty(t.bill_code))
                ActivityHelper.openBillDetail(view, t.bill_code!!)
        }
        if (t.bill_status == 70)
            view.find<TextView>(R.id.tv_state_checkout).textColor = ResourceUtils.getColor(R.color.color_c5)
        else
            view.find<TextView>(R.id.tv_state_checkout).textColor = ResourceUtils.getColor(R.color.color_c3)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageTitle("账单管理")

    }

    /**
     * When the already-running activity receives a new intent, auto-refreshing the layout reloads
     * the list. The ?. call skips this if the layout is not found.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoRefresh()
    }

    /**
     * page and pageSize come from the base list. A failure shows the failed-refresh state only
     * for the first page, and null data is treated as an empty page.
     */
    override fun refreshData() {
        NetManager.getInstance().create(AJService::class.java).getBillList(
                PageParams(page, pageSize)
        ).proxyNet({
            //onFail
            if (page == 1) {
                refreshFail()
            }
        }, {
            //onSuccess
            if (it.data != null)
                refreshLogic(it.data.bill_info)
            else
                refreshLogic(ArrayList<BillInfo>())

        })
    }


    /*
    * 加载更多
    * */
    override fun loadMoreData() {
        // This sends the same request as refreshData for the current page. A failure only shows
        // the server message in a toast and leaves the list untouched, and null data is passed on
        // as an empty page.
        NetManager.getInstance().create(AJService::class.java).getBillList(
                PageParams(page, pageSize)
        ).proxyNet({
            //onFail
            ToastAny.showToast(this, it?.msg)

        }, {
            //onSuccess
            if (it.data != null) {
                loadMoreLogic(it.data.bill_info)
            } else {
                loadMoreLogic(ArrayList<BillInfo>())
            }

        })
    }
}
