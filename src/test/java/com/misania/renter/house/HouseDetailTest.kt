/*
 * J12-J16, the house screens: a building's detail with its map marker and folded layouts, a
 * layout with its rooms and paging (a failed page or refresh ends), a single house's detail, its
 * full facility list, and sharing it to WeChat (the request handed to the WeChat SDK is what a
 * share makes here), without its image when that fails to load.
 */
package com.misania.renter.house

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.amap.api.maps2d.MapView
import com.bumptech.glide.Glide
import com.misania.renter.AppTest
import com.misania.renter.R
import com.misania.renter.main.HouseTabFragment
import com.misania.renter.search.HouseAssociateActivity
import com.misania.renter.search.HouseSearchResultActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.fragment_home_tab.*
import kotlinx.android.synthetic.main.search_input_header.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/**
 * Installs the shadow for every test here, so each IWXAPI that the share code gets from the
 * factory is the proxy below. The sent list lives in the companion and is shared by all tests in
 * the JVM, which is why the share tests clear it before they act.
 */
@Config(shadows = [HouseDetailTest.ShadowWXAPIFactory::class])
class HouseDetailTest : AppTest() {

    /** The WeChat SDK's factory: WeChat is absent, so its API object keeps the requests handed to it. */
    @Implements(WXAPIFactory::class, isInAndroidSdk = false)
    class ShadowWXAPIFactory {
        companion object {
            val sent = mutableListOf<BaseReq>()

            /**
             * JvmStatic gives Robolectric a static method with the same signature as the factory's
             * createWXAPI. The returned dynamic proxy answers every IWXAPI call, and only sendReq
             * records anything: its first argument.
             */
            @JvmStatic
            @Implementation
            fun createWXAPI(context: Context?, appId: String?): IWXAPI =
                    Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
                        if (method.name == "sendReq") sent.add(args[0] as BaseReq)
                        // The fallback value follows the method's return type. A primitive boolean
                        // gets true, so each boolean call reports success, and a primitive int
                        // gets 0. Everything else gets null, because a proxy that returns null for
                        // a primitive return type throws on unboxing.
                        if (method.returnType == java.lang.Boolean.TYPE) true else if (method.returnType == Integer.TYPE) 0 else null
                    } as IWXAPI
        }
    }

    /**
     * The AMap of the activity's map_view, read for its screen markers and camera position.
     */
    private fun map(activity: android.app.Activity) = activity.findViewById<MapView>(R.id.map_view).map

    /** From the home tab to the building detail of the first recommended community. */
    private fun openBuilding(): ApartmentDetailActivity {
        val main = startApp()
        waitFor("the recommended communities") { texts(main).contains("悦居·星河公寓") }
        ((main.recommend_view.findViewById<ViewGroup>(R.id.recommend_banner).getChildAt(0)) as ViewGroup).getChildAt(0).performClick()
        val building = follow(main, ApartmentDetailActivity::class.java)
        // Waiting for "房型" and for at least one laid-out child of room_type_list means later
        // assertions on that list see a filled adapter, not an empty one.
        waitFor("the building") { texts(building).contains("房型") && building.findViewById<RecyclerView>(R.id.room_type_list).childCount > 0 }
        return building
    }

    /** From the quick-find tab, a search for 翠苑 and its row of room A of the shared flat. */
    private fun openRoom(): DisperseDetailActivity {
        val main = startApp()
        click(main, "快速找房")
        // The search box belongs to the HouseTabFragment, which the 快速找房 tab shows. The box is
        // looked up in that fragment's view rather than in the whole activity.
        main.supportFragmentManager.fragments.first { it is HouseTabFragment }.view!!.findViewById<View>(R.id.view_search).performClick()
        val search = follow(main, HouseAssociateActivity::class.java)
        search.et_search.setText("翠苑")
        search.btn_search.performClick()
        val result = follow(search, HouseSearchResultActivity::class.java)
        // The match uses endsWith because a result row may carry a prefix before the house name,
        // such as "单间 | ". The next line then clicks the full text that was found.
        waitFor("the results") { texts(result).any { it.endsWith("翠苑小区 6-601 A室") } }
        click(result, texts(result).first { it.endsWith("翠苑小区 6-601 A室") })
        val room = follow(result, DisperseDetailActivity::class.java)
        waitFor("the room") { texts(room).contains("附近房源") }
        return room
    }

    @Test
    fun buildingShowsItsDetailMapMarkerAndFoldedLayouts() {
        val building = openBuilding()
        assertTrue(texts(building).containsAll(listOf("1/2", "悦居·星河公寓", "地铁2号线沿线的精装公寓，配备智能门锁与24小时管家。",
                "杭州市西湖区文三路100号", "距2号线文三路站350.0米", "保洁服务", "显示全部")))
        // single() also asserts that the map shows exactly one marker. The next assertions check
        // its coordinates and that the camera is centred on it.
        val marker = map(building).mapScreenMarkers.single().position
        assertEquals(30.281 to 120.131, marker.latitude to marker.longitude)
        assertEquals(marker.latitude to marker.longitude, map(building).cameraPosition.target.let { it.latitude to it.longitude })

        val layouts = building.findViewById<RecyclerView>(R.id.room_type_list)
        // Folded, the list shows 5 of the building's layouts. 显示全部 unfolds it to 6 and brings up
        // 收起.
        assertEquals(5, layouts.adapter!!.itemCount)
        click(building, "显示全部")
        assertEquals(6, layouts.adapter!!.itemCount)
        waitFor("the sixth layout") { texts(building).containsAll(listOf("复式H", "收起")) }
        click(building, "舒适一居B")
        val layout = follow(building, ApartmentTypeActivity::class.java)
        waitFor("the layout") { texts(layout).contains("悦居·星河公寓-舒适一居B") }
    }

    /** Opens layout 精致单间A from its building and waits for its four rooms. */
    private fun openRooms(): ApartmentTypeActivity {
        val building = openBuilding()
        click(building, "精致单间A")
        val layout = follow(building, ApartmentTypeActivity::class.java)
        // The layout screen is ready only when its adapter holds 4 items, which the paging tests
        // then use as the baseline.
        waitFor("the layout and its rooms") { layout.findViewById<RecyclerView>(R.id.type_detail_list).adapter!!.itemCount == 4 }
        return layout
    }

    @Test
    fun layoutShowsItsRoomsAndPages() {
        val layout = openRooms()
        val list = layout.findViewById<RecyclerView>(R.id.type_detail_list)
        // Scrolling to the last item is needed before a pull up can reach the load-more end of the
        // refresh layout.
        list.scrollToPosition(3)
        waitFor { !list.canScrollVertically(1) }
        assertTrue(texts(layout).containsAll(listOf("8-0802", "8-1201", "预约看房", "签约")))

        pull(layout.findViewById(R.id.refresh_layout), down = false)
        // The first call to the houses endpoint is the initial load, so a second call is the
        // page-2 request.
        waitFor("page 2") { calls.any { "/searchs/v2.0.0/houses" in it } && calls.count { "/searchs/v2.0.0/houses" in it } == 2 }
        waitForNetwork()
        // After page 2 the count is still 4, so that page added no rows.
        assertEquals(4, list.adapter!!.itemCount)
        list.scrollToPosition(0)
        waitFor("the header") { texts(layout).containsAll(listOf("悦居·星河公寓-精致单间A", "1室0厅1卫")) }
    }

    /** J13: a failed load or refresh of the rooms ends, so the list can be pulled again. */
    @Test
    fun aFailedLoadOrRefreshOfTheRoomsEnds() {
        val layout = openRooms()
        val list = layout.findViewById<RecyclerView>(R.id.type_detail_list)
        // With the server stopped, every later request fails. Each pull must still end its
        // refreshing state, or the next pull would send nothing.
        server.stop()
        list.scrollToPosition(3)
        waitFor { !list.canScrollVertically(1) }
        repeat(2) { pull(layout.findViewById(R.id.refresh_layout), down = false); waitForNetwork() }
        list.scrollToPosition(0)
        waitFor { !list.canScrollVertically(-1) }
        repeat(2) { pull(layout.findViewById(R.id.refresh_layout), down = true); waitForNetwork() }
        // The count is 5: the initial load, two failed pulls up and two failed pulls down. If a
        // failed pull never ended, the count would stop short.
        assertEquals(5, calls.count { "/searchs/v2.0.0/houses" in it })
    }

    @Test
    fun singleHouseShowsItsDetail() {
        val room = openRoom()
        assertTrue(texts(room).containsAll(listOf("翠苑小区 6-601 A室", "¥2090-2541/月", "合租", "主卧", "杭州市西湖区翠苑路8号",
                "距离2号线古翠路站800米", "卧室(16㎡)", "当前客房", "待销售", "已销售", "保洁服务", "附近房源", "预约看房", "签约")))
        // The room is on sale, so no rented label may appear on its detail.
        assertTrue("no 已出租 label", findText(room.window.decorView, "已出租") == null)
        val marker = map(room).mapScreenMarkers.single().position
        assertEquals(30.292 to 120.115, marker.latitude to marker.longitude)
        val facilities = room.findViewById<RecyclerView>(R.id.config_list)
        // The detail's short facility list stops before 窗帘. The full list opened by 查看更多 includes
        // it, as the next test checks.
        assertTrue(texts(facilities).containsAll(listOf("床", "衣柜", "书桌", "椅子", "空调")) && !texts(facilities).contains("窗帘"))
    }

    @Test
    fun fullFacilityListShowsEveryFacility() {
        val room = openRoom()
        click(room, "查看更多")
        val configs = follow(room, HouseConfigActivity::class.java)
        waitFor("the facilities") { texts(configs).containsAll(listOf("床", "空调", "窗帘", "洗衣机", "宽带")) }
    }

    @Test
    fun shareBuildsTheWeChatRequestsFromTheShareInfo() {
        val room = openRoom()
        ShadowWXAPIFactory.sent.clear()
        // Each share channel is paired with the WeChat scene it must produce. n is the request's
        // index in sent, so the wait below expects n + 1 requests.
        listOf("微信好友" to SendMessageToWX.Req.WXSceneSession, "朋友圈" to SendMessageToWX.Req.WXSceneTimeline).forEachIndexed { n, (channel, scene) ->
            room.findViewById<View>(R.id.iv_share).performClick()
            click(dialog().window!!.decorView, channel)
            waitFor("the request to WeChat") { ShadowWXAPIFactory.sent.size == n + 1 }
            val req = ShadowWXAPIFactory.sent[n] as SendMessageToWX.Req
            assertEquals(scene, req.scene)
            assertTrue(req.message.title.startsWith("翠苑小区 6-601 A室"))
            assertEquals("三室合租，室友均为上班族。", req.message.description)
            // The web page URL is built from the test server's base URL and the house code, with
            // the refer=share query.
            assertEquals("${server.baseUrl()}/page/house/CY0601A?refer=share", (req.message.mediaObject as WXWebpageObject).webpageUrl)
        }
    }

    /** J16: a share whose image fails to load (none kept by Glide, the backend out of reach) goes out without it. */
    @Test
    fun aShareWhoseImageFailsGoesOutWithoutIt() {
        val room = openRoom()
        ShadowWXAPIFactory.sent.clear()
        // Stopping the server and clearing both of Glide's caches leaves no copy of the share
        // image anywhere, so its load fails.
        server.stop()
        Glide.get(room).clearMemory()
        // Glide's clearDiskCache must run off the main thread. join makes the test wait until the
        // disk cache is empty before it shares.
        Thread { Glide.get(room).clearDiskCache() }.apply { start(); join() }
        room.findViewById<View>(R.id.iv_share).performClick()
        click(dialog().window!!.decorView, "微信好友")
        // One request still reaches WeChat, so a failed image does not stop the share.
        waitFor("the request to WeChat") { ShadowWXAPIFactory.sent.size == 1 }
    }
}
