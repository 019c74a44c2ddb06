/*
 * Shows a searchable, paged list of houses, filtered by keywords and type taken from the fragment
 * arguments and kept in a shared HouseFilterParams. Refresh always fetches page 1 and replaces the
 * list, while load-more fetches the page in `page` and appends. `page` only advances on a
 * non-empty result. When the first page is empty or fails, the list falls back to ten random
 * houses, with an item whose house_id is -1 placed before them. The same fragment works as a tab
 * and inside HouseSearchResultActivity, where it shows a back button instead of the location.
 */
package com.misania.renter.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tortavo.framework.BaseFragment
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.main.adapter.HouseAdapter
import com.misania.renter.model.house.HouseItem
import com.misania.renter.model.params.HouseFilterParams
import com.misania.renter.search.HouseAssociateActivity
import com.misania.renter.search.HouseSearchResultActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.house_fm_layout.*

/**
 * 找房页面
 */
class HouseTabFragment : BaseFragment() {

    // Created in onActivityCreated and null before then, which is why every use goes through ?.
    var adapter: HouseAdapter? = null
    private var type: Int = 0
    var params = HouseFilterParams()
    // Next page to request; for example, a successful refresh fetches page 1 and leaves 2 here for
    // the first load-more.
    private var page = 1
    private var keywords: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are optional; without them keywords stays "" and type stays 0.
        arguments?.let {
            keywords = it.getString("common_key", "")
            type = it.getInt("common_key_2", 0)
        }

        // Copied into params so every search request carries them.
        params.keywords = keywords
        params.type = type
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.house_fm_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The hosting activity decides which header controls are shown.
        if (activity is HouseSearchResultActivity) {
            iv_back.visibility = View.VISIBLE
            tv_location.visibility = View.GONE
            back_fl.setOnClickListener { activity!!.onBackPressed() }
        } else {
            iv_back.visibility = View.GONE
            tv_location.visibility = View.VISIBLE
        }

        tv_key.text = keywords
        house_list.layoutManager = LinearLayoutManager(activity)
        adapter = HouseAdapter()
        house_list.adapter = adapter

        initView()
        loading_layout.show(true)
        // The full-screen loading view stays up until refresh or getRandom replaces it with
        // content or an error.
        refresh()
    }

    private fun initView() {
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }

        })
        refresh_layout.setOnLoadmoreListener(object : OnLoadmoreListener{
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                loadMore()
            }
        })

        view_search.setOnClickListener {
            HouseAssociateActivity.open(activity!!)
        }

        // After an error, retry starts again from page 1.
        loading_layout.setRetryListener {
            refresh()
        }
    }

    private fun loadMore() {
        // Example: after a refresh page is 2, so this requests page 2, and only a non-empty answer
        // moves page to 3.
        params.page = page
        val service = NetManager.getInstance().create(AJService::class.java)
        // On failure the animation just stops and page is unchanged, so the next pull asks for the
        // same page again.
        proxyNet(service.searchHouse(params.mapParams), {
            refresh_layout.finishLoadmore()
        }, {
            if (ListChecker.isNotEmpty(it.data)) {
                refresh_layout.finishLoadmore()
                adapter?.addMore(it.data!!)
                page++
            } else {
                // Paging stays off until refresh calls resetNoMoreData.
                refresh_layout.finishLoadmoreWithNoMoreData()
            }
        })
    }

    private fun refresh() {
        // Clears any no-more-data state left by an earlier load-more, so paging works again after
        // this refresh.
        refresh_layout.resetNoMoreData()
        page = 1
        params.page = page
        val service = NetManager.getInstance().create(AJService::class.java)
        // A failed first page goes to getRandom; the error view appears only if that request fails
        // too.
        proxyNet(service.searchHouse(params.mapParams), {
            getRandom()
        }, {
            // Set before the emptiness check so an empty result also clears the old rows.
            adapter?.setData(it.data)
            if (ListChecker.isNotEmpty(it.data)) {
                loading_layout.showContent()
                refresh_layout.finishRefresh()
                page++
            } else {
                refresh_layout.finishLoadmoreWithNoMoreData()
                getRandom()
            }
        })
    }

    private fun getRandom() {
        val service = NetManager.getInstance().create(AJService::class.java)
        // Requests ten random houses to fill an empty search result.
        proxyNet(service.getRandomForEmpty(mapOf("count" to "10")), {
            loading_layout.showErr()
            refresh_layout.finishRefresh()
            hiddenLoading()
        }, {
            loading_layout.showContent()
            refresh_layout.finishRefresh()
            hiddenLoading()
            val arr = it.data
            // The extra item has house_id -1 and no other fields set; it is inserted at index 0,
            // and because arr is it.data, setData receives the list with it in front.
            val item = HouseItem()
            item.house_id = -1
            arr.add(0, item)
            adapter?.setData(it.data)
        })
    }
}
