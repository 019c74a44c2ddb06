/*
 * Binds each suggestion row (name, area and a count followed by 套) to the item_key layout. It also
 * colours the leading part of the name that matches the text the user typed, which it reads from
 * the hosting activity on every bind.
 */
package com.misania.renter.search

import android.widget.TextView

import com.tortavo.framework.util.ResourceUtils
import com.tortavo.framework.util.SpanUtils
import com.tortavo.framework.util.StringChecker
import com.misania.renter.R
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.house.HouseKey

class HouseKeyAdapter : BasicAdapter<HouseKey>(R.layout.item_key) {

    override fun bindItemView(pos: Int, holder: BaseHolder<HouseKey>?, t: HouseKey) {

        val itemView = holder!!.itemView

        itemView.findViewById<TextView>(R.id.tv_key).text = t.name
        itemView.findViewById<TextView>(R.id.tv_area).text = t.area
        itemView.findViewById<TextView>(R.id.tv_num).text = "${t.number}套"

        val name = t.name
        if (!StringChecker.isEmpty(name) && !StringChecker.isEmpty(key)) {
            // Only a prefix match is highlighted. For key "ab" and name "abc", "ab" is drawn in
            // color_c3 followed by a plain "c". Any other case keeps the plain name set above.
            if (name!!.startsWith(key)) {
                val s = name.replaceFirst(key, "")
                itemView.findViewById<TextView>(R.id.tv_key).text =
                        SpanUtils()
                                .append(key).setForegroundColor(ResourceUtils.getColor(R.color.color_c3))
                                .append(s)
                                .create()
            }
        }
    }

    /**
     * This is read again on every bind, so highlights follow the activity's current key. The
     * adapter's context must be a HouseAssociateActivity for the cast to succeed.
     */
    val key: String
        get() = (ctx as HouseAssociateActivity).key

}
