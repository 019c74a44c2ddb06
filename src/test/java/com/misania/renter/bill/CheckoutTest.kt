/*
 * J31 for the seeded renter: 退租 on the lived-in contract previews the fees for today, then for a
 * picked date; confirming submits the checkout. The contract list then shows the contract ended,
 * and the checkout record holds the picked date and the previewed total.
 */
package com.misania.renter.bill

import android.view.ViewGroup
import com.misania.renter.AppTest
import com.misania.renter.contract.ContractApplyListActivity
import com.misania.renter.contracts
import com.misania.renter.dialogWith
import com.misania.renter.main.MainActivity
import com.misania.renter.pickDate
import kotlinx.android.synthetic.main.activity_checkout_detail.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar

class CheckoutTest : AppTest() {

    @Test
    fun theRenterPreviewsTheFeesForADateAndChecksOut() {
        val main = startApp()
        login()
        click(main, "我的")
        val list = contracts(main)
        click(list, "退租")
        val checkout = follow(list, CheckoutDetailActivity::class.java)
        waitFor("the preview") { findText(checkout.window.decorView, "确认并退租") != null }
        assertTrue(texts(checkout).containsAll(listOf("退租说明", "租金", "电费", "¥35.5", "押金", "¥2940.0")))
        val today = checkout.tv_total_amount.text.toString()

        val date = Calendar.getInstance().apply { add(Calendar.DATE, 3) }
        val day = SimpleDateFormat("yyyy.MM.dd").format(date.time)
        click(checkout, "退租日期")
        pickDate("申请退租日期", date)
        waitFor("the fees on that date") { findText(checkout.cell_apply_date, day) != null && checkout.tv_total_amount.text.toString() != today }
        val total = checkout.tv_total_amount.text.toString()
        click(checkout, "确认并退租")
        // The dialog's title says 确认退租 too: tap the action beside 我再想想.
        click(findText(dialogWith("我再想想").window!!.decorView, "我再想想")!!.parent as ViewGroup, "确认退租")
        follow(checkout, MainActivity::class.java)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您的退租申请已提交"))

        assertTrue(texts(contracts(main)).contains("已终止"))
        click(main, "合同申请")
        val records = follow(main, ContractApplyListActivity::class.java)
        waitFor("the checkout record") { findText(records.window.decorView, "退租完成") != null }
        click(records, "退租完成")
        val record = follow(records, CheckoutDetailActivity::class.java)
        waitFor("the record") { findText(record.cell_apply_date, day) != null }
        assertEquals(total, record.tv_total_amount.text.toString())
        assertFalse(texts(record).contains("确认并退租"))
    }
}
