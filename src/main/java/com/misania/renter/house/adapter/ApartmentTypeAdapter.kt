/*
 * Fills item_apart_type rows from LayoutItem entries, showing the first display image, name, shape
 * text, a min-max price and an availability tag. Tapping a row opens ApartmentTypeActivity with
 * the item's layout_code.
 */
package com.misania.renter.house.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.ViewUtils
import com.tortavo.framework.util.displayImg
import com.misania.renter.R
import com.misania.renter.house.ApartmentTypeActivity
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.house.LayoutItem
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundTextView

class ApartmentTypeAdapter : BasicAdapter<LayoutItem>(R.layout.item_apart_type) {

    override fun bindItemView(pos: Int, holder: BaseHolder<LayoutItem>?, t: LayoutItem) {
        val itemView = holder!!.itemView
        // The divider is hidden only on the first row and set visible on every other row, because
        // a recycled view may arrive in either state.
        if (pos == 0) {
            itemView.findViewById<View>(R.id.line).visibility = View.GONE
        } else {
            itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
        }
        // Only the first entry of show_imgs is displayed; if the list is null or empty, an empty
        // string is passed to displayImg instead.
        if (ListChecker.isNotEmpty(t.show_imgs)) {
            itemView.findViewById<ImageView>(R.id.iv_house).displayImg(t.show_imgs!![0])
        } else {
            itemView.findViewById<ImageView>(R.id.iv_house).displayImg("")
        }
        itemView.findViewById<TextView>(R.id.tv_house_name).text = t.layout_name
        itemView.findViewById<TextView>(R.id.tv_config).text = t.house_shap
        // Each price is inserted as text, so a min of 1500 and a max of 2800 gives ¥1500-2800
        // followed by the fixed suffix.
        itemView.findViewById<TextView>(R.id.tv_price).text = String.format("¥%s-%S/月",
                t.min_price, t.max_price)
        val tagView = itemView.findViewById<QMUIRoundTextView>(R.id.tag_view)
        // The tag shows only when at least one house is available; a count of zero or less hides
        // it.
        tagView.visibility = if (t.available_house_num > 0) View.VISIBLE else View.GONE

        itemView.setOnClickListener {
            // The activity is looked up from the clicked view when the row is tapped, not captured
            // when it is bound.
            ApartmentTypeActivity.open(ViewUtils.getActivity(it), t.layout_code)
        }
    }
}
