/*
 * Lays out a vertical list for HouseItem entries with vertical scrolling switched off. bindData
 * shows or hides the whole view depending on whether it got any items.
 */
package com.misania.renter.house.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.tortavo.framework.util.ListChecker
import com.misania.renter.R
import com.misania.renter.main.adapter.HouseAdapter
import com.misania.renter.model.house.HouseItem

import kotlinx.android.synthetic.main.disperse_near_list.view.*

class DisperseNearListView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        LinearLayout(context,attrs,defStyleAttr) {
    init {
        initView()
    }

    private fun initView(){
        orientation = VERTICAL
        View.inflate(context, R.layout.disperse_near_list, this)
        near_list.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = HouseAdapter()
        near_list.adapter = adapter
    }

    var adapter: HouseAdapter? = null

    fun bindData(data: List<HouseItem>?){
        adapter?.setData(data)
        // Visibility depends only on the argument: null or an empty list gives GONE, and one or
        // more items give VISIBLE.
        visibility = if(ListChecker.isNotEmpty(data)) View.VISIBLE else View.GONE
    }
}
