/*
 * J54, my coupons: the seed renter's three coupons with their badges; the bill coupon, once taken
 * by a bill on its pay page, shows as used.
 */
package com.misania.renter.account

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.misania.renter.AppTest
import com.misania.renter.R
import com.misania.renter.bill.BillDetailActivity
import com.misania.renter.bill.BillListActivity
import com.misania.renter.bill.PayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CouponListTest : AppTest() {

    /** The badge on the row of the coupon [name], or "" when it has none. */
    private fun badge(coupons: Activity, name: String): String {
        // Finds the view showing the coupon's name anywhere on the page, and fails with the page's
        // texts in the message when it is absent, so a missing coupon is reported instead of
        // surfacing as a null error further down.
        var row = findText(coupons.window.decorView, name) ?: throw AssertionError("no $name in ${texts(coupons)}")
        // Climbs from the text view until its parent is the RecyclerView, which makes row the
        // coupon's own item view, so tv_state is looked up only inside that coupon's row and not
        // in a neighbour's.
        while (row.parent !is RecyclerView) row = row.parent as View
        val state = row.findViewById<View>(R.id.tv_state)
        // A badge view that is present but not VISIBLE counts as no badge, giving ""; single()
        // fails if the visible badge does not yield exactly one text.
        return if (state.visibility == View.VISIBLE) texts(state).single() else ""
    }

    private fun coupons(main: Activity): CouponListActivity {
        click(main, "我的优惠券")
        val coupons = follow(main, CouponListActivity::class.java)
        // The bill coupon's name is the wait target, so the helper returns only once that row is
        // on screen and every badge read comes from the loaded list.
        waitFor("the coupons") { findText(coupons.window.decorView, "账单抵扣券") != null }
        return coupons
    }

    @Test
    fun j54CouponsWithTheirBadges() {
        val main = startApp()
        click(main, "我的")
        login()
        val coupons = coupons(main)
        // The texts go into the failure message, so a wrong amount or condition shows the whole
        // page.
        assertTrue(texts(coupons).toString(), texts(coupons).containsAll(listOf("200", "元", "签约或续约可用")))
        assertEquals("", badge(coupons, "新人签约立减"))
        assertEquals("即将过期", badge(coupons, "续约优惠券"))
        assertEquals("", badge(coupons, "账单抵扣券"))

        click(main, "账单管理")
        val bills = follow(main, BillListActivity::class.java)
        waitFor("the bills") { findText(bills.window.decorView, "待支付") != null }
        click(bills, "待支付")
        val bill = follow(bills, BillDetailActivity::class.java)
        // The bill detail shows the discount line "¥-50.0" once it has chosen a coupon; the pay
        // step below starts only after that.
        waitFor("the best coupon") { findText(bill.window.decorView, "¥-50.0") != null }
        click(bill, "立即支付")
        val pay = follow(bill, PayActivity::class.java)
        // The pay page's amount appearing marks the pay info as loaded. The coupon list is then
        // opened again from main, so its badges are read from a fresh load.
        waitFor("the pay info") { findText(pay.window.decorView, "¥3040.00") != null }
        assertEquals("已使用", badge(coupons(main), "账单抵扣券"))
    }
}
