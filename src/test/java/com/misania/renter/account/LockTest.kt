/*
 * J49 and J50, door locks: the renter's lock card (battery, online) and resetting its password,
 * a house without locks picked after one with two showing no cards,
 * and the door password of a viewing booked for today, given only near the house: the location
 * the app reads is the one Android's LocationManager holds, set here.
 */
package com.misania.renter.account

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.support.v4.view.ViewPager
import android.view.View
import com.misania.renter.AppTest
import com.misania.renter.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LockTest : AppTest() {

    /**
     * Pushes a GPS fix with the given coordinates, stamped with the current time, into the shadow
     * of the app's LocationManager. Each call replaces the fix the app reads.
     */
    private fun locate(latitude: Double, longitude: Double) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude
            it.longitude = longitude
            it.time = System.currentTimeMillis()
        })
    }

    @Test
    fun myLockAndResettingItsPassword() {
        val main = startApp()
        login()
        // mine() clicks the Mine tab, then the row, and returns the screen that click started.
        val lock = mine(main, "智能门锁", LockActivity::class.java)
        waitFor("the lock") { texts(lock).contains("入户门") }
        assertTrue(texts(lock).containsAll(listOf("悦居·星河公寓 8-0801", "86.0%", "电池电量")))
        // The seed lock's card must not show "离线", so the card is read as online.
        assertFalse(texts(lock).contains("离线"))

        lock.findViewById<View>(R.id.lock_card_iv_room_update_pwd).performClick()
        waitFor("the new password") { texts(dialog().window!!.decorView).contains("新密码已通过短信发送，请注意查收") }
        // The reset is checked on the server side too: after the dialog text appears, the server
        // holds a door password for XH0801.
        assertNotNull(server.doorPassword("XH0801"))
        click(dialog().window!!.decorView, "我知道了")
        // Tapping "我知道了" must close the dialog, not only leave it behind another one.
        assertFalse(dialog().isShowing)
    }

    @Test
    fun aHouseWithoutLocksShowsNoCards() {
        val main = startApp()
        // This renter's first house has two locks, so both door names must show before the house
        // filter is used.
        login("13800000001")
        val lock = mine(main, "智能门锁", LockActivity::class.java)
        waitFor("the locks") { texts(lock).containsAll(listOf("入户门", "阳台门")) }
        lock.findViewById<View>(R.id.filter_anchor_view).performClick()
        waitFor("the houses") { findText(lock.findViewById(R.id.filter_list), "悦居·星河公寓 8-1802") != null }
        // Picking 8-1802 in the filter list replaces the cards. A house without locks leaves no
        // "入户门" text behind.
        click(lock.findViewById<View>(R.id.filter_list), "悦居·星河公寓 8-1802")
        assertFalse(texts(lock).contains("入户门"))
        // Moves the emptied banner to its second page; the test passes only if this does not
        // throw.
        lock.findViewById<ViewPager>(R.id.lock_viewpager_banner).currentItem = 1
    }

    @Test
    fun theDoorPasswordOfTodaysViewingNeedsToBeNearTheHouse() {
        // The location permissions are granted before the app starts, so the viewing's password
        // request can read the location set by locate().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val main = startApp()
        login()
        val records = bookJl1102(main)
        waitFor("the viewing") { texts(records.tab(0)).contains("获取门锁密码") }

        // This fix is far from the house, so the request is refused with a toast and the server
        // still holds no password for JL1102.
        locate(31.23, 121.47)
        click(records.tab(0), "获取门锁密码")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "请到房源附近再获取密码" }
        assertNull(server.doorPassword("JL1102"))

        // A fix near the house: the same button now succeeds and the server holds a password for
        // JL1102.
        locate(30.289, 120.125)
        click(records.tab(0), "获取门锁密码")
        waitFor("the password") { ShadowToast.getTextOfLatestToast() == "您已成功获取密码\n 请注意查收" }
        assertNotNull(server.doorPassword("JL1102"))
        // Reopening the viewing records shows the viewing as "看房中", and its password button is
        // gone.
        val again = mine(main, "看房记录", LookHouseRecordActivity::class.java)
        waitFor("the viewing in progress") { texts(again.tab(0)).contains("看房中") }
        assertFalse(texts(again.tab(0)).contains("获取门锁密码"))
    }
}
