/*
 * J17 and J18, favourites: a house's detail page collects a house (logging in first when asked),
 * shows whether the backend holds it collected and uncollects it, and the favourites list removes
 * a house by long press after a confirmation; the favourites list opened afresh shows what the
 * backend now holds.
 */
package com.misania.renter.account

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.misania.renter.AppTest
import com.misania.renter.R
import com.misania.renter.house.DisperseDetailActivity
import com.misania.renter.login.LoginActivity
import com.misania.renter.main.MainActivity
import kotlinx.android.synthetic.main.disperse_bottom_layout.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Rows of the seed renter's two favourites. */
const val JL1102_ROW = "整套 | 嘉绿苑 3-1102"
const val CY0302_ROW = "整套 | 翠苑小区 5-302"
const val CY0601A_ROW = "单间 | 翠苑小区 6-601 A室"

/** Opens a row of the Mine tab and the screen it starts. */
fun <T : Activity> AppTest.mine(main: MainActivity, row: String, type: Class<T>): T {
    click(main, "我的")
    click(main, row)
    return follow(main, type)
}

/** The favourites list, loaded. */
fun AppTest.favourites(main: MainActivity): CollectActivity =
        mine(main, "我的收藏", CollectActivity::class.java).also { c -> waitFor("the favourites") { c.adapter!!.itemCount > 0 } }

/** JL1102's detail page, opened from the favourites. */
fun AppTest.jl1102(main: MainActivity): DisperseDetailActivity {
    val collect = favourites(main)
    click(collect, JL1102_ROW)
    return follow(collect, DisperseDetailActivity::class.java)
}

class CollectTest : AppTest() {

    private fun icon(detail: DisperseDetailActivity) = shadowOf(detail.btn_collect.drawable).createdFromResId

    @Test
    fun theDetailPageCollectsAndUncollects() {
        val main = startApp()
        click(main, "快速找房")
        val houses = main.findViewById<RecyclerView>(R.id.house_list)
        waitFor("the houses") { houses.adapter!!.itemCount > 4 }
        houses.scrollToPosition(4)
        waitFor("CY0302") { findText(houses, CY0302_ROW) != null }
        click(houses, CY0302_ROW)
        val detail = follow(main, DisperseDetailActivity::class.java)
        detail.btn_collect.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        login()

        detail.btn_collect.performClick()
        waitFor("the collected icon") { icon(detail) == R.drawable.ic_collected }
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        val collect = favourites(main)
        click(collect, CY0302_ROW)
        val again = follow(collect, DisperseDetailActivity::class.java)
        waitFor("the collected icon") { icon(again) == R.drawable.ic_collected }

        again.btn_collect.performClick()
        waitFor("the uncollected icon") { icon(again) == R.drawable.ic_uncollection }
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast())
        assertFalse(texts(favourites(main)).contains(CY0302_ROW))
    }

    @Test
    fun aLongPressRemovesAFavouriteAfterConfirming() {
        val main = startApp()
        login()
        val collect = favourites(main)
        var row: View = findText(collect.window.decorView, CY0601A_ROW)!!
        while (!row.isLongClickable) row = row.parent as View
        row.performLongClick()
        assertTrue(texts(dialog().window!!.decorView).contains("确认删除此收藏?"))
        click(dialog().window!!.decorView, "确认")
        waitFor("the removal") { ShadowToast.getTextOfLatestToast() == "已取消收藏" }
        assertEquals(1, collect.adapter!!.itemCount)

        val again = texts(favourites(main))
        assertTrue(again.contains(JL1102_ROW))
        assertFalse(again.contains(CY0601A_ROW))
    }
}
