/*
 * J51-J53, electricity: the usage page of the rented house (balance, price, daily history); a
 * recharge by WeChat Pay that the test plays paid (WeChat's answer into WXPayEntryActivity and the
 * provider's notify to the backend), after which the usage page shows the new balance; the
 * recharge records with an order left unpaid, which load more again after a refresh.
 */
package com.misania.renter.account

import android.content.Intent
import android.os.Bundle
import com.misania.renter.AppTest
import com.misania.renter.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.a.a as WXCheckSum
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.android.synthetic.main.activity_charge.*
import kotlinx.android.synthetic.main.activity_electric_management.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class ElectricTest : AppTest() {

    private fun openUsage(): ElectricManagementActivity {
        val main = startApp()
        login()
        click(main, "我的")
        click(main, "电表管理")
        val usage = follow(main, ElectricManagementActivity::class.java)
        waitFor("the balance") { texts(usage).contains("35.5") }
        return usage
    }

    /** The recharge screen with [amount] yuan picked and paid: the order is made, WeChat is absent. */
    private fun pay(usage: ElectricManagementActivity, amount: Int): ElectricAmountActivity {
        click(usage, "充值")
        val recharge = follow(usage, ElectricAmountActivity::class.java)
        waitFor("the price") { texts(recharge).contains("用电价格1.2元/度") }
        click(recharge, "${amount}元")
        val before = server.lastPaymentId()
        click(recharge, "立即支付")
        waitFor("the order") { server.lastPaymentId() != before }
        return recharge
    }

    /** WeChat's answer to the payment, as the WeChat app hands it to the entry activity. */
    private fun weChatAnswers(errCode: Int) {
        val resp = Bundle().also { PayResp().apply { this.errCode = errCode }.toBundle(it) }
        val content = "weixin://sendresp"
        launch(WXPayEntryActivity::class.java, Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity::class.java)
                .putExtras(resp)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", WXCheckSum.a(content, Build.SDK_INT, "com.tencent.mm")))
    }

    @Test
    fun theUsagePageShowsBalancePriceAndDailyHistory() {
        val usage = openUsage()
        val shown = texts(usage)
        assertTrue(shown.contains("悦居·星河公寓-8-0801"))
        assertTrue(shown.contains("截止昨日电量信息（1.2元/度）"))
        assertTrue(shown.any { it.matches(Regex("本月用电量：[0-9.]+度")) })
        waitFor("the history") { texts(usage.electric_tv_used_list).containsAll(listOf("日期", "合计（度）")) }
        assertEquals(8, usage.electric_tv_used_list.adapter!!.itemCount)
    }

    @Test
    fun aPaidRechargeClosesTheScreenAndRaisesTheBalance() {
        val usage = openUsage()
        val recharge = pay(usage, 100)
        assertTrue(texts(recharge).containsAll(listOf("购买电量: 83.33度", "¥100")))
        assertFalse(recharge.isFinishing)

        assertTrue(server.notifyPaid(server.lastPaymentId(), true))
        weChatAnswers(BaseResp.ErrCode.ERR_OK)
        assertTrue(recharge.isFinishing)
        comeBack(usage)
        waitFor("the new balance") { texts(usage).contains("135.5") }
    }

    @Test
    fun theRecordsShowTheUnpaidRecharge() {
        val usage = openUsage()
        val recharge = pay(usage, 50)
        click(recharge, "充值记录")
        val records = follow(recharge, ChargeLogActivity::class.java)
        waitFor("the record") { texts(records).containsAll(listOf("50元", "待支付")) }
        // Past the last record, a refresh lets the list load more again.
        for (down in listOf(false, true, false)) {
            pull(records.refresh_layout, down)
            waitForNetwork()
        }
        assertEquals(4, calls.count { "/weg/main/user_charge_list" in it })
    }
}
