/*
 * Collects Android helpers used across screens: phone calls and camera capture behind runtime
 * permissions, a media selection dialog, preset date, time and single-item pickers, app meta-data
 * lookup, text-change and selected-state helpers, price formatting, and shared-preference
 * bookkeeping. The phone and camera paths request permissions through RxPermissions and act only
 * inside the subscription callback, so the real action runs later and only if every requested
 * permission is granted. The picker functions configure a DateTimePicker or SinglePicker, wrap the
 * caller's listener and show the picker; the date and time pickers also return it. The price
 * functions share getDoubleLimit to drop a zero fractional part. Preference keys written by
 * saveChangeInfo and saveContractInfo are cleared together by removeChangeInfo.
 */
package com.braratro.framework.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.intreface.MediaCallback
import com.tortavo.framework.net.SpConst
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.PhotoUtils
import com.tortavo.framework.util.ResourceUtils
import com.tortavo.framework.util.ToastUtils
import com.tortavo.framework.util.removeSp
import com.tortavo.framework.util.saveSpBoolean
import com.tortavo.framework.util.saveSpLong
import com.tortavo.framework.util.saveSpString
import com.tortavo.framework.view.MediaSelectDialog
import com.tortavo.framework.view.picker.DateTimePicker
import com.tortavo.framework.view.picker.OnItemPickListener
import com.tortavo.framework.view.picker.SinglePicker
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.tbruyelle.rxpermissions2.RxPermissions

import java.util.Calendar

object CommonUtils {

    /**
     * Default request code used by the two-argument openCamera overloads, so the caller's result
     * handling must match this value.
     */
    val CAMERA_CODE = 0x03

    val PHOTO_CODE = 0xA1

    /**
     * Requests CALL_PHONE and only when it is granted shows a confirmation dialog before dialing;
     * a denial shows a long toast instead. The phone string is used unchanged in both the dialog
     * message and the tel URI.
     */
    fun callPhone(activity: Activity, phone: String?) {
        RxPermissions(activity)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe({ granted ->
                    if (granted) {
                        callRealPhone(activity, phone)

                    } else {
                        // permission denied
                        ToastUtils.showLong("请打开相应权限")
                    }
                })

    }

    /**
     * Reached only from callPhone's granted branch, after CALL_PHONE was requested, which is what
     * the lint suppression relies on.
     */
    @SuppressLint("MissingPermission")
    private fun callRealPhone(activity: Activity, tenant_phone: String?) {
        QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("拨打电话")
                .setMessage("您确定要呼叫" + tenant_phone + "吗？")
                .addAction("取消") { dialog, index -> dialog.dismiss() }
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index ->
                    dialog.dismiss()
                    // ACTION_CALL places the call directly rather than opening the dialer, which
                    // is why the permission must be granted first.
                    val intent = Intent(Intent.ACTION_CALL)
                    intent.data = Uri.parse("tel:" + tenant_phone)//给定一个手机号码
                    activity.startActivity(intent)
                }.show()
    }

    /**
     * Uses CAMERA_CODE as the request code.
     */
    fun openCamera(activity: Activity, uri: Uri) {
        openCamera(activity, uri, CAMERA_CODE)
    }

    /**
     * Shows the media selection dialog with maxCount stored in its arguments under MAX_ITEM, and
     * attaches the callback that receives the chosen items.
     */
    fun showChooseMedia(activity: BaseActivity, maxCount: Int, mediaBack: MediaCallback<String>) {
        val dialog = MediaSelectDialog()
        val bundle = Bundle()
        bundle.putInt(MediaSelectDialog.MAX_ITEM, maxCount)
        dialog.arguments = bundle
        // A millisecond timestamp is the fragment tag, so repeated calls get different tags.
        dialog.show(activity.supportFragmentManager, System.currentTimeMillis().toString())
        dialog.setCallback(mediaBack)
    }

    fun openCamera(fragment: Fragment, uri: Uri) {
        openCamera(fragment, uri, CAMERA_CODE)
    }

    /**
     * 开启相机
     */
    fun openCamera(fragment: Fragment, uri: Uri, requestCode: Int) {
        // fragment.activity must be non-null, so the fragment has to be attached or this throws.
        // The emitted value is true only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted.
        RxPermissions(fragment.activity!!)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    if (it) {
                        // Capture goes ahead only with mounted external storage; otherwise a short
                        // toast is shown.
                        if (hasSdcard()) {
                            PhotoUtils.takePicture(fragment, uri, requestCode)
                        } else {
                            ToastUtils.showShort("设备没有SD卡！")
                        }
                    } else {
                        // permission denied
                        ToastUtils.showLong("请授权打开相机")
                    }
                }
    }

    /**
     * Activity counterpart of the fragment overload, with the same permission and storage checks.
     */
    fun openCamera(activity: Activity, uri: Uri, requestCode: Int) {
        RxPermissions(activity)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    if (it) {
                        if (hasSdcard()) {
                            PhotoUtils.takePicture(activity, uri, requestCode)
                        } else {
                            ToastUtils.showShort("设备没有SD卡！")
                        }
                    } else {
                        // permission denied
                        ToastUtils.showLong("请授权打开相机")
                    }
                }
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only mount or removed storage gives false.
     */
    fun hasSdcard(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * Shows a date-only picker bounded by startCl and endCl with selectCl preselected. The
     * listener always gets zero strings for hour and minute.
     */
    fun showDayPicker(startCl: Calendar, endCl: Calendar, selectCl: Calendar, title: String, ctx: Activity, listener: DateTimePicker.OnYearMonthDayTimePickListener): DateTimePicker {
        val picker = DateTimePicker(ctx, DateTimePicker.NONE)
        // Calendar.MONTH is zero-based while the picker takes one-based months, so March, stored
        // as 2, becomes 3.
        picker.setDateRangeStart(startCl.get(Calendar.YEAR), startCl.get(Calendar.MONTH) + 1, startCl.get(Calendar.DAY_OF_MONTH))
        picker.setDateRangeEnd(endCl.get(Calendar.YEAR), endCl.get(Calendar.MONTH) + 1, endCl.get(Calendar.DAY_OF_MONTH))
        picker.setWeightEnable(true)
        picker.setWheelModeEnable(false)

        picker.setDefaultStyle()
        picker.setOnDateTimePickListener(object:DateTimePicker.OnYearMonthDayTimePickListener{
            override fun onDateTimePicked(year: String?, month: String?, day: String?, hour: String?, minute: String?) {
                // The picker's own hour and minute are discarded.
                listener?.onDateTimePicked(year,month,day,"0","0")
            }

        })
        // Hour and minute are passed here, but the callback above replaces them with zeros.
        picker.setSelectedItem(selectCl.get(Calendar.YEAR), selectCl.get(Calendar.MONTH) + 1, selectCl.get(Calendar.DAY_OF_MONTH), selectCl.get(Calendar.HOUR_OF_DAY), selectCl.get(Calendar.MINUTE))
        picker.setTitleText(title)
        picker.show()
        return picker
    }
    /**
     * Works like the range-taking showDayPicker, but the range runs from today's month and day
     * five years back up to a fixed end date, with mCalendar preselected. If today is in June of
     * year Y, the earliest selectable day is in June of Y minus 5.
     */
    fun showDayPickerWithDefault(mCalendar: Calendar,title: String, ctx: Activity, listener: DateTimePicker.OnYearMonthDayTimePickListener): DateTimePicker {
        val picker = DateTimePicker(ctx, DateTimePicker.NONE)
        val current = Calendar.getInstance()
        picker.setDateRangeStart(current.get(Calendar.YEAR)-5, current.get(Calendar.MONTH) + 1, current.get(Calendar.DAY_OF_MONTH))
        picker.setDateRangeEnd(2030, 12, 31)
        picker.setWeightEnable(true)
        picker.setWheelModeEnable(false)

        picker.setDefaultStyle()

        picker.setOnDateTimePickListener(object:DateTimePicker.OnYearMonthDayTimePickListener{
            override fun onDateTimePicked(year: String?, month: String?, day: String?, hour: String?, minute: String?) {
                listener?.onDateTimePicked(year,month,day,"0","0")
            }

        })
        picker.setSelectedItem(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DAY_OF_MONTH), mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE))
        picker.setTitleText(title)
        picker.show()
        return picker
    }

    /**
     * Like showDayPickerWithDefault, but the current date is preselected.
     */
    fun showDayPicker(title: String, ctx: Activity, listener: DateTimePicker.OnYearMonthDayTimePickListener): DateTimePicker {
        val picker = DateTimePicker(ctx, DateTimePicker.NONE)
        val current = Calendar.getInstance()
        picker.setDateRangeStart(current.get(Calendar.YEAR)-5, current.get(Calendar.MONTH) + 1, current.get(Calendar.DAY_OF_MONTH))
        picker.setDateRangeEnd(2030, 12, 31)
        picker.setWeightEnable(true)
        picker.setWheelModeEnable(false)

        picker.setDefaultStyle()

        picker.setOnDateTimePickListener(object:DateTimePicker.OnYearMonthDayTimePickListener{
            override fun onDateTimePicked(year: String?, month: String?, day: String?, hour: String?, minute: String?) {
                listener?.onDateTimePicked(year,month,day,"0","0")
            }

        })
        picker.setTitleText(title)
        picker.setSelectedItem(current.get(Calendar.YEAR), current.get(Calendar.MONTH) + 1, current.get(Calendar.DAY_OF_MONTH), current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE))
        picker.show()
        return picker
    }

    /**
     * Shows a date and time picker whose range begins at the current moment, and reports the
     * picked hour and minute unchanged, unlike the day pickers.
     */
    fun showTimePicker(title: String, ctx: Activity, listener: DateTimePicker.OnYearMonthDayTimePickListener): DateTimePicker {
        val picker = DateTimePicker(ctx, 3)
        val current = Calendar.getInstance()
        picker.setDateRangeStart(current.get(Calendar.YEAR), current.get(Calendar.MONTH) + 1, current.get(Calendar.DAY_OF_MONTH))
        picker.setDateRangeEnd(2030, 12, 31)

        // The time range starts at the current hour and minute and ends at 23:59.
        picker.setTimeRangeStart(current.get(Calendar.HOUR_OF_DAY),current.get(Calendar.MINUTE))
        picker.setTimeRangeEnd(23,59)

        picker.setWeightEnable(true)
        picker.setWheelModeEnable(false)

        picker.setDefaultStyle()
        picker.setOnDateTimePickListener(object:DateTimePicker.OnYearMonthDayTimePickListener{
            override fun onDateTimePicked(year: String?, month: String?, day: String?, hour: String?, minute: String?) {
                listener?.onDateTimePicked(year,month,day,hour,minute)
            }

        })
        picker.setTitleText(title)
        picker.setSelectedItem(current.get(Calendar.YEAR), current.get(Calendar.MONTH) + 1, current.get(Calendar.DAY_OF_MONTH), current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE))
        picker.show()
        return picker
    }

    /**
     * Shows a single-choice picker over pickList with the first item preselected and forwards the
     * picked index and item to listener; nothing is returned.
     */
    fun <T> showSinglePicker(title: String, ctx: Activity, listener: OnItemPickListener<T>, pickList: List<out T>) {
        val picker = SinglePicker<T>(ctx, pickList)
        picker.setTitleText(title)

        picker.setDefaultStyle()
        picker.setItemWidth(200)
        picker.setSelectedIndex(0)
        picker.setOnItemPickListener(object:OnItemPickListener<T>{
            override fun onItemPicked(index: Int, item: T) {
                listener.onItemPicked(index,item)
            }

        })

        picker.show()
    }

    /**
     * Reads a string entry from the application's manifest meta-data. Returns an empty string when
     * the package manager is null, when the meta-data bundle is absent, or when any exception is
     * thrown during lookup, such as an unknown package name.
     */
    fun getAppMetaData(ctx: Context, key: String): String {
        try {
            val packageManager = ctx.packageManager
            val applicationInfo: ApplicationInfo
            if (packageManager != null) {
                applicationInfo = packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
            } else {
                return ""
            }
            if (applicationInfo != null && applicationInfo.metaData != null) {
                return applicationInfo.metaData.getString(key)
            }
        } catch (ignored: Exception) {
        }

        return ""

    }

    /**
     * Calls body with the whole current text on every change, from onTextChanged; the before and
     * after callbacks do nothing. Each call adds another watcher, so calling it twice on one field
     * runs both bodies.
     */
    fun setTextChangeListener(et: EditText, body: (String)->Unit){
        et.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                body.invoke(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
    }

    /**
     * Builds a drawable that shows idSelected while the view is selected and idNormal otherwise.
     * The selected state must be added before the empty state set, because the first matching
     * entry wins and the empty set matches every state.
     */
    fun getStateListBgDrawable(idNormal: Int, idSelected: Int): StateListDrawable {
        val drawable = StateListDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_selected), ResourceUtils.getDrawable(idSelected))
        drawable.addState(intArrayOf(), ResourceUtils.getDrawable(idNormal))
        return drawable
    }

    fun getStateListColor(normalColor: Int, selectColor: Int):ColorStateList{
        // Colors line up with states by index: selectColor for the selected state, normalColor for
        // the empty fallback set, which must stay last.
        val colors = intArrayOf(selectColor,normalColor)
        val states = arrayOf(intArrayOf(android.R.attr.state_selected),intArrayOf())
        return ColorStateList(states,colors)
    }

    /**
     * Formats a range with the smaller value first, or one value when both are equal; for 3000.0
     * and 2500.0 the text is ¥2500-3000 followed by the suffix in the format string.
     */
    fun getPrice(min_price: Double, max_price: Double)=
            if (min_price!=max_price) String.format("¥%s-%s/月",getDoubleLimit(Math.min(max_price,min_price)),getDoubleLimit(Math.max(max_price,min_price))) else String.format("¥%s/月",getDoubleLimit(max_price))
    fun getPrice(price: Double)= String.format("¥%s",getDoubleLimit(price))

    /**
     * 获得最大精度
     */
    fun getDoubleLimit(price: Double?):String{
        // Null gives an empty string. Otherwise a whole number loses its fraction: 12.0 prints as
        // "12.0", splits into 12 and 0, and since 12 minus 12.0 is not below zero, "12" is
        // returned; for 12.5, 12 minus 12.5 is negative, so "12.5" is returned.
        if(price==null) return ""
        val text = price.toString()
        return if(text.indexOf(".")>0){
            val list = text.split(".")
            if ((list[0].toInt()-price)<0){
                price.toString()
            }else{
                list[0]
            }
        }else{
            price.toString()
        }

    }

    /**
     * Always two decimals, so 12.5 becomes ¥12.50.
     */
    fun getPrice2f(price: Double)=String.format("¥%.2f",price)


    /**
     * Stores a true flag and the given code under the change keys in shared preferences;
     * removeChangeInfo clears both.
     */
    fun saveChangeInfo(seeCode: String) {
        saveSpBoolean(SpConst.SP_IS_CHANGE_HOUSE, true)
        saveSpString(SpConst.SP_IS_CHANGE_SEE_CODE, seeCode)
    }

    /**
     * Stores the contract code and end time next to the change keys; removeChangeInfo clears these
     * too.
     */
    fun saveContractInfo(contractCode: String, endTime: Long) {
        saveSpString(SpConst.SP_IS_CHANGE_CONTRACT_CODE, contractCode)
        saveSpLong(SpConst.SP_IS_CHANGE_CONTRACT_END_TIME, endTime)
    }


    /**
     * Returns the first element, or an empty string for a null or empty list.
     */
    fun getImgUrlFromList(list: List<String>?)=if(ListChecker.isNotEmpty(list))list!![0] else ""

    /**
     * Removes all four keys written by saveChangeInfo and saveContractInfo.
     */
    fun removeChangeInfo(){
        removeSp(SpConst.SP_IS_CHANGE_HOUSE)
        removeSp(SpConst.SP_IS_CHANGE_SEE_CODE)
        removeSp(SpConst.SP_IS_CHANGE_CONTRACT_CODE)
        removeSp(SpConst.SP_IS_CHANGE_CONTRACT_END_TIME)
    }
}
