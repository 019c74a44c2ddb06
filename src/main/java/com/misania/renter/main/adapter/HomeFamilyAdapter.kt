/*
 * Shows each house item as a card half the screen wide, with its first image, layout name and
 * community address. Tapping the card opens the house detail screen with the item's type, layout
 * code and house code.
 */
package com.misania.renter.main.adapter

import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.displayImg
import com.misania.renter.R
import com.misania.renter.common.ActivityHelper
import com.misania.renter.model.house.HouseItem
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.home_item_family.view.*

class HomeFamilyAdapter : BasicAdapter<HouseItem>(R.layout.home_item_family) {

    override fun bindItemView(pos: Int, holder: BaseHolder<HouseItem>?, t: HouseItem) {
        holder!!.run {
            with(itemView) {
                // Integer division: a 1080 px wide screen gives 540 px, and so does a 1081 px
                // screen.
                layoutParams.width = (QMUIDisplayHelper.getScreenWidth(context) / 2) //条目宽度为屏幕宽度的一半
                if (ListChecker.isNotEmpty(t.show_imgs)) {
                    displayImg(iv_house, t.show_imgs!![0])//图片
                } else {
                    displayImg(iv_house, "")
                }
                tv_shape.text = t.show_name //户型名称
                commu_addr.text = t.community_addr //户型所在地址

                this.setOnClickListener {
                    // This listener is set after bindData, so it replaces any item click listener
                    // given to the adapter.
                    ActivityHelper.openHouseDetail(this, t.house_type, t.layout_code, t.house_code)
                }
            }
        }

    }
}
