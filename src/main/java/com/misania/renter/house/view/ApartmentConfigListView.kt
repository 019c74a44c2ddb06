/*
 * Shows room configurations in a list that never scrolls on its own and can collapse to its first
 * entry. bindData stores the list and picks the starting view. With two or more configs, it shows
 * all of them if isExpand is set and only the first otherwise, and it reveals the toggle. With
 * fewer, it hides the toggle and shows the list as given. Each tap flips between first-only and
 * all, updating the label, arrow rotation and isExpand, so a later bindData keeps that state.
 */
package com.misania.renter.house.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.tortavo.framework.util.ListChecker
import com.misania.renter.R
import com.misania.renter.house.adapter.ApartmentConfigAdapter
import com.misania.renter.model.house.RoomConfig
import kotlinx.android.synthetic.main.item_config_list.view.*

class ApartmentConfigListView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    var adapter: ApartmentConfigAdapter?=null
    private var configs: List<RoomConfig>?=null
    var isExpand: Boolean = false
    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_config_list, this)
        config_list.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = ApartmentConfigAdapter()
        config_list.adapter = adapter
    }

    fun bindData(configs: List<RoomConfig>?) {
        this.configs = configs
        initSubData(configs)
        show_cl.setOnClickListener {
            updateHeight()
        }
    }

    private fun initSubData(configs: List<RoomConfig>?) {
        if (ListChecker.isNotEmpty(configs) && configs!!.size > 1) {
            if (isExpand) {
                adapter?.setData(configs)
            } else {
                setSubData()
            }

            show_cl.visibility = View.VISIBLE

        } else {
            show_cl.visibility = View.GONE
            adapter?.setData(configs)
        }
    }


    private fun updateHeight() {

        // The branch is chosen by the adapter's current item count, not by isExpand. With 3
        // configs collapsed, the count is 1, so a tap loads all 3; the next tap sees 3 and goes
        // back to 1.
        if (adapter!!.itemCount>1) {//已展开，收起为第一项
            tv_show.text = "显示全部"
            show_arr.rotation = 90f
            setSubData()
            isExpand = false
        } else {
            adapter?.setData(configs)
            show_arr.rotation = 270f
            tv_show.text = "收起"
            isExpand = true
        }


    }

    // Reads configs[0] directly, so it runs only after bindData has stored a non-empty list, which
    // the callers above ensure.
    private fun setSubData() {
        val list = ArrayList<RoomConfig>()
        list.add(configs!![0])
        adapter?.setData(list)
    }
}
