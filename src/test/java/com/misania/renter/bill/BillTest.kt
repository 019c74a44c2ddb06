/*
 * J33-J37, the seed renter's bills: the list with its rent, deposit and refund rows and the
 * overdue days, the detail with the best coupon and the balance box, the coupon picker, and
 * paying: a part by WeChat Pay and the rest by Alipay (both unpaid here until the test plays the
 * provider), a deposit paid at once from the balance, each ending on the pay-success page; a
 * refused zero-amount order (the session ended) leaves the pay page usable.
 */
package com.misania.renter.bill

import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.misania.renter.AppTest
import com.misania.renter.R
import com.misania.renter.account.adapter.BillCouponListActivity
import com.misania.renter.common.view.CommonCellView
import com.misania.renter.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.android.synthetic.main.activity_bill_detail.*
import kotlinx.android.synthetic.main.activity_list.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@Config(shadows = [ShadowPayTask::class])
class BillTest : AppTest() {

    @Before
    fun alipayAbsent() {
        ShadowPayTask.provider = { "4000" }
    }

    /** Logs in and opens 账单管理 from the Mine tab. */
    private fun bills(): BillListActivity {
        val main = startApp()
        click(main, "我的")
        login()
        click(main, "账单管理")
        val list = follow(main, BillListActivity::class.java)
        waitFor("the bills") { findText(list.window.decorView, "待支付") != null }
        return list
    }

    /** Drags the list up, as a finger does, until [text] shows (scrolling and loading more). */
    private fun swipeTo(list: BillListActivity, text: String) {
        val view = list.refresh_layout
        repeat(20) {
            if (findText(view, text) != null) return
            val x = view.width / 2f
            val h = view.height.toFloat()
            val down = SystemClock.uptimeMillis()
            fun touch(action: Int, ms: Long, y: Float) = MotionEvent.obtain(down, down + ms, action, x, y, 0).let {
                view.dispatchTouchEvent(it)
                it.recycle()
            }
            // Slow moves and a pause before lifting the finger: a drag, not a fling.
            touch(MotionEvent.ACTION_DOWN, 0, h * 0.9f)
            for (i in 1..8) touch(MotionEvent.ACTION_MOVE, i * 50L, h * (0.9f - i * 0.1f))
            touch(MotionEvent.ACTION_UP, 1000, h * 0.1f)
            val end = System.currentTimeMillis() + 300
            while (findText(view, text) == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
        assertTrue("no \"$text\" in ${texts(view)}", findText(view, text) != null)
    }

    /** The detail of the unpaid rent bill, once its best coupon has arrived. */
    private fun unpaidBill(): BillDetailActivity {
        val list = bills()
        click(list, "待支付")
        val detail = follow(list, BillDetailActivity::class.java)
        waitFor("the best coupon") { detail.view_coupon.mVal == "¥-50.0" }
        return detail
    }

    private fun pay(detail: BillDetailActivity): PayActivity {
        click(detail, "立即支付")
        val pay = follow(detail, PayActivity::class.java)
        waitFor("the pay info") { pay.findViewById<TextView>(R.id.tv_amount).text.isNotEmpty() }
        return pay
    }

    /** Plays WeChat answering the pay request: its result goes to WXPayEntryActivity as the SDK sends it. */
    private fun weChatAnswers(errCode: Int) {
        val app = RuntimeEnvironment.getApplication()
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            bundle = Bundle().also {
                PayResp().apply { this.errCode = errCode }.toBundle(it)
                it.putString("wx_token_key", "com.tencent.mm.openapi.token")
            }
            content = "weixin://sendresp"
            token = "com.tencent.mm.openapi.token"
        })
        val entry = launch(WXPayEntryActivity::class.java, shadowOf(app).nextStartedActivity)
        assertTrue(entry.isFinishing)
    }

    @Test
    fun j33ListShowsRentDepositAndRefundRowsAndOverdueDays() {
        val list = bills()
        val overdue = texts(list).first { it.contains("已超时") }
        assertTrue(overdue, Regex(".*\\(已超时[1-9]\\d*天\\)").matches(overdue))
        assertTrue(texts(list).contains("¥3090"))

        swipeTo(list, "¥200（退还至余额）")
        val rows = texts(list)
        assertTrue(rows.toString(), rows.any { it.startsWith("退还单号：YD") })
        assertTrue(rows.toString(), rows.any { it.startsWith("定金单号：YD") })
        assertTrue(rows.toString(), rows.contains("¥500"))
    }

    @Test
    fun j33AFailedFirstPageShowsTheErrorView() {
        val main = startApp()
        click(main, "我的")
        login()
        server.stop()
        click(main, "账单管理")
        val list = follow(main, BillListActivity::class.java)
        waitFor("the error view") { findText(list.window.decorView, "加载失败") != null }
    }

    @Test
    fun j34DetailTakesTheBestCouponAndTheBalance() {
        val detail = unpaidBill()
        waitFor("the balance box") { detail.balance_cl.visibility == View.VISIBLE }
        assertEquals("您有余额¥500.0可用于抵扣总额", detail.tv_balance.text.toString())
        assertEquals("¥3040.0", detail.tv_bill_amount.text.toString())
        click(detail, "使用余额")
        assertEquals("¥2540.0", detail.tv_bill_amount.text.toString())

        // The backend takes the coupon and the balance: 500 paid, 2540 to pay.
        val pay = pay(detail)
        assertTrue(texts(pay).toString(), texts(pay).containsAll(listOf("¥3090.00", "¥500.00", "¥2540.00")))
    }

    @Test
    fun j35PickingNoCouponThenTheBillCoupon() {
        val detail = unpaidBill()
        click(detail, "优惠券")
        val coupons = follow(detail, BillCouponListActivity::class.java)
        waitFor("the bill coupons") { findText(coupons.window.decorView, "账单抵扣券") != null }
        assertFalse(texts(coupons).contains("新人签约立减"))
        click(coupons, "不使用优惠券")
        deliverResult(detail, coupons)
        assertEquals("不使用优惠券", detail.view_coupon.mVal)
        assertEquals("¥3090.0", detail.tv_bill_amount.text.toString())

        click(detail, "优惠券")
        val again = follow(detail, BillCouponListActivity::class.java)
        waitFor("the bill coupons") { findText(again.window.decorView, "账单抵扣券") != null }
        click(again, "账单抵扣券")
        deliverResult(detail, again)
        assertEquals("-¥50.0", detail.view_coupon.mVal)
        assertEquals("¥3040.0", detail.tv_bill_amount.text.toString())
        assertTrue(texts(pay(detail)).contains("¥3040.00"))
    }

    @Test
    fun j36PartByWeChatThenTheRestByAlipay() {
        val pay = pay(unpaidBill())
        // Only bills of 3000 and more can be paid in part, a thousand less at a time.
        pay.findViewById<View>(R.id.iv_minus).performClick()
        assertEquals("¥2040.00", pay.findViewById<TextView>(R.id.pay_bill_amount).text.toString())
        click(pay, "确认支付")
        waitFor("the WeChat order") { server.lastPaymentId() > 0 }
        val weChatOrder = server.lastPaymentId()
        // WeChat is absent: nothing answers, the page still asks for the whole amount.
        assertFalse(pay.isFinishing)
        assertEquals("¥3040.00", pay.findViewById<CommonCellView>(R.id.view_to_pay).mVal)

        server.notifyPaid(weChatOrder, true)
        weChatAnswers(0)
        waitFor("the pay check") { pay.isFinishing }
        val done = follow(pay, PaySuccessActivity::class.java)
        assertTrue(texts(done).contains("账单已支付"))
        click(done, "查看账单")
        val part = follow(done, BillDetailActivity::class.java)
        waitFor("the bill") { part.payed_ll.visibility == View.VISIBLE }
        assertEquals("¥2040", part.view_paid.mVal)
        assertEquals("¥1000", part.view_to_pay.mVal)

        // Alipay without its app answers unpaid; then it pays.
        val rest = pay(part)
        click(rest, "支付宝支付")
        click(rest, "确认支付")
        waitFor("Alipay's answer") { ShadowToast.getTextOfLatestToast() == "支付失败请重试" }
        assertNotEquals(weChatOrder, server.lastPaymentId())
        ShadowPayTask.provider = {
            server.notifyPaid(server.lastPaymentId(), true)
            "9000"
        }
        click(rest, "确认支付")
        waitFor("the pay check") { rest.isFinishing }
        val paid = follow(rest, PaySuccessActivity::class.java)
        paid.onBackPressed()
        val list = follow(paid, BillListActivity::class.java)
        waitFor("the bills") { texts(list).any { it.startsWith("账单编号") } }
        val rows = texts(list)
        assertEquals("支付成功", rows[rows.indexOfFirst { it.startsWith("账单编号") } + 1])
    }

    /** The pay page of the ¥300 deposit once the balance covers it: nothing is left to pay. */
    private fun depositCoveredByTheBalance(): PayActivity {
        val list = bills()
        swipeTo(list, "¥300")
        click(list, "¥300")
        val detail = follow(list, BillDetailActivity::class.java)
        waitFor("the balance box") { detail.balance_cl.visibility == View.VISIBLE }
        click(detail, "使用余额")
        assertEquals("¥0.00", detail.tv_bill_amount.text.toString())
        val pay = pay(detail)
        assertEquals("¥0.00", pay.findViewById<TextView>(R.id.pay_bill_amount).text.toString())
        return pay
    }

    @Test
    fun j36ADepositCoveredByTheBalanceIsPaidAtOnce() {
        val pay = depositCoveredByTheBalance()
        click(pay, "确认支付")
        waitFor("the zero order") { pay.isFinishing }
        val done = follow(pay, PaySuccessActivity::class.java)
        click(done, "查看账单")
        val paid = follow(done, BillDetailActivity::class.java)
        waitFor("the bill") { paid.tv_store.text.isNotEmpty() }
        assertEquals(View.GONE, paid.bottom_cl.visibility)
    }

    @Test
    fun j36AARefusedZeroOrderLeavesThePageUsable() {
        val pay = depositCoveredByTheBalance()
        server.endSessions(SEED_MOBILE)
        click(pay, "确认支付")
        waitFor("the refusal") { pay.dialog?.isShowing == false }
        assertFalse(pay.isFinishing)
    }
}
