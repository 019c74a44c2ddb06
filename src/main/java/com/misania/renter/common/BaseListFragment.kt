/*
 * Base for fragments showing one paged list inside a pull-to-refresh layout with a loading/error
 * overlay. Once the view exists, initView wires the refresh layout, RecyclerView and subclass
 * adapter, then starts the first load through refreshData. Subclasses fetch data in refreshData
 * and loadMoreData and report back through refreshLogic or refreshFail and loadMoreLogic or
 * loadMoreErr. Nothing here calls those methods on its own. page is shared state: it is reset to 1
 * before each refresh and advanced after each page that loads.
 */
package com.misania.renter.common

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tortavo.framework.BaseFragment
import com.tortavo.framework.model.NetStatus
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.ToastAny
import com.misania.renter.R
import com.misania.renter.main.adapter.BasicAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.braratro.framework.view.LoadingLayout
import kotlinx.android.synthetic.main.fragment_list.*

/**
 * 列表类Fragment基类
 */
abstract class BaseListFragment<T> : BaseFragment(), OnLoadmoreListener, OnRefreshListener {
    // page holds the next page to request: after a refresh shows page 1 it becomes 2, and each
    // non-empty load-more advances it again, e.g. to 3.
    var page = 1
    var pageSize = 10
    // Java-style forms of page and pageSize, as subclasses call them.
    @JvmName("readPage") fun getPage() = page
    @JvmName("readPageSize") fun getPageSize() = pageSize
    @JvmName("changePage") fun setPage(value: Int) { page = value }

    var adapter: BasicAdapter<T>? = null
    var visibleStatusRefresh = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        refresh_layout.setOnRefreshListener(this)
        refresh_layout.setOnLoadmoreListener(this)
        list.layoutManager = LinearLayoutManager(activity)
        adapter = getmAdapter()
        list.adapter = adapter
        loading_layout.setRetryListener({
            refreshData()
        })
        // A recreated view has a new, empty adapter, so its first load starts again at page 1.
        page = 1
        refreshData()
    }

    abstract fun getmAdapter():BasicAdapter<T>

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        // Clears the no-more-data flag set by loadMoreLogic, so load-more fires again after a
        // refresh.
        refresh_layout.resetNoMoreData()
        page = 1
        refreshData()
    }

    open fun refreshData() {}

    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        loadMoreData()
    }

    open fun loadMoreData() {}

    fun refreshFail() {
        // The view checks skip UI updates for a result that arrives after the view is gone, since
        // the synthetic layout properties need a live view.
        if (view != null) {
            refresh_layout.finishRefresh()
            loading_layout.showErr()
        }
    }

    fun loadMoreErr(status: NetStatus?) {
        if (view != null) {
            refresh_layout.finishLoadmore()
        }
        // The toast is shown even when the view is gone.
        ToastAny.showToast(this, status?.msg)
    }

    fun refreshLogic(data: List<T>?) {
        if (view == null) {
            return
        }
        loading_layout.showContent()
        refresh_layout.finishRefresh()
        adapter?.setData(data)
        // Advancing only on success means a failed refresh leaves page at 1, so a retry asks for
        // the first page again.
        page++
    }


    fun loadMoreLogic(data: List<T>?) {
        if (view == null) {
            return
        }
        refresh_layout.finishLoadmore()
        loading_layout.showContent()
        // An empty or null result ends paging and leaves page unchanged.
        if (ListChecker.isNotEmpty(data)) {
            adapter?.addMore(data!!)
            page++
        } else {
            refresh_layout.finishLoadmoreWithNoMoreData()      //将不会再次触发加载更多事件
        }


    }

    fun addItemDecoration(drawable: Drawable, orientation: Int) {
        val dividerItemDecoration = DividerItemDecoration(activity, orientation)
        dividerItemDecoration.setDrawable(drawable)
        list.addItemDecoration(dividerItemDecoration)
    }


}
