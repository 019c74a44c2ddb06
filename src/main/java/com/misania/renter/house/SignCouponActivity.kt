/*
 * Lists the coupons that can be applied to a signing and returns the chosen one to the caller. The
 * request parameters come from a SignCouponParams in the intent, with page and page_size added
 * from BaseListActivity. Tapping a row finishes with RESULT_OK and that CouponData under
 * "common_key". The bottom button finishes the same way with a placeholder coupon meaning none.
 * Each row is coloured and labelled from its status, and all of these values are set on every bind
 * so recycled rows never keep stale state.
 */
package com.misania.renter.house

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
import com.misania.renter.model.account.SignCouponParams
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.braratro.framework.util.TimeUtils

class SignCouponActivity : BaseListActivity<CouponData>() {
    /**
     * These overrides configure BaseListActivity, with a bottom button for declining a coupon and
     * no load-more.
     */
    override var showBtn: Boolean = true
    override var btnText: String = "不使用优惠券"
    override var loadMore: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageTitle = "我的优惠券"
        initItemClick()
        findViewById<QMUIAlphaButton>(R.id.btn).setOnClickListener {
            val intent = Intent()
            // Id 0 and amount 0.0 mark the no-coupon choice, so the caller always receives a
            // CouponData whichever way the screen closes.
            val coupon = CouponData()
            coupon.id = 0
            coupon.name = "不使用优惠券"
            coupon.amount = 0.0
            intent.putExtra("common_key", coupon)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Runs after super.onCreate so the base adapter exists. With a null adapter the safe call
     * registers nothing.
     */
    private fun initItemClick() {
        adapter?.setOnItemClick(object : BasicAdapter.OnItemClickListener<CouponData> {
            override fun onItemClick(pos: Int, view: View, t: CouponData) {
                val intent = Intent()
                intent.putExtra("common_key", t)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    override fun getmAdapter(): BasicAdapter<CouponData> {
        return object : BasicAdapter<CouponData>(R.layout.item_coupon) {
            override fun bindItemView(pos: Int, holder: BaseHolder<CouponData>?, t: CouponData) {
                // Assumes the adapter always passes a holder.
                val item = holder!!.itemView
                item.findViewById<TextView>(R.id.tv_coupon_name).text = t.name
                initColor(item, t.status)
                item.findViewById<TextView>(R.id.tv_date).text = getDateStr(t)
                item.findViewById<TextView>(R.id.tv_mount).text = t.value_str
                item.findViewById<TextView>(R.id.tv_unit).text = t.unit
                item.findViewById<TextView>(R.id.tv_desc).text = t.description
                initFlag(item, t)
            }
        }
    }

    private fun getDateStr(t: CouponData): String {
            // Both ends are multiplied by 1000 before formatting, so a value such as 86400 becomes
            // 86400000.
            return "有效期 ${TimeUtils.formatDateToDay(t.valid_start * 1000)}-${TimeUtils.formatDateToDay(t.valid_end * 1000)}"
    }

    /**
     * Status 1 shows "已使用" in colour c5, status 2 shows "即将过期" in c3, and status 3 shows "已过期" in
     * c5. Any other status hides the badge with INVISIBLE, which keeps its space in the row, and
     * leaves the drawable untouched.
     */
    private fun initFlag(view: View, t: CouponData) {
        val drawable = view.findViewById<QMUIRoundButton>(R.id.tv_state).background as QMUIRoundButtonDrawable
        if (t.status == 1) {
            drawable.setBgData(ContextCompat.getColorStateList(this, R.color.color_c5))
            drawable.setStrokeData(1, ContextCompat.getColorStateList(this, R.color.color_c5))
            view.findViewById<QMUIRoundButton>(R.id.tv_state).visibility = View.VISIBLE
            view.findViewById<QMUIRoundButton>(R.id.tv_state).text = "已使用"
        } else if (t.status == 2) {
            drawable.setStrokeData(1, ContextCompat.getColorStateList(this, R.color.color_c3))
            drawable.setBgData(ContextCompat.getColorStateList(this, R.color.color_c3))
            view.findViewById<QMUIRoundButton>(R.id.tv_state).visibility = View.VISIBLE
            view.findViewById<QMUIRoundButton>(R.id.tv_state).text = "即将过期"
        } else if (t.status == 3) {
            drawable.setStrokeData(1, ContextCompat.getColorStateList(this, R.color.color_c5))
            drawable.setBgData(ContextCompat.getColorStateList(this, R.color.color_c5))
            view.findViewById<QMUIRoundButton>(R.id.tv_state).visibility = View.VISIBLE
            view.findViewById<QMUIRoundButton>(R.id.tv_state).text = "已过期"
        } else {
            view.findViewById<QMUIRoundButton>(R.id.tv_state).visibility = View.INVISIBLE
        }
    }


    private fun initColor(view: View, status: Int) {
        // Statuses 1 and 3 grey all four texts with c5. Otherwise the name and unit use c4 and the
        // date and amount use c3. Every branch sets all four so a recycled row loses its previous
        // colours.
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
        NetManager.getInstance().create(AJService::class.java)
                .getSignCoupon(getQueryParams()).proxyNet({
            refreshFail()
        }, {
            // The decline button is enabled only when the first page returns at least one coupon.
            findViewById<QMUIAlphaButton>(R.id.btn).isEnabled = ListChecker.isNotEmpty(it.data)
            refreshLogic(it.data)
        })
    }

    /**
     * Sends the same request as refreshData, so the page sent is whatever value the base class
     * holds at the time of the call.
     */
    override fun loadMoreData() {
        NetManager.getInstance().create(AJService::class.java)
                .getSignCoupon(getQueryParams()).proxyNet({
            loadMoreErr(it)
        }, {
            loadMoreLogic(it.data)
        })
    }

    companion object {
        const val REQUEST_CODE = 0xa1
    }

    /**
     * Writes page and page_size into the map from the intent's SignCouponParams, overwriting those
     * keys on each call. Requires that parcelable under "common_key".
     */
    private fun getQueryParams(): Map<String, String> {
        val param: SignCouponParams = intent.getParcelableExtra("common_key")
        val map = param.getParams().toMutableMap()
        map["page"] = page.toString()
        map["page_size"] = pageSize.toString()
        return map
    }
}
