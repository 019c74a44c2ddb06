/*
 * Lists viewing records fetched through getSeeList with SeeListParams(2, page, pageSize):
 * refreshData restarts at page 1 and feeds refreshLogic, while loadMoreData feeds loadMoreLogic.
 * For each bound row, initItemView fills the texts, photo and status button from the record and
 * its house_info, then registerClickListener attaches call, sign and detail taps. A
 * visible-to-user event triggers one refresh while visibleStatusRefresh is set.
 */
package com.misania.renter.account.fragment

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tortavo.framework.model.Const
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.displayImg
import com.tortavo.framework.util.getResColor
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.ActivityHelper
import com.misania.renter.common.proxyNet
import com.misania.renter.model.account.LookHouseInfo
import com.misania.renter.model.account.SeeListParams
import com.misania.renter.model.house.HouseIntentParams
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.braratro.framework.util.CommonUtils
import com.braratro.framework.util.TimeUtils

class FinishLookHouseRecordFragment : BaseLookHouseRecordFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In this class, only the callbacks in refreshData call hiddenLoading.
        showLoading()
    }

    override fun initItemView(view: View, t: LookHouseInfo) {
        // INVISIBLE keeps the icon's space in the layout, so the row's alignment does not shift.
        view.findViewById<ImageView>(R.id.look_house_record_item_iv_select_time).visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.look_house_record_item_house_status).text = Const.getSeeStatus(t.see_status)
        // Status 40 gets color_c5 and any other value gets color_c3; both branches set a colour so
        // a recycled row never keeps the previous record's colour.
        if (t.see_status == 40) {
            view.findViewById<TextView>(R.id.look_house_record_item_house_status).setTextColor(getResColor(R.color.color_c5))
        } else {
            view.findViewById<TextView>(R.id.look_house_record_item_house_status).setTextColor(getResColor(R.color.color_c3))
        }
        // preorder_time is multiplied by 1000 before formatting, so a stored 1600000000 reaches
        // formatDate as 1600000000000.
        view.findViewById<TextView>(R.id.look_house_record_item_tv_time)
                .text = "约看时间：${TimeUtils.formatDate(t.preorder_time * 1000)}"
        // With no house_info, the house fields, photo and status button that the recycled row last
        // showed are cleared, and its taps do nothing; the viewing time above is the record's own.
        val houseInfo = t.house_info
        if (houseInfo == null) {
            // The status button is fetched as a TextView here, so its label is cleared along with
            // the plain texts.
            listOf(R.id.look_house_record_item_service_name, R.id.look_house_record_item_tv_community_house_no,
                    R.id.look_house_record_item_tv_house_condition, R.id.look_house_record_item_tv_price,
                    R.id.look_house_record_item_tv_addr, R.id.look_house_record_item_qmuirb_status)
                    .forEach { view.findViewById<TextView>(it).text = "" }
            view.findViewById<QMUIRoundButton>(R.id.look_house_record_item_qmuirb_status).isEnabled = false
            displayImg(view.findViewById(R.id.look_house_record_item_iv_house_img), null)
            // Listeners are still registered so that the recycled row drops the ones capturing a
            // previous record; the new ones return early without house_info.
            registerClickListener(view, t)
            return
        }
        // Only the first image is shown; the !! comes after the non-empty check.
        if (ListChecker.isNotEmpty(houseInfo.show_imgs)) {
            displayImg(view.findViewById(R.id.look_house_record_item_iv_house_img), houseInfo.show_imgs!![0])
        } else {
            // No images: the row shows none rather than the photo its recycled view last showed.
            displayImg(view.findViewById(R.id.look_house_record_item_iv_house_img), null)
        }
        view.findViewById<TextView>(R.id.look_house_record_item_service_name).text = "管家： ${houseInfo.store_contact}"
        view.findViewById<TextView>(R.id.look_house_record_item_tv_community_house_no)
                .text = "${houseInfo.community_name} ${houseInfo.house_no}"
        // For example, 2 rooms, 1 hall, 1 toilet, floor 5 of 18, 89 area gives "2室1厅1卫 5/18层 朝…
        // 89㎡".
        view.findViewById<TextView>(R.id.look_house_record_item_tv_house_condition)
                .text = "${houseInfo.room_num}室${houseInfo.hall_num}厅" +
                "${houseInfo.toilet_num}卫 ${houseInfo.current_floor}/${houseInfo.total_floor}层" +
                " 朝${houseInfo.orientate_name} ${houseInfo.area_num}㎡"
        view.findViewById<TextView>(R.id.look_house_record_item_tv_price)
                .text = "¥ ${houseInfo.min_price}-${houseInfo.max_price}元/月"
        view.findViewById<TextView>(R.id.look_house_record_item_tv_addr)
                .text = "看房地址：${houseInfo.community_addr}"
        // booking_flag 1 takes precedence, so a house with flag 1 and status 20 still gets the
        // disabled first label. Otherwise, only house_status 20 enables the button, and a null or
        // any other status disables it.
        val bookFlag = houseInfo.booking_flag
        if (bookFlag != null && bookFlag == 1) {
            view.findViewById<QMUIRoundButton>(R.id.look_house_record_item_qmuirb_status).let {
                it.text = "已下定"
                it.isEnabled = false
            }
            view.findViewById<QMUIRoundButton>(R.id.look_house_record_item_qmuirb_status)
                    .setTextColor(getResColor(R.color.color_c5))
        } else {
            val houseStatus = houseInfo.house_status
            if (houseStatus != null && houseStatus == 20) {
                view.findViewById<QMUIRoundButton>(R.id.look_house_record_item_qmuirb_status).let {
                    it.text = "立即签约"
                    it.isEnabled = true
                }
                view.findViewById<QMUIRoundButton>(R.id.look_house_record_item_qmuirb_status)
                        .setTextColor(getResColor(R.color.color_c4))
            } else {
                view.findViewById<QMUIRoundButton>(R.id.look_house_record_item_qmuirb_status).let {
                    it.text = "已出租"
                    it.isEnabled = false
                }
                view.findViewById<QMUIRoundButton>(R.id.look_house_record_item_qmuirb_status)
                        .setTextColor(getResColor(R.color.color_c5))
            }
        }
        // This runs on every bind so each row's listeners always refer to the record now shown.
        registerClickListener(view, t)
    }

    fun registerClickListener(view: View, t: LookHouseInfo) {
        view.findViewById<ImageView>(R.id.look_house_record_item_service_call)
                .setOnClickListener {
                    // Without house_info, a null number reaches call, which then dials nothing.
                    call(t.house_info?.store_phone, it)
                }
        view.findViewById<QMUIRoundButton>(R.id.look_house_record_item_qmuirb_status)
                .setOnClickListener {
                    // A record without house_info has no house to sign, so the tap does nothing.
                    val item = t.house_info ?: return@setOnClickListener
                    // Null fields print as "null" through %s, and the text ends with 起 after the
                    // area.
                    val keywords = String.format("%s室 %s厅 %s卫 朝%s %s/%s层 %s㎡起",
                            item.room_num, item.hall_num, item.toilet_num,
                            item.orientate_name, item.current_floor,
                            item.total_floor, item.area_num)
                    // The image URL stays "" when there are no images.
                    var imageUrl = ""
                    if (ListChecker.isNotEmpty(item.show_imgs)) {
                        imageUrl = item.show_imgs!![0]
                    }
                    val title = "${item.community_name} ${item.house_no}"
                    // house_code must be non-null once house_info exists; a null code throws here.
                    ActivityHelper.openSignInfo(view, HouseIntentParams(item.house_code!!,
                            title, keywords, CommonUtils.getPrice(item.min_price, item.max_price),
                            item.community_addr, imageUrl, item.house_type))
                }
        view.findViewById<ConstraintLayout>(R.id.look_house_record_item_cl)
                .setOnClickListener {
                    // Tapping the row body opens the house detail from house_type, layout_code and
                    // house_code, and does nothing without house_info.
                    val item = t.house_info ?: return@setOnClickListener
                    ActivityHelper.openHouseDetail(view, item.house_type,
                            item.layout_code, item.house_code)
                }
    }

    override fun refreshData() {
        showLoading()
        // Resetting to page 1 makes a refresh replace the list from the start; loadMoreData sends
        // page unchanged, and this class never increments it.
        page = 1
        proxyNet(NetManager.getInstance().create(AJService::class.java)
                .getSeeList(SeeListParams(2, page,
                        pageSize)), { hiddenLoading(); refreshFail() },
                { hiddenLoading(); refreshLogic(it.data) })
    }

    override fun loadMoreData() {
        // Load-more shows no spinner; errors go to loadMoreErr with the error object.
        proxyNet(NetManager.getInstance().create(AJService::class.java)
                .getSeeList(SeeListParams(2, page,
                        pageSize)), { loadMoreErr(it) },
                { loadMoreLogic(it.data) })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The flag is cleared after refreshing, so later visibility changes do not refetch
            // until visibleStatusRefresh is set again.
            if (visibleStatusRefresh) {
                refreshData()
                visibleStatusRefresh = false
            }
        }
    }
}
