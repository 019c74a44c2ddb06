/*
 * J39 to J41, the account page from the Mine tab's avatar: it shows the seed renter verified with
 * the bank row open; a new renter is sent from the bank row to real-name verification, turns the
 * screen, sends its ID photos (gallery and camera played, the crop screen run) and comes back verified; the seed
 * renter binds a bank card, a too short card number being refused. The account page, shown again, reads the
 * backend's new state. A camera shot taken while the form is recreated (a rotation) still goes to the crop screen,
 * and its crop, which the restored dialog can hand to no form, ends quietly.
 */
package com.misania.renter.account

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import com.misania.renter.AppTest
import com.misania.renter.R
import com.misania.renter.common.UserMgr
import com.misania.renter.main.MineTabFragment
import com.tortavo.framework.view.MediaSelectDialog
import com.yalantis.ucrop.UCropActivity
import kotlinx.android.synthetic.main.activity_account_layout.*
import kotlinx.android.synthetic.main.activity_bank_card.*
import kotlinx.android.synthetic.main.fragment_verify_layout.*
import kotlinx.android.synthetic.main.view_common_cell.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

class AccountTest : AppTest() {

    /** Logs in from the Mine tab and opens the account page with its avatar. */
    private fun openAccount(mobile: String): ActivityController<AccountActivity> {
        val main = startApp()
        click(main, "我的")
        login(mobile)
        main.supportFragmentManager.fragments.first { it is MineTabFragment }.view!!.findViewById<View>(R.id.iv_avatar).performClick()
        val account = Robolectric.buildActivity(AccountActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        waitFor("the account page") { account.get().tv_mobile.text == mobile }
        return account
    }

    /** Confirms the picker that shows, keeping its first item. */
    private fun pickFirst() {
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theAccountPageShowsTheVerifiedRenter() {
        val account = openAccount(SEED_MOBILE).get()
        assertTrue(texts(account).containsAll(listOf("张三", SEED_MOBILE, "已认证", "未绑定")))
        click(account, "银行卡")
        assertEquals(BankCardActivity::class.java.name, shadowOf(account).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNewRenterVerifiesWithBothIdPhotos() {
        val mobile = "13912345678"
        val account = openAccount(mobile)
        assertEquals("未认证", account.get().tv_verify.text)
        click(account.get(), "银行卡")
        click(dialog().window!!.decorView, "实名认证")
        // Turned, as on a rotation, the screen keeps its one form.
        val id = recreate(follow(account.get(), IDCardActivity::class.java))
        val form = id.supportFragmentManager.fragments.single { it is VerifyInfoFragment } as VerifyInfoFragment
        form.view_name.et_value.setText("李四")
        form.view_gender.performClick()
        pickFirst()
        form.view_card_type.performClick()
        pickFirst()
        form.view_id.et_value.setText("11010119900101123X")

        form.iv_right.performClick()
        pickPhoto(id)
        form.iv_reverse.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        click(id.supportFragmentManager.fragments.last { it is MediaSelectDialog }.view!!, "拍照")
        answer(id) { camera ->
            // The camera writes the file behind the FileProvider Uri (external root, see file_paths.xml).
            val shot = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            assertEquals("com.misania.renter.provider", shot.authority)
            File(Environment.getExternalStorageDirectory(), shot.lastPathSegment!!).writeBytes(PNG)
            null
        }
        // The crop screen (stubs/) runs on the intent the app starts and hands its own result back.
        val crop = shadowOf(id).nextStartedActivityForResult.intent
        val cropper = shadowOf(Robolectric.buildActivity(UCropActivity::class.java, crop).setup().get())
        assertEquals(Activity.RESULT_OK, cropper.resultCode)
        shadowOf(id).receiveResult(crop, cropper.resultCode, cropper.resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        waitFor("both photos") { form.tv_right.visibility == View.VISIBLE && form.tv_reverse.visibility == View.VISIBLE }

        click(id, "提交认证")
        click(dialog().window!!.decorView, "确认提交")
        waitFor("the verification") { id.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        account.pause().resume()
        waitFor("the account page again") { account.get().tv_verify.text == "已认证" }
        assertEquals("李四", account.get().tv_name.text)
        val data = UserMgr.get().getAccountData()!!
        assertTrue(URL(data.card_imgs_right!!).readBytes().contentEquals(PNG))
        // The camera shot comes back from the crop screen as JPEG.
        assertTrue(URL(data.card_imgs_opposite!!).readBytes().take(2) == listOf(0xFF.toByte(), 0xD8.toByte()))
    }

    @Test
    fun theCameraShotSurvivesARotation() {
        var id = launch(IDCardActivity::class.java)
        (id.supportFragmentManager.fragments.first { it is VerifyInfoFragment } as VerifyInfoFragment).iv_reverse.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        click(id.supportFragmentManager.fragments.last { it is MediaSelectDialog }.view!!, "拍照")
        val shot = shadowOf(id).peekNextStartedActivityForResult().intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        id = recreate(id)
        answer(id) { null }
        val crop = shadowOf(id).nextStartedActivityForResult.intent
        assertEquals(shot, crop.getParcelableExtra<Uri>("com.yalantis.ucrop.InputUri"))
        // The restored dialog has lost its form's callback: the cropped shot goes nowhere, and the app goes on.
        shadowOf(id).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra("com.yalantis.ucrop.OutputUri", shot))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theSeedRenterBindsABankCard() {
        val account = openAccount(SEED_MOBILE)
        click(account.get(), "银行卡")
        val bank = follow(account.get(), BankCardActivity::class.java)
        assertEquals("张三", bank.view_user_name.getVal())
        bank.view_bank_name.performClick()
        pickFirst()
        bank.view_branch_bank_name.et_value.setText("文三路支行")
        bank.view_bank_card_code.et_value.setText("622202020")
        click(bank, "保存")
        assertEquals("请输入银行卡号（至少10位）", ShadowToast.getTextOfLatestToast())
        assertFalse(bank.isFinishing)

        bank.view_bank_card_code.et_value.setText("6222020200112233")
        click(bank, "保存")
        waitFor("the bound card") { bank.isFinishing }
        assertEquals("您的银行卡信息已保存", ShadowToast.getTextOfLatestToast())
        account.pause().resume()
        waitFor("the account page again") { account.get().tv_bind_card.text == "已绑定" }
    }
}
