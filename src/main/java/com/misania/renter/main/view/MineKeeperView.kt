/*
 * A vertical container that inflates a list layout and, when setData is called, shows the given
 * stewards in a RecyclerView. The list's layout manager refuses vertical scrolling, so scrolling
 * is left to whatever contains this view.
 */
package com.misania.renter.main.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.misania.renter.R
import com.misania.renter.main.adapter.StewardAdapter
import com.misania.renter.model.account.Steward

class MineKeeperView :LinearLayout {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context?) {
        orientation = LinearLayout.VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_mine_keeper, this)
    }

    fun setData(stewardList: List<Steward>?) {
        var recyclerView =  findViewById<RecyclerView>(R.id.keeper_list)
        // Every setData call installs a fresh layout manager and adapter, so repeated calls
        // replace the shown list rather than add to it.
        recyclerView.layoutManager = object :LinearLayoutManager(context){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        var adapter = StewardAdapter()
        findViewById<RecyclerView>(R.id.keeper_list).adapter = adapter
        adapter.setData(stewardList)
    }
}
