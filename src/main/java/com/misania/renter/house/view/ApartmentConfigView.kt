/*
 * Shows one room configuration: a title made of its name and its formatted area with ㎡ in
 * parentheses, then its detail items as cells in a five-column grid that does not scroll
 * vertically. For example, 7 details fill one row of 5 and a second row of 2. setData can be
 * called again to rebind the same adapter.
 */
package com.misania.renter.house.view

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.misania.renter.R
import com.misania.renter.house.adapter.ApartmentConfigCellAdapter
import com.misania.renter.model.house.RoomConfig
import com.braratro.framework.util.CommonUtils
import kotlinx.android.synthetic.main.aprtment_type_config.view.*

class ApartmentConfigView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    var adapter: ApartmentConfigCellAdapter?=null

    init {
        initView()
    }

    private fun initView() {
        orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.aprtment_type_config, this)
        config_list.layoutManager = object : GridLayoutManager(context, 5) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = ApartmentConfigCellAdapter()
        config_list.adapter = adapter
    }

    fun setData(config: RoomConfig) {
        config_title.text="${config.name}(${CommonUtils.getDoubleLimit(config.area)}㎡)"
        adapter?.setData(config.detail)
    }
}
