/*
 * J58-J59, the web pages: the activities tab loads the H5 activity page, which the backend serves;
 * a WebActivity's page calls the jsForAndroid bridge to open a page in a new WebActivity or to
 * open the login screen.
 */
package com.misania.renter.main

import android.webkit.WebView
import com.misania.renter.AppTest
import com.misania.renter.R
import com.misania.renter.login.LoginActivity
import com.tortavo.framework.WebActivity
import com.tortavo.framework.model.Js4Android
import kotlinx.android.synthetic.main.fragment_home_tab.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.URL

class WebTest : AppTest() {

    /**
     * The last URL given to loadUrl, as the shadow recorded it. The Robolectric WebView does not
     * fetch or render pages, so this is what the test can observe.
     */
    private fun loaded(web: WebView) = shadowOf(web).lastLoadedUrl

    @Test
    fun activitiesTabLoadsTheH5ActivityPage() {
        val main = startApp()
        click(main, "安间活动")
        val tab = main.supportFragmentManager.fragments.first { it is ActivityTabFragment }.view!!
        val url = loaded(tab.findViewById(R.id.web_view))
        // The activities tab points its WebView at activity page 0 on the test server.
        assertEquals("${server.baseUrl()}/page/activity/0", url)
        // Fetches that URL directly, which shows the server really serves the page the WebView was
        // only told to load.
        assertTrue(URL(url).readText().contains("<title>悦居活动</title>"))
    }

    @Test
    fun thePageOpensANewWindowAndTheLoginScreenThroughTheBridge() {
        val main = startApp()
        // Clicking the home banner opens its target in a WebActivity.
        clickBanner(main.home_banner.findViewById(R.id.home_banner_pager))
        val web = follow(main, WebActivity::class.java)
        val view = web.findViewById<WebView>(R.id.web_view)
        assertEquals("${server.baseUrl()}/page/banner/0", loaded(view))

        // The object registered on the WebView under jsForAndroid. Calling it from the test plays
        // the part of the page's script.
        val bridge = shadowOf(view).getJavascriptInterface("jsForAndroid") as Js4Android
        // The bridge takes one JSON string that names a method and its params. openInNewWindow
        // starts a second WebActivity on the given URL.
        bridge.call("""{"methodName": "openInNewWindow", "params": {"url": "${server.baseUrl()}/page/article/2"}}""")
        val next = follow(web, WebActivity::class.java)
        assertEquals("${server.baseUrl()}/page/article/2", loaded(next.findViewById(R.id.web_view)))

        // appLoginAction takes no params and starts the login screen from the first web activity.
        bridge.call("""{"methodName": "appLoginAction"}""")
        follow(web, LoginActivity::class.java)
    }
}
