/*
 * J1, the first launch: with storage allowed the splash opens the guide once and the main screen
 * afterwards, the guide's button on its last page opens the main screen, the main screen shows
 * its four tabs and swaps fragments on a tab click, and a refused permission closes the splash.
 */
package com.misania.renter.main

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.misania.renter.AppTest
import com.misania.renter.R
import com.tortavo.framework.util.removeSp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Each test builds a fresh activity with Robolectric's controller and checks what it started and
 * whether it is finishing.
 */
class LaunchTest : AppTest() {

    /**
     * Takes the next intent the shadow recorded as started and gives its target class name, or
     * null when nothing was started; each read consumes that intent, so a later call sees only
     * later starts.
     */
    private fun nextStarted(activity: Activity): String? =
            shadowOf(activity).nextStartedActivity?.component?.className

    /**
     * Depth-first search of the view tree. It returns the first view, in child order, that is an
     * instance of type and passes test, and it checks a group itself before its children. It gives
     * null when nothing matches, and the default test accepts any view of the type.
     */
    private fun <T : View> find(view: View, type: Class<T>, test: (T) -> Boolean = { true }): T? = when {
        type.isInstance(view) && test(type.cast(view)) -> type.cast(view)
        // asSequence keeps the walk lazy, so once a child subtree yields a match the remaining
        // children are never visited.
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type, test) }.firstOrNull()
        else -> null
    }

    @Test
    fun splashOpensTheGuideOnceThenTheMainScreen() {
        // Clears the guide flag so the first splash below behaves as on a first launch.
        removeSp("sp://is//show/guide")
        // setup() drives the splash through create, start and resume, so anything it launches
        // during startup is already recorded when the check runs.
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(GuideActivity::class.java.name, nextStarted(first))
        assertTrue(first.isFinishing)

        // Nothing ran between the two splashes, so the first one must have recorded that the guide
        // was shown. This second one goes straight to the main screen and also finishes.
        val next = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextStarted(next))
        assertTrue(next.isFinishing)
    }

    @Test
    fun guideButtonOnTheLastPageOpensTheMainScreen() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val button = guide.findViewById<View>(R.id.btn_guide)
        // The enter button stays hidden while the pager is not on its last page.
        assertEquals(View.GONE, button.visibility)

        // The pager sits somewhere inside the banner view, so find walks into it. Index 3 is the
        // fourth page.
        find(guide.findViewById(R.id.guide_banner), ViewPager::class.java)!!.currentItem = 3
        // Drains tasks posted to the main looper, so any page-change work the pager queued has run
        // before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, button.visibility)

        // A click on the now visible button opens the main screen and closes the guide.
        button.performClick()
        assertEquals(MainActivity::class.java.name, nextStarted(guide))
        assertTrue(guide.isFinishing)
    }

    @Test
    fun mainScreenShowsFourTabsAndSwitchesFragments() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idles the looper so fragment transactions committed during setup have executed before
        // the views are inspected.
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = main.findViewById<View>(R.id.tab_view)
        val names = listOf("安间", "快速找房", "安间活动", "我的")
        // Each label must be the text of some TextView under tab_view, and the label doubles as
        // the failure message.
        names.forEach { name -> assertTrue(name, find(tabs, TextView::class.java) { it.text == name } != null) }

        val fragments = main.supportFragmentManager
        // At start the home tab is the fragment in the container.
        assertTrue(fragments.findFragmentById(R.id.fragment_container) is HomeTabFragment)

        (find(tabs, TextView::class.java) { it.text == "快速找房" }!!.parent as View).performClick()
        // After the click on the tab item, which is the label's parent rather than the TextView,
        // idling lets the fragment switch run.
        shadowOf(Looper.getMainLooper()).idle()
        // Switching hides and shows fragments rather than replacing them: both stay in the
        // manager, and only their hidden flags change.
        val house = fragments.fragments.first { it is HouseTabFragment }
        val home = fragments.fragments.first { it is HomeTabFragment }
        assertFalse(house.isHidden)
        assertTrue(home.isHidden)
    }

    @Test
    fun refusedPermissionClosesTheSplash() {
        // Denies both storage permissions for the application, so the splash has to request them
        // at runtime.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val splash = controller.get()
        // The request the splash made. Its code and permission list are sent back as a refusal,
        // with one PERMISSION_DENIED per permission, as the system does after the user declines.
        val request = shadowOf(splash).lastRequestedPermission
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // Idles again in case the splash handles the result through a posted task.
        shadowOf(Looper.getMainLooper()).idle()

        // A refusal finishes the splash without starting any other screen.
        assertTrue(splash.isFinishing)
        assertNull(nextStarted(splash))
    }
}
