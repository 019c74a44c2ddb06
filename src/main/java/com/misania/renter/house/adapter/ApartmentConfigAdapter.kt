/*
 * Creates an ApartmentConfigView for every row, whatever the view type, and passes each RoomConfig
 * item to that view's setData when the row is bound.
 */
package com.misania.renter.house.adapter

import android.view.View
import android.view.ViewGroup
import com.misania.renter.house.view.ApartmentConfigView
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicMultipleAdapter
import com.misania.renter.model.house.RoomConfig

class ApartmentConfigAdapter : BasicMultipleAdapter<RoomConfig>(){

    /**
     * Throws if the holder is null or its itemView is not the ApartmentConfigView that getItemView
     * made.
     */
    override fun bindItemView(viewType: Int, pos: Int, holder: BaseHolder<RoomConfig>?, t: RoomConfig) {
        (holder!!.itemView as ApartmentConfigView).setData(t)
    }

    override fun getItemView(viewType: Int, parent: ViewGroup?): View {
        return ApartmentConfigView(ctx)
    }
}
