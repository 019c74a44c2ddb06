/*
 * Binds one Room per row: room number, area with ㎡, facing, gender and a status cell. The status
 * cell depends on the "common_key" extra of the activity that hosts the row. For status 20, it is
 * an underlined link that opens the disperse screen for the room's house_code. If that code equals
 * the extra, it instead reads "当前客房" and does nothing on tap. Every other status is plain colored
 * text with no click.
 */
package com.misania.renter.house.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.tortavo.framework.model.Const
import com.tortavo.framework.util.ResourceUtils
import com.tortavo.framework.util.SpanUtils
import com.tortavo.framework.util.StringChecker
import com.tortavo.framework.util.ViewUtils
import com.misania.renter.R
import com.misania.renter.common.ActivityHelper
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.house.Room
import com.braratro.framework.util.CommonUtils

class DisperseRoomAdapter : BasicAdapter<Room>(R.layout.item_disperse_room_info) {
    override fun bindItemView(pos: Int, holder: BaseHolder<Room>?, t: Room) {
        val itemView = holder!!.itemView
        itemView.findViewById<TextView>(R.id.tv_code).text = t.room_no
        itemView.findViewById<TextView>(R.id.tv_area).text = "${CommonUtils.getDoubleLimit(t.area_num)}㎡"
        // The placeholder is set first and replaced only when a name exists, so a recycled row
        // never keeps the facing from its previous room; gender below follows the same pattern.
        itemView.findViewById<TextView>(R.id.tv_orientate).text = "-"
        if (!StringChecker.isEmpty(t.orientate_name)) {
            itemView.findViewById<TextView>(R.id.tv_orientate).text = "朝${t.orientate_name}"
        }
        itemView.findViewById<TextView>(R.id.tv_gender).text = "-"
        if (!StringChecker.isEmpty(t.gender)) {
            itemView.findViewById<TextView>(R.id.tv_gender).text = t.gender
        }
        // The first row hides its separator line; every later row shows it.
        itemView.findViewById<View>(R.id.line).visibility = if (pos == 0) View.GONE else View.VISIBLE
        val activity : Activity = ViewUtils.getActivity(itemView)
        // The extra is read on every bind. A null extra matches a house_code only if that code is
        // also null, because TextUtils.equals treats two nulls as equal.
        val appointCode = activity.intent.getStringExtra("common_key")
        if (t.house_status == 20) {
            itemView.findViewById<TextView>(R.id.tv_state).setOnClickListener {
                ActivityHelper.openDisperse(activity, t.house_code)
            }
            if (TextUtils.equals(appointCode, t.house_code)) {
                itemView.findViewById<TextView>(R.id.tv_state).setOnClickListener(null)
                itemView.findViewById<TextView>(R.id.tv_state).text = "当前客房"
            } else {
                itemView.findViewById<TextView>(R.id.tv_state).text = SpanUtils()
                    .append(Const.getHouseStatus(t.house_status)).setForegroundColor(ResourceUtils.getColor(R.color.color_c3))
                    .setUnderline().create()
            }

        } else {
            // Each branch sets or clears the click listener, so a row reused from a status-20 room
            // does not keep its link.
            itemView.findViewById<TextView>(R.id.tv_state).setTextColor(ResourceUtils.getColor(R.color.color_c4))
            itemView.findViewById<TextView>(R.id.tv_state).text = Const.getHouseStatus(t.house_status)
            itemView.findViewById<TextView>(R.id.tv_state).setOnClickListener(null)

        }
    }


}
