/*
 * Lists the coupons that apply to one bill and returns the user's choice to the caller. The bill
 * code arrives as a string extra under common_key and is sent with the page and page size on every
 * request. The chosen CouponData goes back under the same key with RESULT_OK. Tapping a row
 * returns that coupon, while the bottom button returns a synthetic coupon so the caller can clear
 * its choice. Each row is tinted and badged according to the coupon's status.
 */
package com.misania.renter.account.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.getResColor
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.BaseListActivity
import com.misania.renter.common.proxyNet
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.account.CouponData
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.braratro.framework.util.TimeUtils

/**
 * 账单模块选择优惠券
 */
class BillCouponListActivity : BaseListActivity<CouponData>() {
    companion object {
        const val REQUEST_CODE = 161
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initItemClick()

        findViewById<QMUIAlphaButton>(R.id.btn).setOnClickListener {
            val intent = Intent()
            // Id 0 and amount 0.0 let the caller treat this as no discount while still receiving a
            // CouponData under the same key as a real pick.
            val couponData = CouponData().apply {
                id = 0L
                name = "不使用优惠券"
                amount = 0.0
            }
            intent.putExtra("common_key", couponData)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun initItemClick() {
        // This runs after super.onCreate, so the listener is attached only if the base class has
        // already built the adapter; otherwise rows are not clickable.
        adapter?.let {
            it.setOnItemClick(object : BasicAdapter.OnItemClickListener<CouponData> {
                override fun onItemClick(pos: Int, view: View, t: CouponData) {
                    val intent = Intent()
                    intent.putExtra("common_key", t)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            })
        }
    }

    override var pageTitle: String? = "我的优惠券"
    override var loadMore: Boolean = false
    override var showBtn: Boolean = true
    override var btnText: String = "不使用优惠券"

    override fun getmAdapter(): BasicAdapter<CouponData> {
        return object : BasicAdapter<CouponData>(R.layout.item_coupon) {
            override fun bindItemView(pos: Int, holder: BaseHolder<CouponData>?, t: CouponData) {
                // Every branch of initColor and initFlag sets all the values it touches, so a
                // recycled row never keeps another coupon's colours or badge.
                val itemView = holder!!.itemView
                itemView.findViewById<TextView>(R.id.tv_coupon_name).text = t.name
                initColor(itemView, t.status)

                itemView.findViewById<TextView>(R.id.tv_date).text = getDateStr(t)

                itemView.findViewById<TextView>(R.id.tv_mount).text = t.value_str
                itemView.findViewById<TextView>(R.id.tv_unit).text = t.unit

                itemView.findViewById<TextView>(R.id.tv_desc).text = t.description

                initFlag(itemView, t)
            }
        }
    }

    private fun getDateStr(t: CouponData): String {
        // Both timestamps are multiplied by 1000 before formatting. For example, a valid_start of
        // 1500000000 is passed as 1500000000000, and the two formatted days are joined with a
        // hyphen.
        return "有效期 ${TimeUtils.formatDateToDay(t.valid_start * 1000)}-${TimeUtils.formatDateToDay(t.valid_end * 1000)}"
    }

    private fun initFlag(itemView: View, t: CouponData) {
        val tvState = itemView.findViewById<QMUIRoundButton>(R.id.tv_state)
        val bg = tvState.background as QMUIRoundButtonDrawable

        // Statuses 1 and 3 draw the badge filled and outlined in color_c5, and status 2 uses
        // color_c3, each with stroke width 1. Any other status hides the badge with INVISIBLE, so
        // it still takes its space in the layout.
        if (t.status == 1) {
            bg.setBgData(ContextCompat.getColorStateList(this, R.color.color_c5))
            bg.setStrokeData(1, ContextCompat.getColorStateList(this, R.color.color_c5))
            tvState.visibility = View.VISIBLE
            tvState.text = "已使用"
        } else if (t.status == 2) {
            bg.setStrokeData(1, ContextCompat.getColorStateList(this, R.color.color_c3))
            bg.setBgData(ContextCompat.getColorStateList(this, R.color.color_c3))
            tvState.visibility = View.VISIBLE
            tvState.text = "即将过期"
        } else if (t.status == 3) {
            bg.setStrokeData(1, ContextCompat.getColorStateList(this, R.color.color_c5))
            bg.setBgData(ContextCompat.getColorStateList(this, R.color.color_c5))
            tvState.visibility = View.VISIBLE
            tvState.text = "已过期"
        } else {
            tvState.visibility = View.INVISIBLE
        }
    }

    private fun initColor(view: View, status: Int) {
        // Statuses 1 and 3 grey all four texts with color_c5. Other statuses use color_c4 for name
        // and unit and color_c3 for date and amount. The description is not recoloured here.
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


    override fun refreshData() {
        val service = NetManager.getInstance().create(AJService::class.java)
        service.getCouponInfo(
            mapOf(
                Pair("bill_code", intent.getStringExtra("common_key")),
                Pair("page", getPage().toString()),
                Pair("page_size", getPageSize().toString())
            )
        ).proxyNet({
            refreshFail()
        }) {
            // The opt-out button is enabled only when this page returns entries.
            findViewById<QMUIAlphaButton>(R.id.btn).isEnabled = ListChecker.isNotEmpty(it.data)
            refreshLogic(it.data)
        }
    }

    /**
     * This sends the same request as refreshData. Results go to loadMoreLogic and the error object
     * to loadMoreErr, whereas refreshData reports failure through refreshFail without it.
     */
    override fun loadMoreData() {
        val service = NetManager.getInstance().create(AJService::class.java)
        service.getCouponInfo(
            mapOf(
                Pair("bill_code", intent.getStringExtra("common_key")),
                Pair("page", getPage().toString()),
                Pair("page_size", getPageSize().toString())
            )
        ).proxyNet({ loadMoreErr(it) }) {
            loadMoreLogic(it.data)
        }
    }

}
