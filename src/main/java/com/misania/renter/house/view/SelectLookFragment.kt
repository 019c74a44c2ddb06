/*
 * Lists the user's house-viewing records so one can be picked, using the base select fragment's
 * paging. getCall builds the page request with the state value 20 and the current page and
 * pageSize. onResult turns each returned record into its house item.
 */
package com.misania.renter.house.view

import com.tortavo.framework.net.NetManager
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.house.BaseSelectFragment
import com.misania.renter.model.account.LookHouseList
import com.misania.renter.model.account.SeeListParamsWithState
import com.misania.renter.model.house.HouseItem

import retrofit2.Call

/**
 * 选择看房单
 */
class SelectLookFragment:
    BaseSelectFragment<LookHouseList>() {
    override var emptyLayoutId= R.layout.empty_select_look_layout

    /**
     * Copies each record's see_code onto its house_info before collecting it. Every record must
     * carry a house_info, since the non-null assertion below throws on a null one.
     */
    override fun onResult(it: LookHouseList): List<HouseItem>? {
        val list= mutableListOf<HouseItem>()
        it.data.map { info ->
            // carry the see code over to the house item
            info.house_info?.see_code=info.see_code
            info.house_info
        }.forEach {
            list.add(it!!)
        }
        return list
    }

    override fun getCall(): Call<LookHouseList> {
        return  NetManager.getInstance().create(AJService::class.java).
            getSeeStateList(SeeListParamsWithState(intArrayOf(20),0,page,pageSize))
    }
}
