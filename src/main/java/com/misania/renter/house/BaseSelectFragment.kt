/*
 * Shows a pull-to-refresh, load-more list of houses for the screens that extend it. A subclass
 * supplies getCall, which builds a fresh request and can read page and pageSize, and onResult,
 * which pulls house items out of the response type T. onActivityCreated wires the RecyclerView,
 * the refresh and load-more gestures, and the LoadingLayout retry to refreshHouseData and
 * loadMoreHouse. fetchData starts the first load. A refresh restarts at page 1 and every non-empty
 * batch advances page, while an empty result shows emptyLayoutId and turns off load-more.
 */
package com.misania.renter.house

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tortavo.framework.BasePageFragment
import com.tortavo.framework.model.BaseModel
import com.tortavo.framework.util.ListChecker
import com.misania.renter.R
import com.misania.renter.common.proxyNet
import com.misania.renter.house.adapter.SelectHouseAdapter
import com.misania.renter.main.adapter.HouseAdapter
import com.misania.renter.model.house.HouseItem
import com.misania.renter.search.HouseSearchResultActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.braratro.framework.util.CommonUtils
import com.braratro.framework.view.LoadingLayout
import retrofit2.Call

abstract class BaseSelectFragment<T> : BasePageFragment() where T : BaseModel<*> {

    /**
     * This is the next page to request. It is set back to 1 on refresh and moves up by one after
     * each non-empty batch, so after the first page loads it is 2.
     */
    var page = 1

    var pageSize = 30
    var adapter: HouseAdapter? = null

    /**
     * A subclass may override this layout. If the layout contains a view with id btn_select, that
     * view opens the search screen.
     */
    open var emptyLayoutId: Int = R.layout.common_empty_layout

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.fragment_select_house, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.house_list).also {
            it.layoutManager = LinearLayoutManager(activity!!)
            // The field is typed HouseAdapter but holds a SelectHouseAdapter, so setData and
            // addMore go through that instance.
            adapter = SelectHouseAdapter()
            it.adapter = adapter
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).also {
            it.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshHouseData()
                }
            })

            it.setOnLoadmoreListener(object : OnLoadmoreListener {
                override fun onLoadmore(refreshLayout: RefreshLayout) {
                    loadMoreHouse()
                }
            })
        }
        requireView().findViewById<LoadingLayout>(R.id.loading_layout).also {
            // The loading state stays up until the first result or error replaces it with content,
            // empty or error views.
            it.show(true)
            it.setRetryListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    refreshHouseData()
                }
            })
        }
    }

    override fun fetchData() {
        refreshHouseData()
    }

    /**
     * This is called again for every load, so a request can be built from the current page. A
     * Retrofit Call can only be executed once.
     */
    abstract fun getCall(): Call<T>
    /**
     * A null or empty return is treated as having no data.
     */
    abstract fun onResult(it: T): List<HouseItem>?

    private fun refreshHouseData() {
        page = 1
        // This re-enables load-more after an earlier finishLoadmoreWithNoMoreData.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).resetNoMoreData()
        getCall().proxyNet({
            // On failure the list area switches to the error view, whose retry calls this method
            // again.
            requireView().findViewById<LoadingLayout>(R.id.loading_layout).showErr()
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        }, {
            requireView().findViewById<LoadingLayout>(R.id.loading_layout).showContent()
            val list = onResult(it)
            refreshLogic(list)
        })
    }

    private fun refreshLogic(houseList: List<HouseItem>?) {
        // This replaces the whole list, even with a null or empty result.
        adapter?.setData(houseList)
        if (ListChecker.isNotEmpty(houseList)) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            requireView().findViewById<QMUIRoundLinearLayout>(R.id.quick_find_cl).also {
                it.visibility = View.VISIBLE
                it.setOnClickListener {
                    // The stored change info is set to empty before an unfiltered search opens,
                    // and onDestroyView removes it.
                    CommonUtils.saveChangeInfo("")
                    HouseSearchResultActivity.openSearch(activity!!, "")
                }
            }
            // For example, a refresh that returns 30 items moves page from 1 to 2, so the next
            // load-more asks for page 2.
            page++
        } else {
            requireView().findViewById<QMUIRoundLinearLayout>(R.id.quick_find_cl).also {
                it.visibility = View.GONE
            }
            // showEmpty returns the inflated empty view. The btn_select lookup is nullable because
            // a custom empty layout may lack it.
            requireView().findViewById<LoadingLayout>(R.id.loading_layout).showEmpty(emptyLayoutId).findViewById<View?>(R.id.btn_select)?.also {
                it.setOnClickListener {
                    CommonUtils.saveChangeInfo("")
                    HouseSearchResultActivity.openSearch(activity!!, "")
                }
            }
            // This blocks load-more until the next refresh calls resetNoMoreData.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmoreWithNoMoreData()
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        }
    }


    private fun loadMoreHouse() {
        // page is not changed before the call, so getCall sees the value advanced by the last
        // successful batch.
        getCall().proxyNet({
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore()
        }, {
            val list = onResult(it)
            loadMoreLogic(list)
        })
    }

    fun loadMoreLogic(houseList: List<HouseItem>?) {
        // A non-empty batch is appended to the adapter and advances page, while a null or empty
        // batch marks the end of the list.
        if (ListChecker.isNotEmpty(houseList)) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore()
            adapter?.addMore(houseList!!)
            page++
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmoreWithNoMoreData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This removes the change info that the search buttons stored.
        CommonUtils.removeChangeInfo()
    }
}
