/*
 * J11, keyword search: hot words, suggestions as the user types with the typed prefix
 * highlighted, a suggestion's results, and the history kept in Room (newest 20, cleared on
 * confirm).
 */
package com.misania.renter.search

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.misania.renter.AppTest
import com.misania.renter.R
import com.misania.renter.main.CacheMgr
import com.misania.renter.main.HouseTabFragment
import com.misania.renter.main.MainActivity
import kotlinx.android.synthetic.main.search_input_header.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class SearchTest : AppTest() {

    /**
     * Taps the search box on the quick-find tab and returns the HouseAssociateActivity it starts.
     * That tab must have been shown first, or the fragment lookup throws NoSuchElementException.
     */
    private fun openSearch(main: MainActivity): HouseAssociateActivity {
        main.supportFragmentManager.fragments.first { it is HouseTabFragment }.view!!.findViewById<View>(R.id.view_search).performClick()
        return follow(main, HouseAssociateActivity::class.java)
    }

    /**
     * The history chips' texts, in on-screen order.
     */
    private fun history(search: HouseAssociateActivity) = texts(search.findViewById<View>(R.id.history_tag))

    @Test
    fun searchSuggestsAsTheUserTypesAndKeepsTheNewestTwentyKeywords() {
        val main = startApp()
        click(main, "快速找房")
        val search = openSearch(main)
        // The hot words must come back exactly, in this order.
        waitFor("the hot words") { texts(search.findViewById<View>(R.id.hot_tag)) == listOf("星河公寓", "云栖公寓", "翠苑", "西湖区", "文三路") }

        search.et_search.setText("悦居")
        // Waits for two suggestion rows. The safe call covers a key_list that is not there yet.
        waitFor("the suggestions") { search.findViewById<RecyclerView>(R.id.key_list)?.childCount == 2 }
        assertTrue(texts(search.findViewById<View>(R.id.key_list)).containsAll(listOf("悦居·星河公寓", "西湖区 文三路", "4套", "悦居·云栖公寓", "3套")))
        val name = search.findViewById<RecyclerView>(R.id.key_list).getChildAt(0).findViewById<TextView>(R.id.tv_key).text as Spanned
        val span = name.getSpans(0, name.length, ForegroundColorSpan::class.java).single()
        // One colour span covers characters 0 up to 2, end exclusive, which are exactly the two
        // typed characters 悦居 at the start of 悦居·星河公寓.
        assertEquals(0 to 2, name.getSpanStart(span) to name.getSpanEnd(span))

        // Picking a suggestion searches its name, and the result screen lists two matching houses.
        click(search, "悦居·星河公寓")
        val result = follow(search, HouseSearchResultActivity::class.java)
        val list = result.findViewById<RecyclerView>(R.id.house_list)
        waitFor("the results") { list.adapter!!.itemCount == 2 }
        assertTrue(texts(list).any { it.endsWith("悦居·星河公寓 精致单间A") } && texts(list).any { it.endsWith("悦居·星河公寓 舒适一居B") })

        // 21 more keywords: the next visit shows the newest 20, newest first.
        (1..21).forEach {
            // Lets 5 ms of looper time pass before each search, so the searches do not all happen
            // at one instant.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
            search.et_search.setText("关键字$it")
            search.btn_search.performClick()
        }
        // After 21 new keywords, a fresh search screen shows the newest 20, from 关键字21 down to
        // 关键字2, so 关键字1 and anything older drop off.
        val again = openSearch(main)
        waitFor("the history") { history(again).size == 20 }
        assertEquals((21 downTo 2).map { "关键字$it" }, history(again))

        click(again, "清除")
        // Clearing asks for confirmation in a dialog, and 确定 is found inside the dialog's decor
        // view.
        click(dialog().window!!.decorView, "确定")
        // The chips empty at once. The Room table is polled instead, because its delete may finish
        // later.
        assertEquals(emptyList<String>(), history(again))
        waitFor("the history emptied in Room") { CacheMgr.get().keyDao.all.isEmpty() }
    }
}
