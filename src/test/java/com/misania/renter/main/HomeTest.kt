/*
 * J7-J9, the home tab: its five blocks come from the backend and, on the next start, from Room
 * before the network answers; each tap opens its screen; a refresh's timer ends when the user
 * leaves; the community list pages; the service list shows the backend's services.
 */
package com.misania.renter.main

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.misania.renter.AppTest
import com.misania.renter.R
import com.misania.renter.destroyFinished
import com.misania.renter.common.activity.ServiceActivity
import com.misania.renter.house.ApartmentDetailActivity
import com.misania.renter.house.ApartmentTypeActivity
import com.misania.renter.house.CommunityListActivity
import com.misania.renter.house.DisperseDetailActivity
import com.misania.renter.search.HouseSearchResultActivity
import com.tortavo.framework.WebActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.net.UrlConst
import kotlinx.android.synthetic.main.activity_list.*
import kotlinx.android.synthetic.main.fragment_home_tab.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Taps the first page of a banner (its pager comes first), once the page is there. */
fun AppTest.clickBanner(banner: View) {
    val page = { ((banner as ViewGroup).getChildAt(0) as ViewGroup?)?.getChildAt(0) }
    waitFor("the banner's first page") { page() != null }
    page()!!.performClick()
}

class HomeTest : AppTest() {

    private val blocks = listOf("悦居·星河公寓", "精致单间A", "悦居·云栖公寓", "两居D", "保洁服务", "搬家服务", "第一次租房要注意什么", "为你推荐")

    /** Checks the screen that [from] started last and its common_key extra. */
    private fun opened(from: Activity, type: Class<*>, key: String?) {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        assertEquals(key, intent.getStringExtra("common_key"))
    }

    private fun familyNames(main: Activity) = (main.family_view.findViewById<RecyclerView>(R.id.family_list)).let { list ->
        (0 until list.childCount).map { texts(list.getChildAt(it))[0] }
    }

    @Test
    fun homeShowsTheBackendsBlocksTheirTapsOpenScreensAndTheNextStartShowsThemFromRoom() {
        val main = startApp()
        waitFor("the home blocks") { texts(main).containsAll(blocks) && familyNames(main).isNotEmpty() }
        val houses = familyNames(main)
        val base = server.baseUrl()

        clickBanner(main.home_banner.findViewById(R.id.home_banner_pager))
        opened(main, WebActivity::class.java, "$base/page/banner/0")
        clickBanner(main.recommend_view.findViewById(R.id.recommend_banner))
        opened(main, ApartmentDetailActivity::class.java, "C001")
        click(main, "精致单间A")
        opened(main, ApartmentTypeActivity::class.java, "L001")
        click(main, "悦居服务")
        opened(main, ServiceActivity::class.java, null)
        click(main, "第一次租房要注意什么")
        opened(main, WebActivity::class.java, "$base/page/article/1")
        click(main, houses[0])
        val house = shadowOf(main).nextStartedActivity
        assertEquals(if (houses[0].startsWith("悦居")) ApartmentTypeActivity::class.java.name else DisperseDetailActivity::class.java.name,
                house.component!!.className)
        main.family_view.findViewById<View>(R.id.tv_more).performClick()
        opened(main, HouseSearchResultActivity::class.java, "")

        // The next start, with the backend out of reach, shows what Room kept.
        UrlConst.setBaseUrl("http://127.0.0.1:1")
        NetManager.getInstance().resetClient()
        val again = startApp()
        waitFor("the cached home blocks") { texts(again).containsAll(blocks) && familyNames(again) == houses }
    }

    /** J7: leaving the app while a refresh's 1500 ms timer runs; an uncaught error fails the test, as it ends the app. */
    @Test
    fun leavingDuringARefreshEndsItsTimer() {
        val main = startApp()
        waitFor("the home blocks") { texts(main).containsAll(blocks) }
        pull(main.supportFragmentManager.fragments.first { it is HomeTabFragment }.view!!.findViewById(R.id.refresh_layout), down = true)
        waitForNetwork()
        main.finish()
        destroyFinished()
        Thread.sleep(1600)
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> throw e }
        try {
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
    }

    @Test
    fun communityListPagesAndOpensACommunity() {
        val main = startApp()
        waitFor("the home blocks") { texts(main).contains("推荐公寓") }
        main.recommend_view.findViewById<View>(R.id.tv_more).performClick()
        val list = follow(main, CommunityListActivity::class.java)
        waitFor("the communities") { list.list.childCount == 2 }
        assertTrue(texts(list).containsAll(listOf("悦居·星河公寓", "杭州市西湖区文三路100号", "悦居·云栖公寓")))

        // Page 2 is empty: the list keeps its two rows.
        pull(list.findViewById(R.id.refresh_layout), down = false)
        waitFor("the second page") { calls.any { "/buildings/query" in it && "page=2&" in it } }
        waitForNetwork()
        assertEquals(2, list.list.childCount)
        click(list, "悦居·云栖公寓")
        opened(list, ApartmentDetailActivity::class.java, "C002")
    }

    @Test
    fun serviceListShowsTheBackendsServices() {
        val main = startApp()
        waitFor("the home blocks") { texts(main).contains("悦居服务") }
        click(main, "悦居服务")
        val services = follow(main, ServiceActivity::class.java)
        waitFor("the services") { services.list.adapter!!.itemCount == 3 }
        assertTrue(texts(services).containsAll(listOf("悦居服务", "保洁服务", "每月两次公共区域保洁", "维修服务", "24小时报修，快速上门")))
    }
}
