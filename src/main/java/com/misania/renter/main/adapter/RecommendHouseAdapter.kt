/*
 * Binds recommended layout cards, each showing the first image with rounded corners, the layout
 * name, the shape text and a price range. Tapping a card opens the apartment page for that
 * layout's code.
 */
package com.misania.renter.main.adapter

import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.displayCorner
import com.misania.renter.R
import com.misania.renter.common.ActivityHelper
import com.misania.renter.model.LayoutCell
import com.braratro.framework.util.CommonUtils
import kotlinx.android.synthetic.main.recommend_house_view.view.*

class RecommendHouseAdapter : BasicAdapter<LayoutCell>(R.layout.recommend_house_view) {

    // Without images the cover view is cleared, so a recycled row shows no earlier picture.
    override fun bindItemView(pos: Int, holder: BaseHolder<LayoutCell>?, t: LayoutCell) {
        val itemView = holder!!.itemView
        if (ListChecker.isNotEmpty(t.show_imgs)) {
            itemView.iv_house.displayCorner(t.show_imgs!![0], 10)
        } else {
            itemView.iv_house.displayCorner(null, 10)
        }
        itemView.tv_house_name.text = t.layout_name
        itemView.tv_house_desc.text = t.house_shap
        // The price text comes from the min and max price through CommonUtils.getPrice, the same
        // helper the house list uses.
        itemView.tv_house_price.text =
                CommonUtils.getPrice(t.min_price, t.max_price)
        itemView.setOnClickListener {
            ActivityHelper.openApartment(itemView, t.layout_code)
        }
    }
}
