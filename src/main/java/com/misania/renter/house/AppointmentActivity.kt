/*
 * Collects a house-viewing appointment and submits it. onCreate reads the house summary from the
 * launching intent and fills in the tenant defaults from the current account. The click listeners
 * then fill bookingParam: the time and gender pickers as the user chooses, and the submit button
 * with the name and mobile cell values. After check() passes, createSee posts the request. On
 * success a dialog appears, and both of its actions finish the activity.
 */
package com.misania.renter.house

import android.os.Bundle
import android.widget.TextView
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.model.Const
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ToastAny
import com.tortavo.framework.view.picker.DateTimePicker
import com.tortavo.framework.view.picker.OnItemPickListener
import com.misania.renter.R
import com.misania.renter.account.LookHouseRecordActivity
import com.misania.renter.common.AJService
import com.misania.renter.common.UserMgr
import com.misania.renter.common.proxyNet
import com.misania.renter.common.view.CommonCellView
import com.misania.renter.model.house.HouseIntentParams
import com.misania.renter.model.params.AppointBookingParam
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.braratro.framework.util.CommonUtils
import com.braratro.framework.util.TimeUtils
import org.jetbrains.anko.startActivity
import java.util.Calendar

class AppointmentActivity : BaseActivity() {

    override var pageTitle: String? = "预约看房"

    /**
     * This single request object is changed by onCreate and by every listener, and it is sent only
     * when the submit button passes check().
     */
    val bookingParam = AppointBookingParam()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointment)

        // Without the "common_key" extra, the house labels stay as laid out and house_code is
        // never set.
        intent.getParcelableExtra<HouseIntentParams>("common_key")?.also {
            findViewById<TextView>(R.id.tv_addr).also { view ->
                view.text = it.houseName
            }
            findViewById<TextView>(R.id.tv_config).also { view ->
                view.text = it.configStr
            }
            findViewById<TextView>(R.id.tv_price).also { view ->
                view.text = it.priceStr
            }
            bookingParam.house_code = it.houseCode
        }

        // When no account data is loaded, each of these three fields becomes null and is left that
        // way in the request.
        bookingParam.gender = UserMgr.get().getAccountData()?.gender
        bookingParam.tentant_name = UserMgr.get().getAccountData()?.real_name
        bookingParam.tentant_phone = UserMgr.get().getAccountData()?.mobile

        // The name cell shows account_name while tentant_name was taken from real_name; submit
        // replaces tentant_name with whatever the cell holds.
        findViewById<CommonCellView>(R.id.cell_name).setmVal(UserMgr.get().getAccountData()?.account_name)
        findViewById<CommonCellView>(R.id.cell_gender).setmVal(Const.getGenderDesc(UserMgr.get().getAccountData()?.gender))
        findViewById<CommonCellView>(R.id.cell_mobile).setmVal(UserMgr.get().getAccountData()?.mobile)

        findViewById<CommonCellView>(R.id.cell_date).also {
            it.setOnClickListener {
                CommonUtils.showTimePicker("看房时间", this, object : DateTimePicker.OnYearMonthDayTimePickListener {
                    override fun onDateTimePicked(year: String, month: String, day: String, hour: String, minute: String) {
                        val calendar = Calendar.getInstance();
                        // Calendar months are zero-based, so a picked "3" becomes index 2 (March).
                        // Seconds and milliseconds keep the current clock's values because set()
                        // does not touch them.
                        calendar.set(year.toInt(), month.toInt() - 1, day.toInt(), hour.toInt(), minute.toInt())
                        findViewById<CommonCellView>(R.id.cell_date).setmVal(TimeUtils.formatDate(calendar.timeInMillis))
                        // booking time is stored in seconds
                        bookingParam.preorder_time = calendar.timeInMillis / 1000
                    }
                })
            }
        }

        findViewById<CommonCellView>(R.id.cell_gender).also {
            it.setOnClickListener {
                CommonUtils.showSinglePicker("选择性别", this, object : OnItemPickListener<String> {
                    override fun onItemPicked(position: Int, item: String?) {
                        findViewById<CommonCellView>(R.id.cell_gender).setmVal(item)
                        // Picker positions start at 0 and gender codes start at 1, so position 0
                        // in Const.GENDER_TYPE is sent as 1 and position 1 as 2.
                        bookingParam.gender = position + 1
                    }
                }, Const.GENDER_TYPE)
            }
        }

        findViewById<QMUIAlphaButton>(R.id.btn_submit).also {
            it.setOnClickListener {
                // Values are read at submit time so that edits made in the mobile and name cells
                // override the defaults set in onCreate.
                bookingParam.tentant_phone = findViewById<CommonCellView>(R.id.cell_mobile).getVal()
                bookingParam.tentant_name = findViewById<CommonCellView>(R.id.cell_name).getVal()
                // When check() returns false, no request is made.
                if (bookingParam.check()) {
                    createSee()
                }
            }
        }
    }

    private fun createSee() {
        // The loading indicator is hidden in both callbacks. The first callback handles failure by
        // toasting the server message, and the second handles success.
        showLoading()
        NetManager.getInstance().create(AJService::class.java).createSee(bookingParam).proxyNet({
            hiddenLoading()
            ToastAny.showToast(this, it?.msg)
        }, {
            hiddenLoading()
            showsuccAlert()
        })
    }

    /**
     * Both actions dismiss the dialog and finish the activity. The second action first opens
     * LookHouseRecordActivity so the user lands on the booking records.
     */
    private fun showsuccAlert() {
        QMUIDialog.MessageDialogBuilder(this)
                .setTitle("恭喜您，预约成功")
                .setMessage("您可在个人中心中查看看房单，\n看房单仅当天有效，过期将自动取消")
                .addAction("继续看房", QMUIDialogAction.ActionListener { dialog, _ ->
                    dialog.dismiss()
                    finish()
                })
                .addAction(0, "查看看房单", QMUIDialogAction.ACTION_PROP_NEGATIVE, QMUIDialogAction.ActionListener { dialog, _ ->
                    dialog.dismiss()
                    startActivity<LookHouseRecordActivity>()
                    finish()
                })
                .show()
    }

}
