/*
 * J23 with J24 and J60: a new renter finds a room, fills in the identity step with both ID photos
 * from the gallery, picks the dates, the pay way, a finance product and another coupon, accepts
 * the agreement, sees the fees the backend computed, signs, and "马上支付" opens the first bill.
 * Rotated, the identity step and the terms keep one form each.
 */
package com.misania.renter.house

import android.view.View
import com.misania.renter.AppTest
import com.misania.renter.R
import com.misania.renter.account.VerifyInfoFragment
import com.misania.renter.bill.BillDetailActivity
import com.misania.renter.confirm
import com.misania.renter.destroyFinished
import com.misania.renter.pickDate
import com.misania.renter.pickItem
import com.misania.renter.search.HouseAssociateActivity
import com.misania.renter.search.HouseSearchResultActivity
import com.misania.renter.tapDialog
import com.misania.renter.turnWheel
import kotlinx.android.synthetic.main.fragment_sign_contract.*
import kotlinx.android.synthetic.main.fragment_verify_layout.*
import kotlinx.android.synthetic.main.view_common_cell.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

class SignContractTest : AppTest() {

    /** Logs [mobile] in and opens room A of 翠苑小区 6-601 from a search, up to its "签约". */
    private fun openRoom(mobile: String): DisperseDetailActivity {
        val main = startApp()
        login(mobile)
        click(main, "快速找房")
        main.findViewById<View>(R.id.view_search).performClick()
        val search = follow(main, HouseAssociateActivity::class.java)
        waitFor { findText(search.window.decorView, "翠苑") != null }
        click(search, "翠苑")
        val result = follow(search, HouseSearchResultActivity::class.java)
        waitFor { findText(result.window.decorView, "单间 | 翠苑小区 6-601 A室") != null }
        click(result, "单间 | 翠苑小区 6-601 A室")
        val house = follow(result, DisperseDetailActivity::class.java)
        waitFor { findText(house.window.decorView, "签约")?.hasOnClickListeners() == true }
        return house
    }

    @Test
    fun aNewRenterSignsARoomAndOpensTheFirstBill() {
        val house = openRoom("13900001111")
        click(house, "签约")

        // Identity: typed name and number, picked gender and ID type, both photos from the gallery.
        val confirm = follow(house, SignConfirmInfoActivity::class.java)
        confirm.view_name.et_value.setText("李四")
        confirm.view_gender.performClick()
        pickItem("请选择性别", 0)
        confirm.view_card_type.performClick()
        pickItem("请选择证件类型", 0)
        confirm.view_id.et_value.setText("330106199202023456")
        for (photo in listOf(confirm.iv_right, confirm.iv_reverse)) {
            photo.performClick()
            pickPhoto(confirm)
        }
        waitFor("both photos") { confirm.tv_right.visibility == View.VISIBLE && confirm.tv_reverse.visibility == View.VISIBLE }
        click(confirm, "下一步")
        tapDialog("确认提交")
        val sign = follow(confirm, SignContractActivity::class.java)

        // Terms: the end date a year later, the pay way, then a finance product that fixes both.
        sign.cell_end.performClick()
        turnWheel("退租日期", 0) { it + 1 }
        confirm("退租日期")
        sign.pay_way_cell.performClick()
        pickItem("付款方式", 0)
        waitFor("the best coupon") { sign.cell_promotion.getVal() == "新人签约立减" }
        sign.cell_finance.performClick()
        turnWheel("请选择金额产品", 0) { 1 }
        turnWheel("请选择金额产品", 1) { 1 }
        confirm("请选择金额产品")
        waitFor("the fees") { sign.cell_total_fee.getVal() == "¥4414.5" }

        // J24: another coupon instead of the best one; the backend computes the fees again.
        sign.cell_promotion.performClick()
        val coupons = follow(sign, SignCouponActivity::class.java)
        waitFor { findText(coupons.window.decorView, "续约优惠券") != null }
        click(coupons, "续约优惠券")
        deliverResult(sign, coupons)
        waitFor("the fees with the coupon") { sign.cell_total_fee.getVal() == "¥4514.5" }

        // J60: the agreement's accept ticks the box, which enables the submit button.
        click(sign, "《房屋租赁协议》")
        val agreement = follow(sign, ProtocolActivity::class.java)
        click(agreement, "我已阅读并同意")
        assertTrue(agreement.isFinishing)
        assertTrue(sign.check_btn.isChecked)
        destroyFinished()
        click(sign, "提交签约")
        tapDialog("马上支付")
        val bill = follow(sign, BillDetailActivity::class.java)
        assertTrue(sign.isFinishing && confirm.isFinishing && house.isFinishing)
        waitFor("the first bill") { texts(bill).containsAll(listOf("¥4514.50", "续约优惠券", "月付宝", "立即支付")) }
    }

    /**
     * J23 on rotations: each step keeps its one form; then, with the finance products withdrawn,
     * a new start date frees the end date and pay way that the chosen product had fixed.
     */
    @Test
    fun aRotatedSigningKeepsItsFormsAndAStartWithoutFinanceFreesTheTerms() {
        val house = openRoom(SEED_MOBILE)
        click(house, "签约")
        val confirm = recreate(follow(house, SignConfirmInfoActivity::class.java))
        assertEquals(1, confirm.supportFragmentManager.fragments.count { it is VerifyInfoFragment })
        waitFor("the verified identity") { texts(confirm).contains("张三") }
        click(confirm, "下一步")
        val sign = recreate(follow(confirm, SignContractActivity::class.java))
        assertEquals(1, sign.supportFragmentManager.fragments.count { it is SignContractFragment })

        sign.cell_finance.performClick()
        turnWheel("请选择金额产品", 0) { 1 }
        confirm("请选择金额产品")
        waitFor("the fees") { sign.fee_ll.visibility == View.VISIBLE }
        assertFalse(sign.cell_end.isEnabled || sign.pay_way_cell.isEnabled)
        server.withdrawFinance()
        sign.cell_start.performClick()
        pickDate("起租日期", Calendar.getInstance().apply { add(Calendar.DATE, 1) })
        waitForNetwork()
        assertTrue(sign.cell_end.isEnabled && sign.pay_way_cell.isEnabled)
    }
}
