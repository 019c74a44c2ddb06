/*
 * J55 to J57 from the Mine tab: settings show the cache size and clear it; the about page shows
 * the version and opens the market to rate the app; feedback with a photo reaches conf/complain,
 * an empty text being refused.
 */
package com.misania.renter.account

import android.app.Activity
import android.content.Intent
import com.google.gson.JsonParser
import com.misania.renter.AppTest
import com.misania.renter.BuildConfig
import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.android.synthetic.main.activity_suggestion_layout.*
import kotlinx.android.synthetic.main.gird_pic_layout.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

class SettingTest : AppTest() {

    /**
     * Starts the app, logs in from the Mine tab, then opens the row's screen and returns it.
     */
    private fun <T : Activity> open(row: String, screen: Class<T>): T {
        val main = startApp()
        click(main, "我的")
        login()
        click(main, row)
        return follow(main, screen)
    }

    @Test
    fun settingsShowTheCacheSizeAndClearIt() {
        val old = File(RuntimeEnvironment.getApplication().cacheDir, "old.bin")
        // A 3 KiB file is written into cacheDir before the app starts, so the shown cache size has
        // a known lower bound.
        old.writeBytes(ByteArray(3 * 1024))
        val settings = open("设置", SettingActivity::class.java)
        val shown = settings.config_clear_cache_tv_totle.text.toString()
        // Other cached files may add to the total, so the check is only that the text ends in "K"
        // with a number of at least 3.0, for example "3.0K" or more.
        assertTrue(shown, shown.endsWith("K") && shown.removeSuffix("K").toDouble() >= 3.0)

        settings.config_clear_cache_tv_totle.performClick()
        // Tapping the size clears the cache: it reads "0K", a toast confirms it, and the planted
        // file is deleted.
        assertEquals("0K", settings.config_clear_cache_tv_totle.text)
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast())
        assertFalse(old.exists())
    }

    @Test
    fun aboutShowsTheVersionAndOpensTheMarket() {
        val settings = open("设置", SettingActivity::class.java)
        settings.config_clear_cache_tv_about_anjian.performClick()
        val about = follow(settings, AboutAnJianActivity::class.java)
        // The version line is built from BuildConfig.VERSION_NAME with a "V" prefix.
        assertTrue(texts(about).contains("当前版本号：V${BuildConfig.VERSION_NAME}"))
        click(about, "给我们评分")
        val market = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        // Rating opens an ACTION_VIEW intent on the market details URI for the app's package id.
        assertEquals("market://details?id=com.misania.renter", market.dataString)
    }

    @Test
    fun feedbackWithAPhotoIsSent() {
        val feedback = open("意见反馈", SuggestionActivity::class.java)
        click(feedback, "提交")
        // An empty text is refused with a toast, and the screen stays open.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)

        feedback.et_content.setText("楼道灯坏了")
        // The first cell of the picture grid opens the picker; pickPhoto then chooses the photo.
        feedback.suggest_pics_view.pics_view.getChildAt(0).performClick()
        pickPhoto(feedback)
        waitFor("the photo") { feedback.suggest_pics_view.getImageList().size == 1 }
        click(feedback, "提交")
        waitFor("the feedback") { feedback.isFinishing }
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        // The server's complaints for the seed mobile, parsed as a JSON array. It must hold
        // exactly one entry, with the typed text and a single image URL whose bytes equal the
        // picked PNG.
        val sent = JsonParser().parse(server.complaints(SEED_MOBILE)).asJsonArray
        assertEquals(1, sent.size())
        assertEquals("楼道灯坏了", sent[0].asJsonObject["complaint_content"].asString)
        val photo = sent[0].asJsonObject["complaint_imgs"].asJsonArray.single().asString
        assertTrue(URL(photo).readBytes().contentEquals(PNG))
    }
}
