/*
 * J42-J44, the seed renter's wallet: the balance, its flow (the seed's refunds), and a withdrawal
 * to a bank card bound on the way (J41's screen): an amount above the balance is refused on the
 * screen, an allowed one leaves the balance and shows in the flow as applied for.
 */
package com.misania.renter.account

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.misania.renter.AppTest
import com.misania.renter.R
import com.misania.renter.common.view.CommonCellView
import com.tortavo.framework.model.Const
import kotlinx.android.synthetic.main.activity_account_balance.*
import kotlinx.android.synthetic.main.activity_balance_withdraw.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Each test logs in from the Mine tab and opens the wallet. The seed balance is 500 before
 * anything is withdrawn.
 */
class WalletTest : AppTest() {

    /** Logs in and opens 账户余额 from the Mine tab. */
    private fun wallet(): AccountBalanceActivity {
        val main = startApp()
        click(main, "我的")
        login()
        click(main, "账户余额")
        val wallet = follow(main, AccountBalanceActivity::class.java)
        // The balance text starts at "0.00", while loaded values come as one decimal, such as
        // "500.0". The first loaded value therefore ends the wait; a loaded balance of 0.0 would
        // end it too.
        waitFor("the balance") { wallet.mine_account_balance_tv_value.text.toString() != "0.00" }
        return wallet
    }

    /** The screen that [activity] covered comes back to the front. */
    private fun returnTo(activity: Activity) {
        // Pausing and then resuming the activity runs its onResume, as happens when the screen
        // above it closes. The screens under test reload their data there.
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(activity)
            callActivityOnResume(activity)
        }
        // Idling the main looper runs whatever the resume posted before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * CommonCellView holds its input field under R.id.et_value, and the text is written straight
     * into it.
     */
    private fun type(cell: CommonCellView, text: String) = cell.findViewById<EditText>(R.id.et_value).setText(text)

    @Test
    fun j42j43BalanceAndItsFlow() {
        val wallet = wallet()
        assertEquals("500.0", wallet.mine_account_balance_tv_value.text.toString())
        click(wallet, "余额明细")
        val flow = follow(wallet, BalanceDetailListActivity::class.java)
        waitFor("the flow") { findText(flow.window.decorView, "定金退还") != null }
        // The two seeded refunds, 200 plus 300, add up to the 500 balance. The list of texts is
        // passed as the message, so a failure shows what was on screen.
        assertTrue(texts(flow).toString(), texts(flow).containsAll(listOf("定金退还", "+200.0", "退租退款", "+300.0")))
    }

    @Test
    fun j44WithdrawToACardBoundOnTheWay() {
        val wallet = wallet()
        click(wallet, "提现")
        val withdraw = follow(wallet, BalanceWithdrawActivity::class.java)
        // With no bank card bound, the withdrawal screen asks the user to bind one first.
        waitFor("the bind prompt") { findText(dialog().window!!.decorView, "去绑定") != null }
        click(dialog().window!!.decorView, "去绑定")
        // The card screen opens only after the account check answers, so the test waits for the
        // started activity before following it.
        waitFor("the verified account") { shadowOf(withdraw).peekNextStartedActivity() != null }
        val card = follow(withdraw, BankCardActivity::class.java)
        // The holder's name is filled from the verified account rather than typed.
        assertEquals("张三", card.findViewById<CommonCellView>(R.id.view_user_name).getVal())
        click(card, "开户行")
        val picker = dialog() as AlertDialog
        // The bank is picked by its position in Const.BANK_TYPE, so the list position and item id
        // both follow that list's order.
        val bank = Const.BANK_TYPE.indexOf("招商银行")
        picker.listView.performItemClick(picker.listView.getChildAt(bank), bank, bank.toLong())
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling lets the picker's choice reach the card screen before the other fields are typed.
        shadowOf(Looper.getMainLooper()).idle()
        type(card.findViewById(R.id.view_branch_bank_name), "杭州分行")
        // The card number ends in 5678; the withdrawal screen later shows only that tail.
        type(card.findViewById(R.id.view_bank_card_code), "6225880112345678")
        click(card, "保存")
        waitFor("the card") { card.isFinishing }
        assertEquals("您的银行卡信息已保存", ShadowToast.getTextOfLatestToast())

        returnTo(withdraw)
        // The card saved on the way shows once the withdrawal screen resumes.
        waitFor("the card") { withdraw.balance_withdraw_tv_card_num.text.toString() == "尾号5678储蓄卡" }
        assertEquals("招商银行", withdraw.balance_withdraw_tv_issuing_bank.text.toString())
        withdraw.balance_withdraw_et_withdraw_num.setText("600")
        click(withdraw, "确认提现")
        // 600 exceeds the 500 balance. The refusal appears in the balance text view, not as a
        // toast.
        assertEquals("输入金额超过可提现金额", withdraw.balance_withdraw_tv_account_balance.text.toString())
        withdraw.balance_withdraw_et_withdraw_num.setText("200")
        click(withdraw, "确认提现")
        click(dialog().window!!.decorView, "确定")
        waitFor("the withdrawal") { findText(dialog().window!!.decorView, "我知道了") != null }
        click(dialog().window!!.decorView, "我知道了")
        assertTrue(withdraw.isFinishing)

        returnTo(wallet)
        // After withdrawing 200, the balance reads 500 - 200 = 300.
        waitFor("the balance") { wallet.mine_account_balance_tv_value.text.toString() == "300.0" }
        click(wallet, "余额明细")
        val flow = follow(wallet, BalanceDetailListActivity::class.java)
        waitFor("the flow") { findText(flow.window.decorView, "提现到招商银行(5678)") != null }
        // The withdrawal appears as a negative amount that is still being applied for.
        assertTrue(texts(flow).toString(), texts(flow).containsAll(listOf("-200.0", "申请中")))
    }
}
