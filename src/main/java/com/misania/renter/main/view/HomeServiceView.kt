/*
 * Shows a home-page service section: a title, a slogan, and a horizontal list of services.
 * Construction only inflates the layout. setData fills the texts, attaches a new adapter with
 * data.list, and makes the whole section open the service screen through ActivityHelper when
 * clicked.
 */
package com.misania.renter.main.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.misania.renter.R
import com.misania.renter.common.ActivityHelper
import com.misania.renter.main.adapter.ServiceAdapter
import com.misania.renter.model.HomeServiceData

class HomeServiceView : LinearLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        initView(context)
    }

    private fun initView(context: Context?) {

        LayoutInflater.from(context).inflate(R.layout.home_service_view, this)
    }

    fun setData(data: HomeServiceData) {
        findViewById<TextView>(R.id.anjian_title).text = data.main_title
        findViewById<TextView>(R.id.anjian_slogan).text = data.subhead

        // A fresh adapter is made on every call, so an earlier list is fully replaced.
        val serviceAdapter = ServiceAdapter()
        findViewById<RecyclerView>(R.id.service_list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.service_list).adapter = serviceAdapter

        serviceAdapter.setData(data.list)

        // The listener is bound to the section view itself, not to the list items, and only once
        // setData has been called.
        setOnClickListener {
            ActivityHelper.openService(this)
        }
    }
}
