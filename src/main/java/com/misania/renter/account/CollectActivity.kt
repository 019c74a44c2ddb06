/*
 * Shows the user's saved houses in a paged list with pull-to-refresh and pull-up loading. The
 * retry button, pull-down and first display all go through refreshData, which restarts at page 1
 * and replaces the adapter data. Pull-up goes through loadMoreData, which requests the current
 * page and appends the result. Both call getHouseCollectList with page and page_size. The shared
 * page counter only advances after a successful response, so it always names the next page to
 * fetch.
 */
package com.misania.renter.account

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.model.NetStatus
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.ToastAny
import com.tortavo.framework.util.getSpBoolean
import com.tortavo.framework.util.saveSpBoolean
import com.misania.renter.R
import com.misania.renter.account.adapter.HouseCollectAdapter
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.model.account.HouseCollectItem
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_collect.*

/**
 * 收藏页面Activity
 */
class CollectActivity : BaseActivity(), OnRefreshListener, OnLoadmoreListener {


    // Used as the shared-preferences key for the reload flag read in refreshPage.
    val TAG = this::class.java.simpleName

    var adapter: HouseCollectAdapter? = null

    // Number of the next page to request; refreshData resets it to 1 and each successful response
    // raises it by one.
    var page = 1
    var pageSize = 10

    //是否可以加载更多
    var loadMore = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect)
        setPageTitle(resources.getString(R.string.collect))

        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initView() {

        refresh_layout.setOnRefreshListener(this)
        refresh_layout.setOnLoadmoreListener(this)
        refresh_layout.setEnableLoadmore(loadMore)

        list.layoutManager = LinearLayoutManager(this)
        adapter = HouseCollectAdapter()
        list.adapter = adapter
        // A retry from the error view starts over from page 1.
        loading_layout.setRetryListener(View.OnClickListener {
            refreshData()
        })

        loading_layout.show(true)
        refreshData()


    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        super.onRefresh(refreshlayout)
        // Clears the no-more-data state set by loadMoreLogic, so pull-up loading works again after
        // a refresh.
        refresh_layout.resetNoMoreData()//恢复上拉状态
        refreshData()
    }

    override fun refreshPage() {
        super.refreshPage()
        // Reloads only when the flag stored under TAG is true, then clears it so later calls do
        // nothing until it is set again.
        if (getSpBoolean(TAG)) {
            refreshData()
            saveSpBoolean(TAG, false) //刷新完成之后需要将flag置为false
            showLoading()
        }
    }

    fun refreshData() {
        page = 1
        val service = NetManager.getInstance().create(AJService::class.java)
        val params = mapOf(
            "page" to page.toString(),
            "page_size" to pageSize.toString()
        )
        service.getHouseCollectList(params).proxyNet({
            hiddenLoading()
            refreshFail()
        }, {
            hiddenLoading()
            refreshLogic(it.data)
        })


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

    fun loadMoreData() {
        NetManager.getInstance().create(AJService::class.java).getHouseCollectList(
            mapOf(
                "page" to page.toString(),
                "page_size" to pageSize.toString()
            )
        ).proxyNet({
            loadMoreErr(it)
            ToastAny.showToast(this, it!!.msg)
        }, {
            loadMoreLogic(it.data)
        })
    }

    fun refreshLogic(data: List<HouseCollectItem>?) {
        // After page 1 succeeds, page becomes 2, so the next pull-up asks for page 2 with the same
        // page_size of 10.
        page++
        loading_layout.showContent()
        refresh_layout.finishRefresh()
        adapter?.setData(data)
    }

    fun loadMoreLogic(data: List<HouseCollectItem>?) {
        refresh_layout.finishLoadmore()
        loading_layout.showContent()
        // An empty or null page marks the end of the list: the counter stays put and pull-up is
        // told there is no more data.
        if (ListChecker.isNotEmpty(data)) {
            adapter?.addMore(data!!)
            page++
        } else {
            refresh_layout.finishLoadmoreWithNoMoreData()
        }
    }

}
