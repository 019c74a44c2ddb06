/*
 * Supplies BaseSelectFragment with a paged request for collected sell listings and extracts house
 * items from each response. getCall builds the page and page_size parameters from the base class's
 * paging fields. onResult returns the response's data list as it is, including null.
 */
package com.misania.renter.house.view

import com.tortavo.framework.net.NetManager
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.house.BaseSelectFragment
import com.misania.renter.model.house.HouseFilterData
import com.misania.renter.model.house.HouseItem

import retrofit2.Call

class SelectCollectFragment : BaseSelectFragment<HouseFilterData>() {
    override fun onResult(it: HouseFilterData): List<HouseItem>? {
        return it.data
    }

    /**
     * Each call creates a service from NetManager and a fresh parameter map with string values.
     * For example, page 2 with pageSize 20 sends page=2 and page_size=20.
     */
    override fun getCall(): Call<HouseFilterData> {
        val service = NetManager.getInstance().create(AJService::class.java)
        val params = mutableMapOf<String,String>()
        params["page_size"] = pageSize.toString()
        params["page"] = page.toString()
        return service.getSellCollect(params)
    }

    /**
     * Defaults to the collect-specific empty layout until something sets emptyLayoutId.
     */
    override var emptyLayoutId = R.layout.empty_select_collect_layout
}
