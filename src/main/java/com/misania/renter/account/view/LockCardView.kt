/*
 * A card that shows a door lock's online state and battery, with a button that asks the server to
 * change the lock password. initView fills the card from LockInfo and binds the button. The button
 * shows a loading indicator, sends the request and hides the indicator in either callback, then
 * shows either a toast with the returned message or a confirmation dialog. The hosting context
 * must be a BaseActivity, because the loading calls cast it.
 */
package com.misania.renter.account.view

import android.content.Context
import android.support.v7.app.AlertDialog
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ToastUtils
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.model.account.LockInfo
import com.misania.renter.model.account.UpdateLockPwdParams

class LockCardView : LinearLayout {
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.lock_card_view_layout, this)
    }

    fun initView(lockInfo: LockInfo, contractId: Long) {
        initLockStatus(lockInfo)
        // The listener is attached in both states; being offline changes only the icon colour.
        findViewById<ImageView>(R.id.lock_card_iv_room_update_pwd).setOnClickListener {
            updatePwd(lockInfo, contractId)
        }
    }

    private fun initLockStatus(lockInfo: LockInfo) {
        // When is_online is 0, the door name and title are blanked, the battery field shows the
        // offline label and both images turn grey.
        if (lockInfo.is_online == 0) {
            findViewById<TextView>(R.id.lock_card_tv_door_name).text = ""
            findViewById<TextView>(R.id.lock_card_tv_dump_energy).text = "离线"

            findViewById<TextView>(R.id.lock_card_tv_room_title).text = ""
            findViewById<ImageView>(R.id.lock_card_iv_bg).setImageResource(R.mipmap.ic_grey_circle)
            findViewById<ImageView>(R.id.lock_card_iv_room_update_pwd).setImageResource(R.mipmap.ic_grey_update_pwd_bt)
        } else {
            // A battery of 15 or less is shown in red and anything higher in blue, so 15 gives red
            // and 16 gives blue.
            if (lockInfo.dump_energy <= 15) {
                findViewById<ImageView>(R.id.lock_card_iv_bg).setImageResource(R.mipmap.ic_red_circle)
                findViewById<ImageView>(R.id.lock_card_iv_room_update_pwd).setImageResource(R.mipmap.ic_red_update_pwd_bt)
            } else {
                findViewById<ImageView>(R.id.lock_card_iv_bg).setImageResource(R.mipmap.ic_blue_circle)
                findViewById<ImageView>(R.id.lock_card_iv_room_update_pwd).setImageResource(R.mipmap.ic_blue_update_pwd_bt)
            }

            findViewById<TextView>(R.id.lock_card_tv_door_name).text = lockInfo.door_name
            // For example, a dump_energy of 42 is shown as "42%".
            findViewById<TextView>(R.id.lock_card_tv_dump_energy).text = "${lockInfo.dump_energy}%"

            findViewById<TextView>(R.id.lock_card_tv_room_title).text = "电池电量"
        }

    }

    fun updatePwd(lockInfo: LockInfo, contractId: Long) {
        (context as BaseActivity).showLoading()
        // The request carries the lock's house_code, the contract id and a fixed 1.
        NetManager.getInstance().create(AJService::class.java)
                .updateLockPwd(UpdateLockPwdParams(lockInfo.house_code, contractId, 1))
                .proxyNet({
                    (context as BaseActivity).hiddenLoading()
                    // The argument may be null, so its msg is read with a safe call.
                    ToastUtils.showShort(it?.msg)
                }, {
                    (context as BaseActivity).hiddenLoading()
                    showDialog()
                })
    }

    fun showDialog() {
        // A new dialog is built on every call, with the custom layout as its content.
        val dialog = AlertDialog.Builder(context).create()
        val view = View.inflate(context, R.layout.lock_dialog_changed_pwd, null)
        view.findViewById<TextView>(R.id.lock_dialog_tv_submit).setOnClickListener {
            dialog.dismiss()
        }

        dialog.setView(view)
        // Because the dialog is not cancelable, back presses and outside taps leave it open, and
        // only the submit button dismisses it.
        dialog.setCancelable(false)
        dialog.show()
    }
}
