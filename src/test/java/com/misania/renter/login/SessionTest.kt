/*
 * J4 and J5, the end of a session: logging out from the account page forgets the user, the cookie
 * and the stored account, and resets the Mine tab; a session the backend ended (code 1001) asks
 * once for a new login, which opens the login screen and forgets the user.
 */
package com.misania.renter.login

import android.arch.persistence.room.Room
import android.view.View
import com.misania.renter.AppTest
import com.misania.renter.account.AccountActivity
import com.misania.renter.common.AppDatabase
import com.misania.renter.common.UserMgr
import com.misania.renter.main.MainActivity
import com.misania.renter.main.MineTabFragment
import com.tortavo.framework.net.NetManager
import kotlinx.android.synthetic.main.mine_fm_layout.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SessionTest : AppTest() {

    private fun mine(main: MainActivity) = main.supportFragmentManager.fragments.first { it is MineTabFragment } as MineTabFragment

    @Test
    fun loggingOutForgetsTheUserAndResetsTheMineTab() {
        val main = startApp()
        click(main, "我的")
        login()
        val mine = mine(main)
        waitFor("the account on the Mine tab") { mine.tv_name.text == "张三" && mine.steward_list.visibility == View.VISIBLE }
        assertTrue(NetManager.getInstance().cookies.isNotEmpty())

        mine.iv_avatar.performClick()
        val account = follow(main, AccountActivity::class.java)
        waitFor("the account page") { texts(account).contains(SEED_MOBILE) }
        click(account, "退出登录")
        click(dialog().window!!.decorView, "确定")

        assertTrue(account.isFinishing)
        assertFalse(UserMgr.get().isLogin())
        assertTrue(NetManager.getInstance().cookies.isEmpty())
        val db = Room.databaseBuilder(main, AppDatabase::class.java, "YJ_DB").allowMainThreadQueries().build()
        assertTrue(db.userDao().all.isEmpty())
        db.close()
        assertEquals("登录/注册", mine.tv_name.text)
        assertEquals(View.GONE, mine.steward_list.visibility)
    }

    @Test
    fun anEndedSessionAsksOnceForANewLogin() {
        startApp()
        login()
        server.endSessions(SEED_MOBILE)

        val main = startApp()
        val toasts = ShadowToast.shownToastCount()
        click(main, "我的")
        // Both loads of the Mine tab are refused (1001) and each says so.
        waitFor("both refusals") { ShadowToast.shownToastCount() - toasts >= 2 }
        val prompts = ShadowDialog.getShownDialogs().filter { findText(it.window!!.decorView, "当前登录用户信息失效请重新登录!") != null }
        assertEquals(1, prompts.size)
        click(prompts[0].window!!.decorView, "确定")

        follow(main, LoginActivity::class.java)
        assertFalse(UserMgr.get().isLogin())
    }
}
