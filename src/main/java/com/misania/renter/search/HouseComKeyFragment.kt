/*
 * Shows house-key suggestions in a RecyclerView list, and tapping one opens
 * HouseSearchResultActivity with its name and type. update may be called before the view exists,
 * so it keeps the list in data, and onActivityCreated applies that list to the adapter once the
 * adapter is created.
 */
package com.misania.renter.search

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tortavo.framework.BaseFragment
import com.misania.renter.R
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.house.HouseKey

class HouseComKeyFragment : BaseFragment() {

    /**
     * Last list given to update, held so it survives until the adapter exists.
     */
    private var data: List<HouseKey>? = null

    var adapter: HouseKeyAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_common_key, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<RecyclerView>(R.id.key_list).layoutManager = LinearLayoutManager(activity)
        adapter = HouseKeyAdapter()
        view!!.findViewById<RecyclerView>(R.id.key_list).adapter = adapter
        data?.run {
            adapter?.setData(this)
        }
        adapter?.setOnItemClick(object : BasicAdapter.OnItemClickListener<HouseKey> {
            override fun onItemClick(pos: Int, view: View, t: HouseKey) {
                HouseSearchResultActivity.openSearch(activity!!, t.name, t.type)
            }
        })
    }

    fun update(data: List<HouseKey>?) {
        this.data = data
        // Before attachment the adapter may still be null; onActivityCreated then applies the
        // stored data.
        if (isAdded) {
            adapter?.setData(data)
        }
    }
}
