/*
 * Bottom action bar of a house detail page, with collect, appointment and sign buttons plus the
 * tv_rent_out label. setData must run first, because it stores the data and house code before
 * installing the listeners that read both with !!. The collect button picks one of two network
 * calls by collectState. The host activity's loading indicator stays up from the tap until a
 * callback hides it.
 */
package com.misania.renter.house.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.ToastAny
import com.tortavo.framework.util.saveSpBoolean
import com.misania.renter.R
import com.misania.renter.account.CollectActivity
import com.misania.renter.common.AJService
import com.misania.renter.common.ActivityHelper
import com.misania.renter.common.LoginProxy
import com.misania.renter.common.proxyNet
import com.misania.renter.model.house.HouseDetailData
import com.misania.renter.model.house.HouseIntentParams
import com.misania.renter.model.params.HouseCollectParam
import com.braratro.framework.util.CommonUtils
import kotlinx.android.synthetic.main.disperse_bottom_layout.view.*

class DisperseBottomView : LinearLayout {

    constructor(context: Context?,attrs: AttributeSet?,defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context?) : this(context,null)

    constructor(context: Context?,attrs: AttributeSet?) : this(context, attrs,0){}

    // 1 means collected and 2 means not collected, as the uncollected icon shows until the state
    // arrives (never for a user who logs in from this page).
    private var collectState: Int? = 2

    private var data: HouseDetailData? = null

    private var houseCode: String? = ""


    private fun initView(){
        View.inflate(context, com.misania.renter.R.layout.disperse_bottom_layout,this)
    }

    fun setCollectState(collectState: Int){
        this.collectState = collectState
        updateCollectSate()
    }

    fun setData(data: HouseDetailData){
        this.data = data
        houseCode = data.house_code
        initClick()
        // tv_rent_out is hidden only when house_status is 20 and shown for every other value.
        tv_rent_out.visibility = if (data.house_status == 20) View.GONE else View.VISIBLE
    }

    private fun updateCollectSate(){
        // Only 1 gives the collected icon; 2, null or any other value gives the uncollected one.
        if (collectState == 1) btn_collect.setImageResource(R.drawable.ic_collected)
        else btn_collect.setImageResource(R.drawable.ic_uncollection)
    }

    private fun initClick(){
        // The loading indicator shows before the request starts, and the CollectActivity flag is
        // saved as true on the tap and again on success.
        btn_collect.setOnClickListener(LoginProxy(View.OnClickListener { showLoading(); collectOrCancel(); CollectActivity::class.java.simpleName.saveSpBoolean(true) }))
        btn_see.setOnClickListener(LoginProxy(View.OnClickListener {
            data!!.let {
                // With 2 rooms, 1 hall, 1 bath, floor 5 of 18 and orientation 南, this starts 2室 1厅
                // 1卫  5/18层 朝南, followed by the area from getDoubleLimit.
                val config = String.format(
                    "%s室 %s厅 %s卫  %s/%s层 朝%s  %s㎡", it.room_num, it.hall_num, it.toilet_num,
                    it.current_floor,it.total_floor,it.orientate_name,CommonUtils.getDoubleLimit(it.area_num))
                ActivityHelper.openAppointment(this,HouseIntentParams(
                    houseCode!!,it.show_name!!,config,CommonUtils.getPrice(it.min_price,it.max_price),"",
                    "", it.house_type))
            }
        }))
        btn_sign.setOnClickListener(LoginProxy(View.OnClickListener {
            data!!.let {
                // The fields match the appointment text, but orientation comes before the floors.
                // The sign page also gets community_addr and the first image, or "" when there are
                // no images.
                val config = String.format(
                    "%s室 %s厅 %s卫 朝%s %s/%s层 %s㎡", it.room_num, it.hall_num, it.toilet_num,
                    it.orientate_name,it.current_floor,it.total_floor,CommonUtils.getDoubleLimit(it.area_num))
                val url = if (ListChecker.isNotEmpty(it.show_imgs)) it.show_imgs!![0] else ""
                ActivityHelper.openSignInfo(this,HouseIntentParams(
                    houseCode!!,it.show_name!!, config ,CommonUtils.getPrice(it.min_price,it.max_price),
                    it.community_addr, url,it.house_type))
            }
        }))
    }

    private fun collectOrCancel(){
        //收藏或取消收藏
        if (collectState == 2){

            // The first callback hides the loading indicator and toasts the server's msg. The
            // second marks the house collected, refreshes the icon and saves the CollectActivity
            // flag.
            NetManager.getInstance().create(AJService::class.java)
                .collectHouse(HouseCollectParam(mutableListOf(houseCode))).proxyNet( { status -> hiddenLoading();ToastAny.showToast(this,status?.msg) }, {
                    hiddenLoading()
                    collectState = 1
                    ToastAny.showToast(this, "收藏成功")
                    updateCollectSate()
                    CollectActivity::class.java.simpleName.saveSpBoolean(true)
            })


        }else{
            //取消收藏
            NetManager.getInstance().create(AJService::class.java)
                .cancelCollectHouse(HouseCollectParam(mutableListOf(houseCode))).proxyNet( { hiddenLoading() }, {
                    // On success the state returns to 2, so the next tap collects again; the
                    // failure callback above only hides the loading indicator and shows no toast.
                    hiddenLoading()
                    collectState = 2
                    ToastAny.showToast(this, "已取消收藏")
                    updateCollectSate()
                    CollectActivity::class.java.simpleName.saveSpBoolean(true)
                })
        }
    }

    // Both loading helpers cast the context, so this view must live in a BaseActivity.
    private fun hiddenLoading(){
        (context as BaseActivity).hiddenLoading()
    }

    private fun showLoading(){
        (context as BaseActivity).showLoading()
    }

}
