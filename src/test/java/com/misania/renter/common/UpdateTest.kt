/*
 * J2: the update check on the main screen. Level 2 offers the update with a cancel; level 3 forces
 * it, and confirming downloads the package from the backend to external storage and asks Android
 * to install it through the FileProvider; a download that fails is not installed.
 */
package com.misania.renter.common

import android.app.Dialog
import android.content.Intent
import android.os.Environment
import com.misania.renter.AppTest
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.ThreadPoolExecutor

/**
 * The backend's latest version and update level are set before startApp, so the update check at
 * launch sees them.
 */
class UpdateTest : AppTest() {

    /**
     * Dialogs shown before index [after] are skipped, so a prompt left from an earlier launch is
     * not matched. With one dialog shown before the second launch, after is 1 and only later
     * dialogs count. Among those, the last one showing the new-version title wins.
     */
    private fun updateDialog(after: Int): Dialog? = ShadowDialog.getShownDialogs().drop(after)
            .lastOrNull { findText(it.window!!.decorView, "发现新版本") != null }

    @Test
    fun anUpdateIsOfferedAndAForcedOneInstalled() {
        server.setLatestVersion("9.0.0", 2)
        startApp()
        waitFor("the update prompt") { updateDialog(0) != null }
        val offer = updateDialog(0)!!
        // At level 2 the prompt offers a cancel beside the confirm.
        assertTrue(texts(offer.window!!.decorView).containsAll(listOf("取消", "确定")))
        click(offer.window!!.decorView, "取消")
        assertFalse(offer.isShowing)

        server.setLatestVersion("9.0.0", 3)
        // The count of dialogs shown so far is taken before the second launch, so the search only
        // considers dialogs shown after it.
        val shown = ShadowDialog.getShownDialogs().size
        val main = startApp()
        waitFor("the forced update") { updateDialog(shown) != null }
        val forced = updateDialog(shown)!!
        // At level 3 the dialog cannot be dismissed and has no cancel, only 更新.
        assertFalse(shadowOf(forced).isCancelable)
        assertFalse(texts(forced.window!!.decorView).contains("取消"))
        click(forced.window!!.decorView, "更新")

        // The install goes through startActivityForResult with ACTION_VIEW, so the test reads the
        // for-result queue rather than plain started activities.
        waitFor("the install request") { shadowOf(main).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_VIEW }
        val install = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals("application/vnd.android.package-archive", install.type)
        // The package is written under external storage and handed out as a content URI through
        // the app's FileProvider. Its body is the text the backend served.
        assertEquals("content://com.misania.renter.provider/external/renter-1.1.0.apk", install.dataString)
        assertEquals("renter app package renter-1.1.0.apk",
                File(Environment.getExternalStorageDirectory(), "renter-1.1.0.apk").readText())
    }

    @Test
    fun aFailedDownloadIsNotInstalled() {
        server.setLatestVersion("9.0.0", 3)
        val main = startApp()
        waitFor("the forced update") { updateDialog(0) != null }
        // From now on the backend's address answers 404: the package is gone.
        val port = URL(server.baseUrl()).port
        server.stop()
        var served = false
        val gone = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        gone.createContext("/") {
            served = served || it.requestURI.path.startsWith("/download/")
            it.sendResponseHeaders(404, -1)
            it.close()
        }
        gone.start()
        click(updateDialog(0)!!.window!!.decorView, "更新")
        // Anko's private static executor is read through reflection, so the test can tell when its
        // background download task has ended.
        val anko = Class.forName("org.jetbrains.anko.AnkoExecutor").getDeclaredField("executor")
                .apply { isAccessible = true }.get(null) as ThreadPoolExecutor
        // The wait ends only once the download was requested and no executor thread is still
        // running.
        waitFor("the download") { served && anko.activeCount == 0 }
        gone.stop(0)
        waitFor { true }
        // A failed download leaves no install request behind.
        assertNotEquals(Intent.ACTION_VIEW, shadowOf(main).peekNextStartedActivityForResult()?.intent?.action)
    }
}
