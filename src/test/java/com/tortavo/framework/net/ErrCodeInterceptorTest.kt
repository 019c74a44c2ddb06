/*
 * Answers with code 1001 (not logged in) ask once for a new login; confirming opens the login
 * screen and forgets the stored user.
 */
package com.tortavo.framework.net

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.braratro.framework.util.ActLifeCallback
import com.tortavo.framework.App
import com.tortavo.framework.util.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ErrCodeInterceptorTest {

    private val server = TestServer(1001)

    @After
    fun stop() = server.stop()

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    @Test
    fun asksOnceForANewLoginAndForgetsTheUser() {
        App.get().registerActivityLifecycleCallbacks(ActLifeCallback.get())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        SPUtils.getInstance().put(SpConst.SP_USER_ID, "7")
        val api = server.restartNet()

        api.echo().execute().body()?.close()
        api.echo().execute().body()?.close()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, ShadowDialog.getShownDialogs().size)
        find(ShadowDialog.getLatestDialog().window!!.decorView, "确定")!!.performClick()
        assertEquals("com.misania.renter.login.LoginActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("", SPUtils.getInstance().getString(SpConst.SP_USER_ID))
    }
}
