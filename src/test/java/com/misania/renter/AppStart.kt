/*
 * The README's start command, not a test of the suite: starts the app from SplashActivity under
 * Robolectric, pointed at the running stub backend given as -Dbackend=<url>, and prints where it
 * lands, with the texts it shows: the first launch (the guide), then the next one (the main screen
 * once the backend answered).
 */
package com.misania.renter

import android.app.Activity
import com.misania.renter.main.GuideActivity
import com.misania.renter.main.MainActivity
import com.misania.renter.main.SplashActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.net.UrlConst
import org.junit.Test

class AppStart : AppTest() {

    private fun show(launch: String, activity: Activity) =
            println("$launch: ${activity.javaClass.name}\n    ${texts(activity).filter { it.isNotBlank() }.joinToString(" | ")}")

    @Test
    fun start() {
        val backend = System.getProperty("backend") ?: throw IllegalArgumentException("give -Dbackend=<url>")
        UrlConst.setBaseUrl(backend)
        UrlConst.H5_ONLINE = "$backend/page"
        NetManager.getInstance().resetClient()
        show("First launch", follow(launch(SplashActivity::class.java), GuideActivity::class.java))
        val main = follow(launch(SplashActivity::class.java), MainActivity::class.java)
        waitFor("the home page") { texts(main).size > 10 }
        Thread.sleep(1000)
        waitFor { true }
        show("Next launch", main)
    }
}
