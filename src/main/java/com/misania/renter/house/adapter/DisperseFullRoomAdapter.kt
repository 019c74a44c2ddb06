/*
 * Binds Room entries into item_disperse_full_room_info rows showing room number, area with a
 * square-metre unit and orientation, with a divider on every row except the first.
 */
package com.misania.renter.house.adapter

import android.view.View
import android.widget.TextView
import com.tortavo.framework.util.StringChecker
import com.misania.renter.R
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.house.Room
import com.braratro.framework.util.CommonUtils

class DisperseFullRoomAdapter : BasicAdapter<Room>(R.layout.item_disperse_full_room_info) {
    override fun bindItemView(pos: Int, holder: BaseHolder<Room>?, t: Room) {
        val itemView = holder!!.itemView
        itemView.findViewById<TextView>(R.id.tv_code).text = t.room_no
        // The area is formatted by CommonUtils.getDoubleLimit before the unit is appended.
        itemView.findViewById<TextView>(R.id.tv_area).text = CommonUtils.getDoubleLimit(t.area_num) + "㎡"
        // An empty orientate_name shows a dash; otherwise the name is shown after a fixed prefix
        // character.
        itemView.findViewById<TextView>(R.id.tv_orientate).text = if(!StringChecker.isEmpty(t.orientate_name)) "朝"+t.orientate_name else "-"
        itemView.findViewById<View>(R.id.line).visibility = if(pos==0) View.GONE else View.VISIBLE
    }
}
