/*
 * Shows the user's coupons as a paged list: the base list activity calls refreshData or
 * loadMoreData, and both request the same coupon endpoint with the current page and pageSize, then
 * hand the data or error back to the base class. The adapter from getmAdapter fills each row's
 * text and then applies two status-based styles: text colours from initColor and a badge from
 * initFlag. Status 1 is labelled used, 2 about to expire and 3 expired; any other status shows no
 * badge.
 */
package com.misania.renter.account

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.getResColor
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.BaseListActivity
import com.misania.renter.common.proxyNet
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.account.CouponData
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.braratro.framework.util.TimeUtils

class CouponListActivity : BaseListActivity<CouponData>() {

    companion object {
        const val REQUEST_CODE = 0xA1
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setPageTitle("我的优惠券")
    }

    /**
     * Builds the row adapter, which finds each row view by id on the holder's itemView; the holder
     * is asserted non-null, so a null holder throws.
     */
    override fun getmAdapter(): BasicAdapter<CouponData> {
        return object : BasicAdapter<CouponData>(R.layout.item_coupon) {
            override fun bindItemView(pos: Int, holder: BaseHolder<CouponData>?, t: CouponData) {
                val item = holder!!.itemView
                item.findViewById<TextView>(R.id.tv_coupon_name).text =  t.name
                //判断状态，更改颜色样式
                this@CouponListActivity.initColor(item, t.status)

                item.findViewById<TextView>(R.id.tv_date).text = this@CouponListActivity.getDateStr(t)
                item.findViewById<TextView>(R.id.tv_mount).text = t.value_str
                item.findViewById<TextView>(R.id.tv_unit).text = t.unit
                item.findViewById<TextView>(R.id.tv_desc).text = t.description
                //flag
                item.initFlag(t)
            }
        }
    }

    private fun getDateStr(t: CouponData) : String {
        // Both timestamps are multiplied by 1000 before formatting, so a valid_start of 1600000000
        // is passed as 1600000000000. The text is 有效期 followed by the start day and end day joined
        // by a hyphen.
        return "有效期 ${TimeUtils.formatDateToDay(t.valid_start*1000)}-${TimeUtils.formatDateToDay(t.valid_end*1000)}"
    }

    /**
     * Styles the tv_state round button. Statuses 1 and 3 get a c5 fill and a 1-unit c5 stroke, and
     * status 2 gets c3. The drawable is changed in place through the button's background, so the
     * cast throws if the layout gives the button a different background.
     */
    private fun View.initFlag(t: CouponData) {
        val btn = this.findViewById<QMUIRoundButton>(R.id.tv_state)
        var drawable = btn.background as QMUIRoundButtonDrawable
        if (t.status == 1) {
            drawable.setBgData(ContextCompat.getColorStateList(this@CouponListActivity, R.color.color_c5))
            drawable.setStrokeData(1, ContextCompat.getColorStateList(this@CouponListActivity, R.color.color_c5))
            this.findViewById<QMUIRoundButton>(R.id.tv_state).visibility = View.VISIBLE
            this.findViewById<QMUIRoundButton>(R.id.tv_state).text = "已使用"
        } else if (t.status == 2) {
            drawable.setStrokeData(1, ContextCompat.getColorStateList(this@CouponListActivity, R.color.color_c3))
            drawable.setBgData(ContextCompat.getColorStateList(this@CouponListActivity, R.color.color_c3))
            this.findViewById<QMUIRoundButton>(R.id.tv_state).visibility = View.VISIBLE
            this.findViewById<QMUIRoundButton>(R.id.tv_state).text = "即将过期"
        } else if (t.status == 3) {
            drawable.setStrokeData(1, ContextCompat.getColorStateList(this@CouponListActivity, R.color.color_c5))
            drawable.setBgData(ContextCompat.getColorStateList(this@CouponListActivity, R.color.color_c5))
            this.findViewById<QMUIRoundButton>(R.id.tv_state).visibility = View.VISIBLE
            this.findViewById<QMUIRoundButton>(R.id.tv_state).text = "已过期"
        }else {
            // INVISIBLE rather than GONE keeps the badge's space in the row, so the layout does
            // not shift.
            this.findViewById<QMUIRoundButton>(R.id.tv_state).visibility = View.INVISIBLE
        }
    }

    /**
     * Statuses 1 and 3 grey out the name, date, amount and unit with c5. Every other status,
     * including 2, gets c4 for the name and unit and c3 for the date and amount. The description
     * colour is never set here.
     */
    private fun initColor(view: View, status: Int) {
        //不可用
        if (status == 1 || status == 3) {
            view.findViewById<TextView>(R.id.tv_coupon_name).setTextColor(getResColor(R.color.color_c5))
            view.findViewById<TextView>(R.id.tv_date).setTextColor(getResColor(R.color.color_c5))
            view.findViewById<TextView>(R.id.tv_mount).setTextColor(getResColor(R.color.color_c5))
            view.findViewById<TextView>(R.id.tv_unit).setTextColor(getResColor(R.color.color_c5))
        } else {
            view.findViewById<TextView>(R.id.tv_coupon_name).setTextColor(getResColor(R.color.color_c4))
            view.findViewById<TextView>(R.id.tv_date).setTextColor(getResColor(R.color.color_c3))
            view.findViewById<TextView>(R.id.tv_mount).setTextColor(getResColor(R.color.color_c3))
            view.findViewById<TextView>(R.id.tv_unit).setTextColor(getResColor(R.color.color_c4))
        }
    }

    /**
     * On failure this calls refreshFail without the error. On success it passes the response data
     * to refreshLogic.
     */
    override fun refreshData() {
        val service = NetManager.getInstance().create(AJService::class.java)
        service.getAllCoupon(mapOf("page" to page.toString(), "page_size" to pageSize.toString())).proxyNet(
                {
                    refreshFail()
                },
                {
                  this.refreshLogic(it.data)
                })
    }

    /**
     * This sends the same request as refreshData, using whatever page holds at call time. Errors
     * go to loadMoreErr with the error object.
     */
    override fun loadMoreData() {
        val service = NetManager.getInstance().create(AJService::class.java)
        service.getAllCoupon(mapOf("page" to page.toString(), "page_size" to pageSize.toString())).proxyNet(
                {
                    loadMoreErr(it)
                },
                {
                    this.loadMoreLogic(it.data)
                })
    }
}
