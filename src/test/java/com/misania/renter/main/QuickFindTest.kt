/*
 * J10, quick find: the tab lists the backend's free houses and pages and refreshes them; a search
 * that finds nothing shows the placeholder row above random houses.
 */
package com.misania.renter.main

import android.support.v7.widget.RecyclerView
import android.view.View
import com.misania.renter.AppTest
import com.misania.renter.R
import com.misania.renter.search.HouseAssociateActivity
import com.misania.renter.search.HouseSearchResultActivity
import kotlinx.android.synthetic.main.search_input_header.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class QuickFindTest : AppTest() {

    @Test
    fun quickFindListsPagesAndRefreshesAndAnEmptySearchShowsRandomHouses() {
        val main = startApp()
        click(main, "快速找房")
        val tab = main.supportFragmentManager.fragments.first { it is HouseTabFragment }.view!!
        val list = tab.findViewById<RecyclerView>(R.id.house_list)
        waitFor("the houses") { list.adapter!!.itemCount == 8 }
        assertTrue(texts(tab).toString(), texts(tab).containsAll(listOf("杭州市西湖区文三路100号", "1室 0厅 1卫 朝南 8/18层 25㎡", "¥2755-3465/月")))
        assertTrue(texts(tab).any { it.endsWith("悦居·星河公寓 精致单间A") })

        // Load more at the end of the list: page 2 is empty, the eight rows stay.
        list.scrollToPosition(7)
        waitFor { !list.canScrollVertically(1) }
        pull(tab.findViewById(R.id.refresh_layout), down = false)
        waitFor("page 2") { calls.any { "/app/house/search" in it && "page=2" in it } }
        waitForNetwork()
        assertEquals(8, list.adapter!!.itemCount)

        // Refresh at the top asks for page 1 again.
        list.scrollToPosition(0)
        waitFor { !list.canScrollVertically(-1) }
        pull(tab.findViewById(R.id.refresh_layout), down = true)
        waitFor("the refresh") { calls.count { "/app/house/search" in it && "page=1" in it } == 2 }
        waitForNetwork()
        assertEquals(8, list.adapter!!.itemCount)

        // A search that finds nothing: the placeholder row, then the random houses.
        tab.findViewById<View>(R.id.view_search).performClick()
        val search = follow(main, HouseAssociateActivity::class.java)
        search.et_search.setText("火星")
        search.btn_search.performClick()
        val result = follow(search, HouseSearchResultActivity::class.java)
        val found = result.findViewById<RecyclerView>(R.id.house_list)
        waitFor("the random houses") { found.adapter!!.itemCount == 11 }
        assertEquals("暂无符合条件的房源，为你推荐以下房源", texts(found.getChildAt(0))[0])
        assertTrue(texts(found.getChildAt(1)).any { it.contains("/月") })
    }
}
