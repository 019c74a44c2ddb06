/*
 * J38, the Mine tab: logged out its rows open the login screen; logged in it shows the account's
 * name, avatar and stewards, and each row opens its screen.
 */
package com.misania.renter.main

import android.view.View
import com.bumptech.glide.request.Request
import com.misania.renter.AppTest
import com.misania.renter.account.AccountBalanceActivity
import com.misania.renter.account.CollectActivity
import com.misania.renter.account.CouponListActivity
import com.misania.renter.account.ElectricManagementActivity
import com.misania.renter.account.LockActivity
import com.misania.renter.account.LookHouseRecordActivity
import com.misania.renter.account.RepairActivity
import com.misania.renter.account.SettingActivity
import com.misania.renter.account.SuggestionActivity
import com.misania.renter.bill.BillListActivity
import com.misania.renter.contract.ContractApplyListActivity
import com.misania.renter.contract.MineContractActivity
import com.misania.renter.login.LoginActivity
import kotlinx.android.synthetic.main.mine_fm_layout.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MineTabTest : AppTest() {

    /**
     * Maps each row label to the screen it opens once logged in. linkedMapOf keeps the listed
     * order, so both loops click the rows in that same order.
     */
    private val rows = linkedMapOf("我的收藏" to CollectActivity::class.java, "看房记录" to LookHouseRecordActivity::class.java,
            "账户余额" to AccountBalanceActivity::class.java, "我的优惠券" to CouponListActivity::class.java,
            "我的合同" to MineContractActivity::class.java, "账单管理" to BillListActivity::class.java,
            "合同申请" to ContractApplyListActivity::class.java, "智能门锁" to LockActivity::class.java,
            "电表管理" to ElectricManagementActivity::class.java, "我要报修" to RepairActivity::class.java,
            "意见反馈" to SuggestionActivity::class.java, "设置" to SettingActivity::class.java)

    @Test
    fun theMineTabShowsTheAccountAndOpensItsRows() {
        val main = startApp()
        click(main, "我的")
        // Logged out, every row leads to the login screen. The row label is the assertion message,
        // so a failure names the row.
        for (row in rows.keys) {
            click(main, row)
            assertEquals(row, LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }

        login()
        // Login happened with the main screen still open. The Mine fragment is looked up
        // afterwards and has to show the account without being reopened.
        val mine = main.supportFragmentManager.fragments.first { it is MineTabFragment } as MineTabFragment
        // Polls until the name is bound and the steward list has become visible; the list's
        // contents are checked only after that.
        waitFor("the account") { mine.tv_name.text == "张三" && mine.steward_list.visibility == View.VISIBLE }
        assertTrue(texts(mine.steward_list).containsAll(listOf("李管家", "13900000011", "王管家", "13900000012")))
        // The avatar counts as loaded once the Glide request stored as the ImageView's tag reports
        // complete. A missing tag, or one that is not a Request, keeps the wait going.
        waitFor("the avatar") {
            (mine.iv_avatar.tag as? Request)?.isComplete == true
        }
        // Logged in, each row must open its own screen.
        for ((row, screen) in rows) {
            click(main, row)
            assertEquals(row, screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }
}
