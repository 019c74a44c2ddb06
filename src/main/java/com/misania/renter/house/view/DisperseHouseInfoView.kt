/*
 * Shows the room list of a house in a non-scrolling vertical list. The adapter is picked by
 * detail.room_id, and a new one is made and attached on every bind. The view hides itself when
 * room_list is null or empty.
 */
package com.misania.renter.house.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.tortavo.framework.util.ListChecker
import com.misania.renter.R
import com.misania.renter.house.adapter.DisperseFullRoomAdapter
import com.misania.renter.house.adapter.DisperseRoomAdapter
import com.misania.renter.model.house.HouseDetail

import kotlinx.android.synthetic.main.disperse_house_info.view.*

/**
 * 描述：分散式房源下房源信息
 */
class DisperseHouseInfoView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        LinearLayout(context,attrs,defStyleAttr) {
    init {
        initView()
    }

    private fun initView(){
        orientation = VERTICAL
        View.inflate(context, R.layout.disperse_house_info, this)
        info_list.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
    }

    fun bindData(houseDetail: HouseDetail){
        if(ListChecker.isNotEmpty(houseDetail.data.room_list)){
            visibility = View.VISIBLE
            // If detail is null, the view is made visible but no adapter is set. The list keeps
            // whatever adapter an earlier bind left, or none.
            if (houseDetail.data.detail != null){
                // A room_id of 0 selects DisperseFullRoomAdapter, and any other id, such as 12,
                // selects DisperseRoomAdapter. Both are given the same room_list.
                if (houseDetail.data.detail!!.room_id == 0){
                    val fullRoomAdapter = DisperseFullRoomAdapter()
                    info_list.adapter = fullRoomAdapter
                    fullRoomAdapter.setData(houseDetail.data.room_list)
                }else {
                    val roomAdapter = DisperseRoomAdapter()
                    info_list.adapter = roomAdapter
                    roomAdapter.setData(houseDetail.data.room_list)
                }
            }
        }else{
            visibility = View.GONE
        }
    }
}
