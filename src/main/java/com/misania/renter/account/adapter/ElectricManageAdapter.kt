/*
 * Binds each house entry from the list given at construction into a filter row. The row is
 * labelled with the community name and house number joined by a hyphen.
 */
package com.misania.renter.account.adapter

import android.widget.TextView
import com.misania.renter.R
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.account.ElectricManageHouseData

class ElectricManageAdapter(list: List<ElectricManageHouseData>, id: Int) : BasicAdapter<ElectricManageHouseData>(list, id) {

    override fun bindItemView(pos: Int, holder: BaseHolder<ElectricManageHouseData>?, t: ElectricManageHouseData) {
        super.bindItemView(pos, holder, t)
        // The parent binding runs first. For community "A" and house "101" the label reads
        // "A-101".
        holder!!.getView<TextView>(R.id.tv_filter).text = "${t.community_name}-${t.house_no}"
    }

}
