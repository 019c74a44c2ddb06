/*
 * Shows a paged list of communities: refreshData and loadMoreData both call the getBuilding
 * endpoint with an empty keyword filter and the inherited page and pageSize, then pass either the
 * returned data or the failure to the base list's refresh or load-more handlers.
 */
package com.misania.renter.house

import com.tortavo.framework.net.NetManager
import com.misania.renter.common.AJService
import com.misania.renter.common.BaseListActivity
import com.misania.renter.common.proxyNet
import com.misania.renter.house.adapter.CommunityAdapter
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.house.Community

class CommunityListActivity : BaseListActivity<Community>() {
    override fun getmAdapter(): BasicAdapter<Community> =
        CommunityAdapter()
    override fun refreshData() {
        val houseService = NetManager.getInstance().create(AJService::class.java)
        // The first lambda given to proxyNet handles failure and the second handles success. Page
        // and page size are sent as strings built from the current values.
        houseService.getBuilding(mapOf("keywords" to "", "page" to "$page", "page_size" to "$pageSize")).proxyNet({
            refreshFail()
        }, {
            refreshLogic(it.data)
        })
    }

    override fun loadMoreData() {
        val houseService = NetManager.getInstance().create(AJService::class.java)
        houseService.getBuilding(mapOf("keywords" to "", "page" to "$page", "page_size" to "$pageSize")).proxyNet({
            loadMoreErr(it)
        }, {
            loadMoreLogic(it.data)
        })
    }


    override var pageTitle: String? = "示例寓所"


}
