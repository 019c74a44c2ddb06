/*
 * Base of the job tests: each test gets its own stub backend (stubs/backend) on a free loopback
 * port, the app pointed at it through UrlConst.setBaseUrl, and fresh app singletons. The helpers
 * start the app from SplashActivity, log in through LoginActivity, follow the screens the app
 * starts, wait for the network (or for every call to end), read or click what a screen shows, and
 * pull a list to refresh or load more. The H5 pages' host is the backend too (its /page/ pages).
 */
package com.misania.renter

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.FragmentActivity
import android.support.v4.content.FileProvider
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.RenterServer
import com.braratro.framework.util.ActLifeCallback
import com.bumptech.glide.Glide
import com.misania.renter.common.UserMgr
import com.misania.renter.login.LoginActivity
import com.misania.renter.main.CacheMgr
import com.misania.renter.main.MainActivity
import com.misania.renter.main.SplashActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.net.UrlConst
import com.tortavo.framework.util.SPUtils
import com.tortavo.framework.util.saveSpBoolean
import com.tortavo.framework.view.MediaSelectDialog
import kotlinx.android.synthetic.main.activity_login.*
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import retrofit2.Retrofit
import java.io.File
import java.util.Base64
import java.util.concurrent.ThreadPoolExecutor

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        /** The seeded renter: verified, lives in XH0801, has a balance, coupons and a viewing. */
        const val SEED_MOBILE = "13800000000"

        /** The request lines ("GET url") of the app's calls in this test, read from OkHttp's log (copied on write: the test reads it while OkHttp adds). */
        val calls: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

        /** A 1x1 PNG, the photo that the played camera or gallery hands over. */
        val PNG: ByteArray = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")

        /** OkHttp's body log of every call, kept off the console (a strong reference keeps it). */
        private val okHttpLog = java.util.logging.Logger.getLogger("okhttp3.OkHttpClient").apply {
            level = java.util.logging.Level.INFO
            useParentHandlers = false
            addHandler(object : java.util.logging.Handler() {
                override fun publish(record: java.util.logging.LogRecord) {
                    if (record.message.startsWith("--> ") && !record.message.startsWith("--> END")) calls.add(record.message.substring(4))
                }

                override fun flush() {}

                override fun close() {}
            })
        }
    }

    lateinit var server: RenterServer

    @Before
    fun startBackend() {
        // Singletons of the app outlive a test in Robolectric's class loader: start them afresh
        // (the activity stack too, in place of the stale one the new application registered, and
        // FileProvider's roots, which name the last test's storage folders).
        val app = RuntimeEnvironment.getApplication()
        app.unregisterActivityLifecycleCallbacks(ActLifeCallback.get())
        listOf(NetManager::class.java to "netManager", CacheMgr::class.java to "cacheMgr",
                ActLifeCallback::class.java to "instance", EventBus::class.java to "defaultInstance",
                SPUtils::class.java to "instance").forEach { (type, name) ->
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        app.registerActivityLifecycleCallbacks(ActLifeCallback.get())
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        UserMgr::class.java.getDeclaredField("accountData").apply { isAccessible = true }.set(UserMgr.get(), null)
        Glide.tearDown()
        calls.clear()
        server = RenterServer.start(0)
        server.setLatestVersion(BuildConfig.VERSION_NAME, 1)
        UrlConst.setBaseUrl(server.baseUrl())
        UrlConst.H5_ONLINE = server.baseUrl() + "/page"
        NetManager.getInstance().resetClient()
        shadowOf(app).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED) // a phone's storage, not Robolectric's "removed"
    }

    @After
    fun stopBackend() {
        server.stop()
        // Calls still in flight end now and answer into this test, not into the next one.
        dispatcher().cancelAll()
        waitForNetwork()
        // Timers (the SMS countdown) and work on Rx's and Anko's threads end here too: what they
        // post after the test would run in the next one, on this test's screens.
        Schedulers.shutdown()
        val anko = Class.forName("org.jetbrains.anko.AnkoExecutor").getDeclaredField("executor")
                .apply { isAccessible = true }.get(null) as ThreadPoolExecutor
        waitFor("background work") { anko.activeCount == 0 && anko.queue.isEmpty() }
        Schedulers.start()
    }

    private fun dispatcher() = ((NetManager::class.java.getDeclaredField("retrofit").apply { isAccessible = true }
            .get(NetManager.getInstance()) as Retrofit).callFactory() as OkHttpClient).dispatcher()

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Waits until no call of the app is running, then runs what their answers posted. */
    fun waitForNetwork() {
        val dispatcher = dispatcher()
        waitFor("the network") { dispatcher.runningCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val controllers = mutableMapOf<Activity, ActivityController<*>>()

    /** Creates, starts and resumes an activity, as Android does for the intent. */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers[controller.get()] = controller
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    /** Recreates [activity] as Android does on a rotation (its state saved and restored); returns the new one. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> recreate(activity: T): T {
        val controller = controllers.remove(activity)!!.recreate()
        controllers[controller.get()] = controller
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get() as T
    }

    /** Brings a launched [activity] back to the front once the screens over it closed. */
    fun comeBack(activity: Activity) {
        controllers.getValue(activity).pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the screen that [from] started, checking its class; waits for one that starts after the backend answered. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        waitFor("${from.javaClass.simpleName} to start ${type.simpleName}") { shadowOf(from).peekNextStartedActivity()?.component?.className == type.name }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return launch(type, intent)
    }

    /** Hands [child]'s result back to [parent], which started it for a result. */
    fun deliverResult(parent: Activity, child: Activity) {
        val started = shadowOf(parent).nextStartedActivityForResult
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Plays the app that [parent] or its fragment started for a result last: [play] answers its intent. */
    fun answer(parent: Activity, play: (Intent) -> Intent?) {
        val started = shadowOf(parent).nextStartedActivityForResult
        assertNotNull("${parent.javaClass.simpleName} started nothing for a result", started)
        shadowOf(parent).receiveResult(started.intent, Activity.RESULT_OK, play(started.intent))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** In the MediaSelectDialog that [activity] shows, picks a PNG from the gallery (played). */
    fun pickPhoto(activity: FragmentActivity) {
        shadowOf(Looper.getMainLooper()).idle()
        click(activity.supportFragmentManager.fragments.last { it is MediaSelectDialog }.view!!, "从相册选择")
        val photo = File(Environment.getExternalStorageDirectory(), "DCIM/${System.nanoTime()}.png")
        photo.parentFile.mkdirs()
        photo.writeBytes(PNG)
        answer(activity) { Intent().setData(Uri.fromFile(photo)) }
    }

    /** The app's start: SplashActivity, past the guide, to MainActivity. */
    fun startApp(): MainActivity {
        saveSpBoolean("sp://is//show/guide", false)
        return follow(launch(SplashActivity::class.java), MainActivity::class.java)
    }

    /** Logs in through LoginActivity with the SMS code the backend sent. */
    fun login(mobile: String = SEED_MOBILE): LoginActivity {
        val login = launch(LoginActivity::class.java)
        login.et_phone.setText(mobile)
        login.btn_send.performClick()
        waitFor("the SMS code") { server.lastCode(mobile) != null }
        login.et_valid_code.setText(server.lastCode(mobile))
        login.btn_login.performClick()
        waitFor("the login") { UserMgr.get().isLogin() && login.isFinishing }
        return login
    }

    /** The texts of the visible text views below [view]. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    /** The visible view below [view] that shows exactly [text]. */
    fun findText(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Clicks the view showing [text], or the nearest clickable parent of it. */
    fun click(root: View, text: String) {
        var view: View = findText(root, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun click(activity: Activity, text: String) = click(activity.window.decorView, text)

    /** Drags [layout] (a SmartRefreshLayout) down to refresh or up to load more, as a finger does. */
    fun pull(layout: View, down: Boolean) {
        val x = layout.width / 2f
        val y = layout.height / 2f
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 50f, MotionEvent.ACTION_MOVE to 400f,
                MotionEvent.ACTION_UP to 400f).forEach { (action, dy) ->
            val event = MotionEvent.obtain(time, time, action, x, if (down) y + dy else y - dy, 0)
            layout.dispatchTouchEvent(event)
            event.recycle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The dialog shown last. */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog() ?: throw AssertionError("no dialog shown")
}
