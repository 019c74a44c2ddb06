/*
 * Binds RoomConfigItem entries into item_apart_config cells, each one fifth of the screen wide.
 * Each cell shows the item's name and an icon looked up by its icon key in Const.CONFIG_IMG.
 */
package com.misania.renter.house.adapter

import android.widget.ImageView
import android.widget.TextView
import com.tortavo.framework.model.Const
import com.misania.renter.R
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.house.RoomConfigItem
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class ApartmentConfigCellAdapter : BasicAdapter<RoomConfigItem>(R.layout.item_apart_config) {
    override fun bindItemView(pos: Int, holder: BaseHolder<RoomConfigItem>?, t: RoomConfigItem) {
        val itemView = holder!!.itemView
        // The width is recomputed from the current screen width on every bind, so a 1080 px screen
        // gives 216 px cells and five cells span the screen width.
        itemView.layoutParams.width = QMUIDisplayHelper.getScreenWidth(itemView.context)/5

        itemView.findViewById<TextView>(R.id.tv_config_desc).text = t.name
        // Icons with no entry in Const.CONFIG_IMG clear the ImageView, so a recycled cell keeps no
        // previous icon.
        Const.CONFIG_IMG[t.icon]?.let {
            itemView.findViewById<ImageView>(R.id.iv_config).setImageResource(it)
        } ?: itemView.findViewById<ImageView>(R.id.iv_config).setImageDrawable(null)
    }
}
