/*
 * J25 to J28 and J32 for the seeded renter, whose contract on XH0801 ends in about 15 days: the
 * contract list with its status buttons; renewing it (pay way, coupon, agreement, fees, "马上支付"
 * to the new first bill), with one form after a rotation; the renewal detail; the new contract's
 * detail with its e-contract page and voiding it; the application records with their pay action.
 */
package com.misania.renter.contract

import android.view.View
import android.webkit.WebView
import com.misania.renter.AppTest
import com.misania.renter.bill.BillDetailActivity
import com.misania.renter.house.ProtocolActivity
import com.misania.renter.house.RenewContractActivity
import com.misania.renter.house.RenewContractFragment
import com.misania.renter.house.RenewDetailActivity
import com.misania.renter.main.MainActivity
import com.misania.renter.confirm
import com.misania.renter.contracts
import com.misania.renter.pickItem
import com.misania.renter.tapDialog
import com.misania.renter.turnWheel
import com.tortavo.framework.WebActivity
import kotlinx.android.synthetic.main.fragment_renew_contract.*
import kotlinx.android.synthetic.main.view_common_cell.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The seed renter's contract on XH0801 is lived in. Renewing it creates a second contract in the
 * 签约中 state, and most tests start from that renewal.
 */
class MineContractTest : AppTest() {

    private fun seedRenter(): MainActivity {
        val main = startApp()
        login()
        click(main, "我的")
        return main
    }

    /**
     * The non-null assertion fails the test at once if the button's text is not on screen.
     */
    private fun button(screen: MineContractActivity, text: String) = findText(screen.window.decorView, text)!!

    /** Opens the renewal from the contract list and picks the first pay way, for a month. */
    private fun openRenewal(list: MineContractActivity): RenewContractActivity {
        click(list, "续约")
        val renew = follow(list, RenewContractActivity::class.java)
        // The form's cells belong to a fragment, so the synthetic view is null until that
        // fragment's view exists.
        waitFor("the renewal form") { renew.pay_way_cell != null }
        renew.pay_way_cell.performClick()
        pickItem("付款方式", 0)
        // The total reaches ¥3478.0 only after the fees for the chosen pay way come back, so the
        // wait marks the fees as computed.
        waitFor("the fees") { renew.cell_total_fee.getVal() == "¥3478.0" }
        return renew
    }

    /** J27 up to "马上支付": renews for a month on the first pay way, with the best coupon. */
    private fun renew(main: MainActivity): BillDetailActivity {
        val renew = openRenewal(contracts(main))
        // The best coupon is chosen without any tap, and the deposit cell reads 294.0 before
        // submitting.
        assertEquals("新人签约立减", renew.cell_promotion.getVal())
        assertEquals("294.0", renew.cell_deposit.getVal())
        click(renew, "《房屋租赁协议》")
        // The agreement is accepted from its own page before the renewal is submitted.
        click(follow(renew, ProtocolActivity::class.java), "我已阅读并同意")
        click(renew, "提交续约")
        tapDialog("马上支付")
        return follow(renew, BillDetailActivity::class.java)
    }

    @Test
    fun theListShowsTheLivedInContractWithItsButtons() {
        val list = contracts(seedRenter())
        assertTrue(texts(list).containsAll(listOf("已入住", "¥2940", "续约", "换房", "退租")))
        // A contract that is only lived in shows no text starting with 请在.
        assertFalse(texts(list).any { it.startsWith("请在") })
        // Each button name is passed as the assertion message, so a failure names the disabled
        // button.
        listOf("续约", "换房", "退租").forEach { assertTrue(it, button(list, it).isEnabled) }
    }

    @Test
    fun renewingOpensTheNewFirstBillAndTheListShowsBoth() {
        val main = seedRenter()
        val bill = renew(main)
        waitFor("the renewal's first bill") { texts(bill).containsAll(listOf("¥3478.00", "新人签约立减", "立即支付")) }

        val list = contracts(main)
        // The new contract appears once the list shows 签约中.
        waitFor("the new contract") { findText(list.window.decorView, "签约中") != null }
        assertTrue(texts(list).containsAll(listOf("¥3234", "立即支付", "续约详情")))
        assertTrue(button(list, "续约详情").isEnabled)
        // While the new contract is being signed, 换房 and 退租 are disabled but 续约详情 stays enabled.
        assertFalse(button(list, "换房").isEnabled || button(list, "退租").isEnabled)
        click(list, "立即支付")
        follow(list, BillDetailActivity::class.java)
    }

    /** J27: after a failed pay-way request, a new end date shows again the pay way the fees use. */
    @Test
    fun theRenewalShowsThePayWayItsFeesUse() {
        val renew = openRenewal(contracts(seedRenter()))
        // With the backend stopped, the pay-way request fails and the cell shows its retry text.
        server.stop()
        renew.pay_way_cell.performClick()
        waitFor("the failed request") { renew.pay_way_cell.getVal() == "请点击重试" }
        renew.cell_end.performClick()
        // Turning the wheel at index 1 up by one changes the end date, which would normally call
        // for the fees again. The cell must then show 押1付1, the pay way the fees were last
        // computed with, rather than the retry text.
        turnWheel("续约日期", 1) { it + 1 }
        confirm("续约日期")
        assertEquals("押1付1", renew.pay_way_cell.getVal())
    }

    /** J27 rotated: the renewal keeps its one form. */
    @Test
    fun aRotatedRenewalKeepsOneForm() {
        // recreate rebuilds the activity, as a rotation does; the renewal form must not be added a
        // second time.
        val renew = recreate(openRenewal(contracts(seedRenter())))
        waitForNetwork()
        // Exactly one RenewContractFragment may be attached. Two would mean the form was added
        // again on top of the restored one.
        assertEquals(1, renew.supportFragmentManager.fragments.count { it is RenewContractFragment })
    }

    @Test
    fun theRenewalDetailShowsItsFees() {
        val main = seedRenter()
        renew(main)
        val list = contracts(main)
        click(list, "续约详情")
        val detail = follow(list, RenewDetailActivity::class.java)
        waitFor("the renewal") { findText(detail.window.decorView, "¥3478.0") != null }
        // The detail lists the pay way, the new contract's ¥3234.0, and the old contract's ¥2940.0
        // deposit that can offset the new one.
        assertTrue(texts(detail).containsAll(listOf(" 押1付1", "¥3234.0", "原合同押金可抵扣", "¥2940.0")))
        click(detail, "查看合同")
        follow(detail, ContractDetailActivity::class.java)
    }

    @Test
    fun theNewContractShowsItsEContractAndCanBeVoided() {
        val main = seedRenter()
        renew(main)
        val list = contracts(main)
        waitFor { findText(list.window.decorView, "签约中") != null }
        click(list, "签约中")
        val detail = follow(list, ContractDetailActivity::class.java)
        waitFor("the contract") { findText(detail.window.decorView, "作废合同") != null }
        assertTrue(texts(detail).containsAll(listOf("签约中", "押1付1", "新人签约立减", "立即支付")))

        click(detail, "电子合同")
        val page = follow(detail, WebActivity::class.java)
        // The e-contract page's URL must start with the test backend's base URL followed by a
        // slash.
        val url = shadowOf(findWeb(page.window.decorView)!!).lastLoadedUrl
        assertTrue(url, url.startsWith(server.baseUrl() + "/"))

        click(detail, "作废合同")
        tapDialog("确定")
        val voided = follow(detail, MineContractActivity::class.java)
        // After voiding, the list shows the contract as 已作废 and 续约 is enabled again.
        waitFor("the void contract") { findText(voided.window.decorView, "已作废") != null }
        assertTrue(button(voided, "续约").isEnabled)
    }

    @Test
    fun theRecordsShowTheRenewalToPay() {
        val main = seedRenter()
        renew(main)
        click(main, "合同申请")
        val records = follow(main, ContractApplyListActivity::class.java)
        waitFor("the renewal record") { findText(records.window.decorView, "待支付") != null }
        assertTrue(texts(records).contains("悦居·星河公寓 8-0801"))
        // The record's pay action opens the bill, while tapping the record's 待支付 status opens the
        // renewal detail.
        click(records, "立即支付")
        follow(records, BillDetailActivity::class.java)
        click(records, "待支付")
        follow(records, RenewDetailActivity::class.java)
    }

    /**
     * The view tree is searched depth first, with children in index order. The first WebView found
     * is returned, or null if there is none.
     */
    private fun findWeb(view: View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findWeb(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
