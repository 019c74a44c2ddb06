/*
 * J29 and J30 for the seeded renter: 换房 on the lived-in contract opens the house picker with its
 * explanation shown the first time only; the renter picks the house of a finished viewing (the
 * backend checks the viewing is of that house), signs its room through the replacement path and
 * opens the first bill; the list then offers 换房详情, which shows the old and the new house. A
 * renter with no viewings can pull the empty picker to refresh again and again.
 */
package com.misania.renter.house

import android.support.v7.widget.RecyclerView
import android.view.View
import com.misania.renter.AppTest
import com.misania.renter.R
import com.misania.renter.bill.BillDetailActivity
import com.misania.renter.contract.ContractDetailActivity
import com.misania.renter.contracts
import com.misania.renter.house.view.ApartmentHouseView
import com.misania.renter.house.view.SelectLookFragment
import com.misania.renter.main.MainActivity
import com.misania.renter.pickItem
import com.misania.renter.tapDialog
import kotlinx.android.synthetic.main.fragment_sign_contract.*
import kotlinx.android.synthetic.main.view_common_cell.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class ChangeHouseTest : AppTest() {

    /** J29 from 换房 to the replacement's first bill, signing the room of the finished viewing; J30 its detail. */
    @Test
    fun theRenterChangesToTheViewedHouseAndSeesTheChange() {
        val main = startApp()
        login()
        click(main, "我的")
        val list = contracts(main)
        click(list, "换房")
        follow(list, SelectActivity::class.java).onBackPressed()
        click(dialog().window!!.decorView, "我知道了")
        click(list, "换房")
        val select = follow(list, SelectActivity::class.java)
        assertEquals("the explanation shows once", 1, ShadowDialog.getShownDialogs().count { findText(it.window!!.decorView, "我知道了") != null })
        waitFor("the viewed houses") { findText(select.window.decorView, "整套 | 翠苑小区 5-302") != null }
        click(select, " 悦居·星河公寓 8-1502")

        val layout = follow(select, ApartmentTypeActivity::class.java)
        val rooms = layout.findViewById<RecyclerView>(R.id.type_detail_list)
        waitFor("the rooms") { rooms.adapter!!.itemCount > 2 }
        rooms.scrollToPosition(rooms.adapter!!.itemCount - 1)
        waitFor("the room") { findText(rooms, "8-1502") != null }
        var room = findText(rooms, "8-1502")!!
        while (room !is ApartmentHouseView) room = room.parent as View
        room.findViewById<View>(R.id.btn_sign).performClick()

        val confirm = follow(layout, SignConfirmInfoActivity::class.java)
        waitFor("the verified identity") { texts(confirm).contains("张三") }
        click(confirm, "下一步")
        val sign = follow(confirm, SignContractActivity::class.java)
        sign.pay_way_cell.performClick()
        pickItem("付款方式", 0)
        waitFor("the fees") { sign.fee_ll.visibility == View.VISIBLE && sign.cell_promotion.getVal() == "新人签约立减" }
        click(sign, "《房屋租赁协议》")
        click(follow(sign, ProtocolActivity::class.java), "我已阅读并同意")
        val total = sign.cell_total_fee.getVal()
        click(sign, "提交签约")
        tapDialog("马上支付")
        val bill = follow(sign, BillDetailActivity::class.java)
        waitFor("the new first bill") { texts(bill).containsAll(listOf("悦居·星河公寓 8-1502", total + ".00", "立即支付")) }

        val after = contracts(main)
        waitFor("the new contract") { findText(after.window.decorView, "签约中") != null }
        assertTrue(texts(after).contains("悦居·星河公寓 8-1502"))
        click(after, "换房详情")
        val detail = follow(after, ReplaceDetailActivity::class.java)
        waitFor("the change") { findText(detail.window.decorView, "悦居·星河公寓 8-1502") != null }
        assertTrue(texts(detail).containsAll(listOf("悦居·星河公寓 8-0801", "¥2940/月")))
        detail.findViewById<View>(R.id.house_ll).performClick()
        follow(detail, ContractDetailActivity::class.java)
    }

    /** J29 with no viewings yet: a pull to refresh of the empty list ends, so it can be pulled again. */
    @Test
    fun anEmptyRefreshOfThePickerEnds() {
        login("13900001111")
        val looks = launch(SelectActivity::class.java).supportFragmentManager.fragments.first { it is SelectLookFragment }.view!!
        waitForNetwork()
        repeat(2) { pull(looks.findViewById(R.id.refresh_layout), down = true); waitForNetwork() }
        assertEquals(3, calls.count { "/see/see_list" in it })
    }
}
