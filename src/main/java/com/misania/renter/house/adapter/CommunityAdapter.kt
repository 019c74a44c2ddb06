/*
 * Binds Community entries into item_hosue rows, showing a cover image chosen from show_imgs, the
 * name, the address and a price string built from min and max price. It also fills a strip of
 * inflated item_tag views. The shared layout's configuration text is always hidden here. Tapping a
 * row calls openApartmentDetail with the community's code.
 */
package com.misania.renter.house.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.displayImg
import com.misania.renter.R
import com.misania.renter.common.openApartmentDetail
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.house.Community
import com.qmuiteam.qmui.widget.QMUIFloatLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundTextView
import com.braratro.framework.util.CommonUtils

class CommunityAdapter : BasicAdapter<Community>(R.layout.item_hosue) {
    override fun bindItemView(pos: Int, holder: BaseHolder<Community>?, t: Community) {
        val itemView = holder!!.itemView
        itemView.findViewById<ImageView>(R.id.iv_house).displayImg(CommonUtils.getImgUrlFromList(t.show_imgs))
        itemView.findViewById<TextView>(R.id.tv_house_name).text = t.community_name
        // community_addr must not be null, or binding throws.
        itemView.findViewById<TextView>(R.id.tv_location).text = t.community_addr!!
        itemView.findViewById<TextView>(R.id.tv_price).text = CommonUtils.getPrice(t.min_price, t.max_price)
        itemView.findViewById<TextView>(R.id.tv_config).visibility = View.GONE
        initTag(itemView, t.tags)

        itemView.setOnClickListener {
            itemView.openApartmentDetail(t.community_code)
        }
    }

    /**
     * Rebuilds the tag strip on every bind. Both branches remove the existing children first, so a
     * recycled row never keeps tags from a previous community.
     */
    private fun initTag(itemView: View, tags: List<String>?) {
        if (ListChecker.isNotEmpty(tags)) {
            itemView.findViewById<QMUIFloatLayout>(R.id.tag_layout).removeAllViews()
            itemView.findViewById<QMUIFloatLayout>(R.id.tag_layout).visibility = View.VISIBLE
            tags?.forEach {
                // The strip is passed as parent only for layout params, with attachToRoot false,
                // and the tag is then added explicitly. The inflated root must be a
                // QMUIRoundTextView, or the cast throws.
                val tagView = LayoutInflater.from(ctx).inflate(R.layout.item_tag, itemView.findViewById<QMUIFloatLayout>(R.id.tag_layout), false) as QMUIRoundTextView
                tagView.text = it
                itemView.findViewById<QMUIFloatLayout>(R.id.tag_layout).addView(tagView)
            }
        }else{
            itemView.findViewById<QMUIFloatLayout>(R.id.tag_layout).removeAllViews()
            itemView.findViewById<QMUIFloatLayout>(R.id.tag_layout).visibility = View.GONE
        }
    }

}
