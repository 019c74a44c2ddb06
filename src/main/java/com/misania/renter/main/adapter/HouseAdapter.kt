/*
 * Binds house listings as two row kinds: getItemViewType marks an item with a negative house_id as
 * an empty placeholder (type 0) and any other item as a house row (type 1), getViewIdByType maps
 * that type to a layout, and bindItemView routes to the matching binder. bindHouse fills a house
 * row from its HouseItem and hands the name line, tag chips and tap handling to helpers.
 * Subclasses change the tap action by overriding initClick.
 */
package com.misania.renter.main.adapter

import android.view.LayoutInflater
import android.view.View

import com.tortavo.framework.model.Const
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.SpanUtils
import com.tortavo.framework.util.ViewUtils
import com.tortavo.framework.util.displayImg
import com.misania.renter.R
import com.misania.renter.common.ActivityHelper
import com.misania.renter.model.house.HouseItem
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundTextView
import com.braratro.framework.util.CommonUtils
import kotlinx.android.synthetic.main.item_hosue.view.*

open class HouseAdapter : BasicMultipleAdapter<HouseItem>() {

    override fun bindItemView(
            viewType: Int,
            pos: Int,
            holder: BaseHolder<HouseItem>?,
            t: HouseItem
    )
    {
        // Types other than 0 and 1 are left unbound, but getItemViewType only returns these two.
        when (viewType){
            0 -> bindEmpty(holder, t)
            1 -> bindHouse(holder, t)
        }
    }

    private fun bindHouse(holder: BaseHolder<HouseItem>?, t: HouseItem) {
        val itemView = holder!!.itemView
        if (ListChecker.isNotEmpty(t.show_imgs)) {
            itemView.iv_house.displayImg(t.show_imgs!![0])
        }
        else {
            itemView.iv_house.displayImg("")
        }
        initRoomFlag(itemView, t)
        // community_addr must be non-null, or binding this row throws.
        itemView.tv_location.text = t.community_addr!!
        itemView.tv_price.text = CommonUtils.getPrice(t.min_price, t.max_price)
        // Fills the placeholders in order; for example, 3 rooms, 1 hall, 2 toilets, orientation 南
        // and floor 5 of 18 give "3室 1厅 2卫 朝南 5/18层", followed by the area from getDoubleLimit and
        // ㎡.
        itemView.tv_config.text = String.format(
                "%s室 %s厅 %s卫 朝%s %s/%s层 %s㎡",
                t.room_num,
                t.hall_num,
                t.toilet_num,
                t.orientate_name,
                t.current_floor,
                t.total_floor,
                CommonUtils.getDoubleLimit(t.area_num)
        )
        initTag(itemView, t)
        itemView.setOnClickListener {
            ActivityHelper.openHouseDetail(ViewUtils.getActivity(itemView)!!, t.house_type, t.layout_code, t.house_code)
        }
        // This runs after the listener set just above and replaces it, because a view holds one
        // click listener, so initClick decides what a tap on the row does.
        initClick(itemView, t)
    }

    // Open so a subclass can bind a different tap action; the default opens the house detail for
    // this item's type, layout code and house code.
    open fun initClick(view: View, t: HouseItem) {
        view.setOnClickListener {
            ActivityHelper.openHouseDetail(
                    ViewUtils.getActivity(view)!!,
                    t.house_type,
                    t.layout_code,
                    t.house_code
            )
        }
    }

    private fun initTag(view: View, t: HouseItem) {
        if (ListChecker.isNotEmpty(t.room_config)) {
            // Old chips are removed first so a recycled row keeps no earlier tags; one chip is
            // inflated per room_config entry, so three entries give three chips.
            view.tag_layout.removeAllViews()
            view.tag_layout.visibility = View.VISIBLE
            for (text in t.room_config!!) {
                val roomTagView = LayoutInflater.from(ctx)
                        .inflate(R.layout.item_tag, view.tag_layout, false) as QMUIRoundTextView
                roomTagView.text = text
                view.tag_layout.addView(roomTagView)
            }
        }
        else {
            view.tag_layout.removeAllViews()
            view.tag_layout.visibility = View.GONE
        }
    }

    private fun initRoomFlag(view: View, t: HouseItem) {
        // Type 2 shows only the name behind an image tag; a null name empties the text, so a
        // recycled row keeps no earlier name.
        if (t.house_type == 2){
            t.show_name?.let {
                view.tv_house_name.text = SpanUtils()
                        .appendImage(R.mipmap.ic_room_tag, 2)
                        .append(it)
                        .create()
            } ?: run { view.tv_house_name.text = "" }
        }
        else {
            // Any house_type other than 2 gets a rent-type prefix chosen by room_id: 0 picks
            // RENT_TYPE[0] and any other value picks RENT_TYPE[1].
            view.tv_house_name.text = if (t.room_id == 0) Const.RENT_TYPE[0] + " | " + t.show_name
            else Const.RENT_TYPE[1] + " | " + t.show_name
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = mList?.get(position)
        // a negative house_id marks the empty placeholder row
        return if (item!!.house_id < 0) 0 else 1
    }

    // Placeholder rows show no item data, so nothing is bound.
    private fun bindEmpty(holder: BaseHolder<HouseItem>?, t: HouseItem) {

    }

    override fun getViewIdByType(viewType: Int): Int {
        return when(viewType) {
            0 -> R.layout.item_hosue_empty
            1 -> R.layout.item_hosue
            else -> R.layout.item_view_fake
        }
    }

}
