/*
 * J19 to J22, viewings: booking one from a house's detail page (a bad mobile is refused with the
 * code's message), the records in the unfinished and finished tabs, changing a viewing's time and
 * cancelling one; the records opened afresh show what the backend now holds.
 */
package com.misania.renter.account

import android.app.AlertDialog
import android.view.View
import com.braratro.framework.util.TimeUtils
import com.misania.renter.AppTest
import com.misania.renter.R
import com.misania.renter.confirm
import com.misania.renter.turn
import com.misania.renter.wheels
import com.misania.renter.house.AppointmentActivity
import com.misania.renter.main.MainActivity
import kotlinx.android.synthetic.main.activity_appointment.*
import kotlinx.android.synthetic.main.activity_look_house_record.*
import kotlinx.android.synthetic.main.fragment_list.view.*
import kotlinx.android.synthetic.main.view_common_cell.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.TimeZone

/** Books a viewing of JL1102 at the time the picker offers first (now), from its detail page. */
fun AppTest.bookJl1102(main: MainActivity, fill: (AppointmentActivity) -> Unit = {}): LookHouseRecordActivity {
    // Opens JL1102's detail page from the main screen; the booking form is reached from that
    // page's 预约看房 button.
    val detail = jl1102(main)
    click(detail, "预约看房")
    val appoint = follow(detail, AppointmentActivity::class.java)
    // The fill step runs before the date is chosen and before this helper's own submit. A test can
    // therefore type into the form, and even submit it, first. The default fill does nothing.
    fill(appoint)
    // The picker is opened and confirmed without turning any wheel, so the booking keeps the first
    // time the picker offers.
    appoint.cell_date.performClick()
    confirm()
    click(appoint, "提交预约")
    // The booking counts as made only once the shown dialog's text holds the success message; any
    // other dialog keeps the wait going.
    waitFor("the booking") { texts(dialog().window!!.decorView).contains("恭喜您，预约成功") }
    // The records screen is opened from the success dialog's button, and that screen is what
    // callers get back to read its tabs from.
    click(dialog().window!!.decorView, "查看看房单")
    return follow(appoint, LookHouseRecordActivity::class.java)
}

/** The unfinished (0) and finished (1) tabs' views. */
fun LookHouseRecordActivity.tab(index: Int): View = fmList[index].view!!

/**
 * Each test starts the app and logs in, then reads or changes the seed renter's viewings on the
 * backend the tests run against.
 */
class ViewingTest : AppTest() {

    /**
     * Each call opens a new LookHouseRecordActivity from the Mine entry. changeAViewingsTime
     * relies on this to read the records again from the backend.
     */
    private fun records(main: MainActivity) = mine(main, "看房记录", LookHouseRecordActivity::class.java)

    @Test
    fun bookAViewing() {
        val main = startApp()
        login()
        val records = bookJl1102(main) { appoint ->
            assertEquals("张三", appoint.cell_name.et_value.text.toString())
            // A seven-digit mobile is refused on submit with a toast. The form stays open, so the
            // rest of this step can go on editing it.
            appoint.cell_mobile.et_value.setText("1380000")
            click(appoint, "提交预约")
            assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast())
            appoint.cell_gender.performClick()
            (dialog() as AlertDialog).listView.performItemClick(null, 1, 1)
            confirm()
            assertEquals("女", appoint.cell_gender.tv_value.text.toString())
            // With a full eleven-digit mobile, the submit made by bookJl1102 afterwards goes
            // through.
            appoint.cell_mobile.et_value.setText("13811112222")
        }
        waitFor("the new viewing") { texts(records.tab(0)).containsAll(listOf("嘉绿苑 3-1102", "待看房")) }
    }

    @Test
    fun unfinishedAndFinishedTabs() {
        val main = startApp()
        login()
        val records = records(main)
        // Both tabs load their records separately, so the test waits until each shows its seeded
        // house before reading either.
        waitFor("both tabs") { texts(records.tab(0)).contains("翠苑小区 5-302") && texts(records.tab(1)).contains("悦居·星河公寓 8-1502") }
        // The expected time is tomorrow at 15:00 on Shanghai's clock, whatever the device's own
        // zone. If the test runs at 23:30 there, that is 15:00 of the next day in Shanghai time.
        val tomorrow = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai")).apply {
            add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 15)
            set(Calendar.MINUTE, 0)
        }
        assertTrue(texts(records.tab(0)).containsAll(listOf("待看房", "约看时间：" + TimeUtils.formatDate(tomorrow.timeInMillis), "取消看房")))
        // A viewing that is still pending offers no door-lock password action.
        assertFalse(texts(records.tab(0)).contains("获取门锁密码"))
        click(records, "已完成")
        // Tapping the 已完成 tab title moves the pager to its second page, index 1.
        assertEquals(1, records.pager.currentItem)
        assertTrue(texts(records.tab(1)).containsAll(listOf("已看房", "立即签约")))
    }

    @Test
    fun changeAViewingsTime() {
        val main = startApp()
        login()
        val records = records(main)
        waitFor("the viewing") { texts(records.tab(0)).contains("翠苑小区 5-302") }
        records.tab(0).findViewById<View>(R.id.look_house_record_item_iv_select_time).performClick()
        val picker = dialog() as AlertDialog
        // An hour (or else a day) after the picker's first time, now, which may be past when confirmed.
        val wheels = wheels(picker.window!!.decorView)
        // The hour wheel (index 3) is tried first, then the day wheel (index 2). The first one
        // below its maximum is turned up by one. At hour 23 the day turns instead. If both are at
        // their maximum, nothing turns.
        wheels.slice(listOf(3, 2)).firstOrNull { it.value < it.maxValue }?.let { turn(it) { v -> v + 1 } }
        // Each value is padded to at least two digits, so hour 9 becomes "09"; a four-digit year
        // is left as it is.
        val (y, mo, d, h, mi) = wheels.map { String.format("%02d", it.value) }
        confirm()
        waitFor("the update") { ShadowToast.getTextOfLatestToast() == "更新成功" }
        // The list that is already open shows the new time with dashes between its parts.
        assertTrue(texts(records.tab(0)).contains("约看时间：$y-$mo-$d $h:$mi"))

        val again = records(main)
        // A freshly opened list shows the time the backend returns, with dots in place of dashes.
        // The two checks therefore tell the local update apart from the stored one.
        waitFor("the new time") { texts(again.tab(0)).contains("约看时间：$y.$mo.$d $h:$mi") }
    }

    @Test
    fun cancelAViewing() {
        val main = startApp()
        login()
        val records = records(main)
        waitFor("the viewing") { texts(records.tab(0)).contains("翠苑小区 5-302") }
        click(records.tab(0), "取消看房")
        assertTrue(texts(dialog().window!!.decorView).contains("确定要取消本次看房预约吗？"))
        click(dialog().window!!.decorView, "确定")
        // After cancelling, the pager moves to the finished tab, which then holds two records: the
        // seeded finished viewing and the one just cancelled.
        waitFor("the finished tab") { records.pager.currentItem == 1 && records.tab(1).list.adapter!!.itemCount == 2 }
        // Scrolling to the second record brings it into view before its text is read.
        records.tab(1).list.scrollToPosition(1)
        waitFor("the cancelled viewing") { texts(records.tab(1)).containsAll(listOf("已取消", "翠苑小区 5-302")) }
        // The cancelled viewing also leaves the unfinished tab.
        waitFor("the unfinished tab emptied") { !texts(records.tab(0)).contains("翠苑小区 5-302") }
    }
}
