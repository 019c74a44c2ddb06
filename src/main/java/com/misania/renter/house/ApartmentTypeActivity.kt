/*
 * Shows one apartment layout: header rows for the layout's details and config, followed by a paged
 * list of rooms in that layout. onCreate sets up the list and the pull-to-refresh and load-more
 * handlers, then refreshData sends two requests at once, one for the layout info and one for the
 * first page of rooms. Every response rebuilds the adapter data as configList followed by
 * houseList, so whichever request returns first shows what it has and the other fills in the rest.
 * Both requests read the layout code from the "common_key" extra that open puts in the intent.
 */
package com.misania.renter.house

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.house.adapter.ApartmentRoomAdapter
import com.misania.renter.model.common.DataWrapper
import com.misania.renter.model.house.ApartmentDetailData
import com.misania.renter.model.house.ApartmentTypeHouseData
import com.misania.renter.model.params.LayoutHouseParams
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_apartment_type.*
import org.jetbrains.anko.startActivity

/**
 * 户型详情页面
 */

class ApartmentTypeActivity : BaseActivity() {

    companion object {
        /**
         * Puts layoutCode under "common_key", the extra that every request on this screen reads; a
         * null code is passed through as is.
         */
        fun open(act: Activity, layoutCode: String?) {
            act.startActivity<ApartmentTypeActivity>(
                    "common_key" to layoutCode
            )
        }
    }

    var adapter: ApartmentRoomAdapter? = null
    /**
     * Page number the next room request asks for; refreshData resets it to 1, and it moves forward
     * only after a page comes back non-empty.
     */
    private var page = 1
    /**
     * Header rows, kept apart from houseList so that either list can be replaced without
     * rebuilding the other.
     */
    private var configList: MutableList<DataWrapper> = mutableListOf()
    private var houseList: MutableList<DataWrapper> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apartment_type)
        initView()
        refreshData()
    }

    private fun refreshData() {
        // Set before getHouse runs so a pull-to-refresh asks for page 1 again; resetNoMoreData
        // turns load-more back on after an earlier empty page.
        page = 1
        refresh_layout.resetNoMoreData()
        getConfig()
        getHouse()
    }

    private fun getHouse() {
        // A failure ends the refresh too, so the list can be pulled again.
        proxyNet(NetManager.getInstance().create(AJService::class.java).getHouseByLayoutCode(LayoutHouseParams(intent.getStringExtra("common_key"), page, 10)),{ refresh_layout.finishRefresh() },{
            refresh_layout.finishRefresh()
            // Replaces the room rows instead of appending to them, so rows loaded from pages 2 and
            // later are dropped on refresh.
            houseList = getRoomListData(it.data)
            adapter?.setData(getAllList())
            // A non-empty page moves page forward (1 becomes 2); an empty one marks the list as
            // having no more data.
            if (ListChecker.isNotEmpty(it.data)) {
                page += 1
            } else {
                refresh_layout.finishLoadmoreWithNoMoreData()
            }
        })
    }

    private fun getAllList(): MutableList<DataWrapper> {
        // A new list on each call, header rows first, so the row order stays the same whichever
        // request finishes first.
        var list: MutableList<DataWrapper> = mutableListOf()
        list.addAll(configList)
        list.addAll(houseList)
        return list
    }

    private fun getConfig() {
        showLoading()
        // The loading indicator is hidden on both failure and success.
        proxyNet(NetManager.getInstance().create(AJService::class.java).getLayoutInfo(mapOf("layout_code" to intent.getStringExtra("common_key"))),{hiddenLoading()},{
            hiddenLoading()
            initRoomAndConfig(it.data)
        })
    }

    private fun initView() {
        type_detail_list.layoutManager = LinearLayoutManager(this)
        adapter = ApartmentRoomAdapter()
        type_detail_list.adapter = adapter
        type_detail_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset()
                // The bar's appearance follows the scroll offset, measured against a 250dp range.
                alpha_top_bar.setOutScroll(computeVerticalScrollOffset, QMUIDisplayHelper.dp2px(this@ApartmentTypeActivity,250))
            }
        })
        refresh_layout.setOnLoadmoreListener(object : OnLoadmoreListener{
            override fun onLoadmore(refreshLayout: RefreshLayout?) {
                loadMoreData()
            }
        })
        refresh_layout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                refreshData()
            }
        })
    }

    /**
     * Asks for the current page and appends it; for example, after a non-empty page 1 this asks
     * for page 2 with size 10, then moves page to 3 if rows came back. A failure ends the load
     * and keeps page, so the next load asks for the same page.
     */
    private fun loadMoreData() {

        proxyNet(NetManager.getInstance().create(AJService::class.java).getHouseByLayoutCode(
                LayoutHouseParams(intent.getStringExtra("common_key"), page, 10)),{ refresh_layout.finishLoadmore() },{
            houseList.addAll(getRoomListData(it.data))
            adapter?.setData(getAllList())
            if (ListChecker.isNotEmpty(it.data)) {
                page+=1
                refresh_layout.finishLoadmore()
            } else {
                refresh_layout.finishLoadmoreWithNoMoreData()
            }
        })
    }

    private fun initRoomAndConfig(data: ApartmentDetailData) {
        // Replaces only the header rows and keeps any room rows already loaded.
        configList = getConfigList(data)
        adapter?.setData(getAllList())
    }

    // view type 2: room item
    private fun getRoomListData(houseList: List<ApartmentTypeHouseData>?): MutableList<DataWrapper> {
        var list : MutableList<DataWrapper> = mutableListOf()
        houseList?.forEach {
            list.add(DataWrapper(2,it))
        }
        return list
    }

    // view type 0: layout detail, view type 1: layout config
    private fun getConfigList(apartmentDetailData: ApartmentDetailData): MutableList<DataWrapper> {
        val list = mutableListOf<DataWrapper>()
        list.add(DataWrapper(0,apartmentDetailData))
        list.add(DataWrapper(1,apartmentDetailData.layout_config))
        return list
    }

}
