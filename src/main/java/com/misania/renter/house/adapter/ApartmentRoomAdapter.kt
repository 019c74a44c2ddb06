/*
 * Renders a mixed list of DataWrapper entries in which each entry's type picks one of three row
 * views: a type header, a room configuration list or a house row. getItemViewType reads the type
 * from the data, and getItemView builds the matching view. bindItemView then casts both the view
 * and the wrapped data to the pair that type implies, so each wrapper's type and data must agree.
 */
package com.misania.renter.house.adapter

import android.view.View
import android.view.ViewGroup
import com.misania.renter.house.view.ApartmentConfigListView
import com.misania.renter.house.view.ApartmentHouseView
import com.misania.renter.house.view.ApartmentTypeHeader
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicMultipleAdapter
import com.misania.renter.model.common.DataWrapper
import com.misania.renter.model.house.ApartmentDetailData
import com.misania.renter.model.house.ApartmentTypeHouseData
import com.misania.renter.model.house.RoomConfig

class ApartmentRoomAdapter : BasicMultipleAdapter<DataWrapper>() {

    companion object {
        /**
         * These constants serve both as DataWrapper.type values and as view types, so getItemView
         * and bindItemView must handle the same set.
         */
        const val TOP_CONFIG_TYPE: Int = 0

        const val ROOM_CONFIG_LIST_TYPE: Int = 1

        const val APARTMENT_HOUSE_TYPE: Int = 2
    }

    override fun bindItemView(viewType: Int, pos: Int, holder: BaseHolder<DataWrapper>?, t: DataWrapper) {
        when (t.type) {
            TOP_CONFIG_TYPE -> (holder!!.itemView as ApartmentTypeHeader).setData(t.data as ApartmentDetailData)
            // This unchecked cast checks only that the data is a list, not the type of its
            // elements.
            ROOM_CONFIG_LIST_TYPE -> (holder!!.itemView as ApartmentConfigListView).bindData(t.data as MutableList<RoomConfig>?)
            APARTMENT_HOUSE_TYPE -> (holder!!.itemView as ApartmentHouseView).setData(t.data as ApartmentTypeHouseData)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Throws if the data list or the entry's type is null. An unknown type gets a plain View
        // from getItemView, and bindItemView leaves that view untouched.
        return getData()!![position].type!!
    }

    override fun getItemView(viewType: Int, parent: ViewGroup?): View {
        return when (viewType) {
            TOP_CONFIG_TYPE -> ApartmentTypeHeader(ctx)
            ROOM_CONFIG_LIST_TYPE -> ApartmentConfigListView(ctx)
            APARTMENT_HOUSE_TYPE -> ApartmentHouseView(ctx)
            else -> View(ctx)
        }
    }
}
