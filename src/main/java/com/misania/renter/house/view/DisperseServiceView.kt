/*
 * Shows the entries of HomeServiceData in a horizontal list. The layout is inflated once in init.
 * The adapter and layout manager are created anew on every bindData call, replacing those of an
 * earlier bind.
 */
package com.misania.renter.house.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.misania.renter.R
import com.misania.renter.main.adapter.ServiceAdapter
import com.misania.renter.model.HomeServiceData

import kotlinx.android.synthetic.main.disperse_service_layout.view.*

class DisperseServiceView @JvmOverloads constructor(context: Context?, attr: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attr, defStyleAttr) {

    init {
        initView()
    }

    private fun initView(){
        orientation = VERTICAL
        View.inflate(context,R.layout.disperse_service_layout,this)
    }

    // Null until the first bindData, and replaced by a new instance on every call.
    var adapter: ServiceAdapter? = null

    fun bindData(data: HomeServiceData){
        adapter = ServiceAdapter()
        service_list_view.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        service_list_view.adapter = adapter
        adapter?.setData(data.list)
    }
}
