/*
 * Lists house viewings that are not yet finished: each LookHouseInfo row shows its house details,
 * status and booked time, and gets actions to call the store, pick a new time, cancel, open the
 * house detail and, for some rows, fetch a lock password. Every server call goes through proxyNet,
 * with the failure lambda first and the success lambda second. Calls that show the loading
 * indicator hide it again in both branches. Paging comes from the base class: refreshData resets
 * to page 1, and loadMoreData asks for whatever page getPage returns. A successful cancel switches
 * the host activity to its finished tab and then reloads this list.
 */
package com.misania.renter.account.fragment

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tortavo.framework.intreface.LocationListener
import com.tortavo.framework.model.Const
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.ToastUtils
import com.tortavo.framework.util.displayImg
import com.tortavo.framework.util.map.LatLng
import com.tortavo.framework.util.map.LocationClient
import com.tortavo.framework.view.picker.DateTimePicker
import com.misania.renter.R
import com.misania.renter.account.LookHouseRecordActivity
import com.misania.renter.common.ActivityHelper
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.model.account.CancleSeeParams
import com.misania.renter.model.account.GetLockPwdParams
import com.misania.renter.model.account.LookHouseInfo
import com.misania.renter.model.account.SeeListParams
import com.misania.renter.model.account.UpdataSeeParams
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.braratro.framework.util.CommonUtils
import com.braratro.framework.util.TimeUtils
import java.util.Calendar

class UnfinishLookHouseRecordFragment : BaseLookHouseRecordFragment(){
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading indicator starts visible and is hidden again by the callbacks in
        // refreshData.
        showLoading()
    }

    override fun initItemView(view: View, t: LookHouseInfo) {
        view.findViewById<TextView>(R.id.look_house_record_item_house_status).text= Const.getSeeStatus(t.see_status)

        // A row must carry house_info, because the !! throws on null before any view is bound.
        val houseInfo = t.house_info!!
        houseInfo.let {
            // With no images the ImageView is cleared, so a recycled row does not keep another
            // house's picture.
            if(ListChecker.isNotEmpty(it.show_imgs)){
                displayImg(view.findViewById<ImageView>(R.id.look_house_record_item_iv_house_img), it.show_imgs!![0])
            }else{
                displayImg(view.findViewById(R.id.look_house_record_item_iv_house_img), null)
            }
            view.findViewById<TextView>(R.id.look_house_record_item_service_name).text="管家： "+it.store_contact
            view.findViewById<TextView>(R.id.look_house_record_item_tv_community_house_no).text=it.community_name+" "+ it.house_no
            // Builds the layout line from the numeric fields, e.g. room_num 2, hall_num 1,
            // toilet_num 1, floors 5 of 18 and area 89 give "2室1厅1卫 5/18层 朝… 89㎡".
            view.findViewById<TextView>(R.id.look_house_record_item_tv_house_condition).text="${it.room_num}室${it.hall_num}厅${it.toilet_num}卫 ${it.current_floor}/${it.total_floor}层 朝${it.orientate_name} ${it.area_num}㎡"
            view.findViewById<TextView>(R.id.look_house_record_item_tv_price).text="¥ ${it.min_price}-${it.max_price}元/月"
            // preorder_time holds seconds, so it is multiplied by 1000 to get the milliseconds
            // passed to formatDate.
            view.findViewById<TextView>(R.id.look_house_record_item_tv_time).text="约看时间："+ TimeUtils.formatDate(t.preorder_time*1000)
            view.findViewById<TextView>(R.id.look_house_record_item_tv_addr).text="看房地址："+ it.community_addr
        }
        registerClickListener(view,t)
    }
    fun registerClickListener(view:View,t: LookHouseInfo){
        view.findViewById<ImageView>(R.id.look_house_record_item_service_call).setOnClickListener {
            val phone = t.house_info!!.store_phone
            call(phone,it)
        }
        view.findViewById<ImageView>(R.id.look_house_record_item_iv_select_time).setOnClickListener {
            CommonUtils.showTimePicker("", activity!!, object: DateTimePicker.OnYearMonthDayTimePickListener {
                override fun onDateTimePicked(year: String?, month: String?, day: String?, hour: String?, minute: String?) {
                    val calendar = Calendar.getInstance()
                    // The picker returns strings and Calendar months are zero-based, so a picked
                    // month "3" becomes index 2. The seconds and milliseconds keep the values from
                    // getInstance, because this set call does not reset them.
                    calendar.set(year!!.toInt(),month!!.toInt()-1,day!!.toInt(),hour!!.toInt(),minute!!.toInt())
                    // preorder time is sent in seconds
                    val preorderTime = calendar.timeInMillis/1000L
                    // A time earlier than now is neither submitted nor shown, both compared in
                    // seconds.
                    if(preorderTime>=System.currentTimeMillis()/1000) updataPreorderTime(preorderTime,t)
                    // The label is changed as soon as the request is sent, whatever the server
                    // answers. A failed update therefore leaves the new time on screen until the
                    // next refresh.
                    val nowTime = System.currentTimeMillis()/1000
                    if(preorderTime>=nowTime){
                        view.findViewById<TextView>(R.id.look_house_record_item_tv_time).text=String.format("约看时间：%s-%s-%s %s:%s",year,month,day,hour,minute)
                    }
                }
            })

        }
        view.findViewById<QMUIRoundButton>(R.id.look_house_record_item_qmuirb_status).setOnClickListener {
            showCancleSeeDialog(t)

        }
        view.findViewById<ConstraintLayout>(R.id.look_house_record_item_cl).setOnClickListener {
            ActivityHelper.openHouseDetail(view,t.house_info!!.house_type,t.house_info!!.layout_code,t.house_info!!.house_code)
        }

        // The lock button shows only when see_status is 10 and smart_version is 1. The else branch
        // sets GONE so a reused row view does not keep a button from an earlier item.
        if(t.see_status==10&&t.house_info?.smart_version==1){
            view.findViewById<QMUIRoundButton>(R.id.look_house_record_item_qmuirb_get_lock).visibility=View.VISIBLE
            view.findViewById<QMUIRoundButton>(R.id.look_house_record_item_qmuirb_get_lock).setOnClickListener {
                getLocationInfo(t)
            }
        }else{
            view.findViewById<QMUIRoundButton>(R.id.look_house_record_item_qmuirb_get_lock).visibility=View.GONE
        }
    }

    /**
     * Gets a single location fix before asking for the password. The client is stopped and
     * destroyed on both outcomes. After a fix the loading indicator stays up until getLockPwd's
     * callbacks hide it.
     */
    fun getLocationInfo(t: LookHouseInfo) {
        showLoading()
        val locationClient = LocationClient()
        locationClient.location(activity!!,object :LocationListener{
            override fun onLocationFailed(errMsg: String?) {
                ToastUtils.showLong(errMsg)
                hiddenLoading()
                locationClient.stopLocation()
                locationClient.destroyLocation()
            }
            override fun onLocationChanged(latLng: LatLng?) {
                getLockPwd(t,latLng)
                locationClient.stopLocation()
                locationClient.destroyLocation()
            }
        })

    }

    fun getLockPwd(t: LookHouseInfo,latLng: LatLng?) {
        val ajService = NetManager.getInstance().create(AJService::class.java)
        // A null latLng sends null coordinates rather than failing here. The house code, see_code
        // and constant 2 go along with them.
        proxyNet(ajService.getLockPwd(GetLockPwdParams(t.house_code,2,t.see_code,latLng?.longtitude,latLng?.latitude)), { netStatus ->
            ToastUtils.showShort(netStatus?.msg)
            hiddenLoading()
        }, {
            hiddenLoading()
            ToastUtils.showShort("您已成功获取密码\n 请注意查收")

        })
    }

    override fun refreshData() {
        // The page is reset before the request, so a refresh always asks for the first page and
        // then hands the result to refreshLogic.
        setPage(1)
        val ajService = NetManager.getInstance().create(AJService::class.java)
        proxyNet(ajService.getSeeList(SeeListParams(1,getPage(),getPageSize())), {
            hiddenLoading()
            refreshFail()
        }, {
            hiddenLoading()
            refreshLogic(it.data)
        })
    }

    override fun loadMoreData() {
        val ajService = NetManager.getInstance().create(AJService::class.java)
        // No loading indicator is shown or hidden here. Errors go to loadMoreErr and results to
        // loadMoreLogic in the base class.
        proxyNet(ajService.getSeeList(SeeListParams(1,getPage(),getPageSize())), {
            loadMoreErr(it)
        }, {
           loadMoreLogic(it.data)
        })
    }

    fun updataPreorderTime(preorderTime: Long, t: LookHouseInfo) {
        showLoading()

        val ajService = NetManager.getInstance().create(AJService::class.java)
        // On success only a toast is shown and the list is not reloaded. The row already shows the
        // new time from the picker callback.
        proxyNet(ajService.updataSee(UpdataSeeParams(t.see_code,preorderTime)), {
            ToastUtils.showShort(it!!.msg)
            hiddenLoading()
        }, {
            hiddenLoading()
            ToastUtils.showShort("更新成功")
        })
    }

    fun cancleSee(t: LookHouseInfo){
        showLoading()
        val ajService = NetManager.getInstance().create(AJService::class.java)
        proxyNet(ajService.cancleSee(CancleSeeParams(t.see_code)), {
            ToastUtils.showShort(it!!.msg)
            hiddenLoading()
        }, {
            (activity as LookHouseRecordActivity).skipFinishFragment()
            hiddenLoading()
            refreshData()
        })
    }



    /**
     * The first action only dismisses the dialog. Confirm dismisses it and then starts cancleSee,
     * which shows its own loading indicator.
     */
    fun showCancleSeeDialog(t: LookHouseInfo) {
        val builder = QMUIDialog.MessageDialogBuilder(activity)
        builder.setTitle(resources.getString(R.string.look_house_record_cancle_see_title))
                .setMessage(resources.getString(R.string.look_house_record_cancle_see_msg))
                .addAction(resources.getString(R.string.look_house_record_cancle_see_wait)) { dialog, index -> dialog?.dismiss(); }
                .addAction(resources.getString(R.string.confirm)) { dialog, index ->
                    dialog?.dismiss()
                    cancleSee(t)
                }
                .show()
    }

}
