/*
 * Base for a paged list screen. onCreate sets up the button, the refresh layout and the
 * RecyclerView, then shows the loading view and calls refreshData. Subclasses supply the adapter
 * and the two loaders, and report back through refreshLogic, loadMoreLogic, refreshFail or
 * loadMoreErr, which stop the refresh layout's animations and move page forward.
 */
package com.misania.renter.common

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.model.NetStatus
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.ToastAny
import com.misania.renter.R
import com.misania.renter.main.adapter.BasicAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_list.*

abstract class BaseListActivity<T> : BaseActivity() {
    // page is the next page to request. It starts at 1, goes back to 1 on refresh, and rises by
    // one after each non-empty result.
    var page = 1
    var pageSize = 10
    // Java-style forms of page and pageSize, as subclasses call them.
    @JvmName("readPage") fun getPage() = page
    @JvmName("readPageSize") fun getPageSize() = pageSize
    @JvmName("changePage") fun setPage(value: Int) { page = value }
    var adapter: BasicAdapter<T>? = null
    // initView reads these three once during onCreate, so subclasses must supply their values by
    // overriding them.
    open var loadMore: Boolean = true
    open var btnText: String = ""
    open var showBtn: Boolean = false

    abstract fun getmAdapter(): BasicAdapter<T>

    open fun loadMoreData() {}

    open fun refreshData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        initView()

    }

    private fun initView() {
        btn.text = btnText
        btn.visibility = if (showBtn) View.VISIBLE else View.GONE
        refresh_layout.run {
            setOnRefreshListener(this@BaseListActivity)
            setOnLoadmoreListener(this@BaseListActivity)
            setEnableLoadmore(loadMore)
        }
        list.run {
            layoutManager = LinearLayoutManager(this@BaseListActivity)
            // keep the activity's adapter reference so refresh/load-more can update it
            this@BaseListActivity.adapter = getmAdapter()
            adapter = this@BaseListActivity.adapter
        }
        loading_layout.setRetryListener {
            this.refreshData()
        }
        loading_layout.show(true)
        refreshData()
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        super.onRefresh(refreshlayout)
        // This clears any no-more-data state left by an earlier load-more, so loading more works
        // again after a pull to refresh.
        refresh_layout.resetNoMoreData()
        page = 1
        refreshData()
    }

    override fun refreshPage() {
        super.refreshPage()
        page = 1
        refreshData()
    }

    fun refreshFail() {
        refresh_layout.finishRefresh()
        loading_layout.showErr()
    }

    fun loadMoreErr(status: NetStatus?) {
        refresh_layout.finishLoadmore()
        ToastAny.showToast(this, status?.msg)
    }

    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        super.onLoadmore(refreshlayout)
        loadMoreData()
    }

    fun refreshLogic(data: List<T>?) {
        loading_layout.showContent()
        refresh_layout.finishRefresh()
        adapter?.setData(data)
        // For example, a first load of 10 items moves page from 1 to 2. An empty result still
        // replaces the list but leaves page where it was.
        if (ListChecker.isNotEmpty(data)) {
            page++
        }

    }

    fun loadMoreLogic(data: List<T>?) {
        refresh_layout.finishLoadmore()
        loading_layout.showContent()
        if (ListChecker.isNotEmpty(data)) {
            adapter?.addMore(data!!)
            page++
        } else {
            // When the list comes back empty, the adapter is left alone and the layout offers no
            // more pages until onRefresh resets that state.
            refresh_layout.finishLoadmoreWithNoMoreData()
        }
    }

}
