/*
 * J3: logging in with the SMS code that the backend sent; a wrong code is refused with the
 * backend's message and leaves the user logged out.
 */
package com.misania.renter.login

import com.misania.renter.AppTest
import com.misania.renter.common.UserMgr
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {

    @Test
    fun theSentCodeLogsInAndTheMineTabShowsTheName() {
        val main = startApp()
        click(main, "我的")
        login()
        waitFor("the account") { UserMgr.get().getAccountData()?.mobile == SEED_MOBILE }
        waitFor("the name on the Mine tab") { texts(main).contains("张三") }
    }

    @Test
    fun aWrongCodeIsRefused() {
        val login = launch(LoginActivity::class.java)
        login.et_phone.setText(SEED_MOBILE)
        login.btn_send.performClick()
        waitFor { server.lastCode(SEED_MOBILE) != null }
        login.et_valid_code.setText("000000".takeIf { it != server.lastCode(SEED_MOBILE) } ?: "111111")
        login.btn_login.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(UserMgr.get().isLogin())
        assertFalse(login.isFinishing)
    }
}
