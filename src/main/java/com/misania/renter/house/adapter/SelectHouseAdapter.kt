package com.misania.renter.house.adapter

import android.view.View

import com.misania.renter.main.adapter.HouseAdapter
import com.misania.renter.model.house.HouseItem
import com.braratro.framework.util.CommonUtils
import com.misania.renter.common.ActivityHelper

class SelectHouseAdapter: HouseAdapter() {
    override fun initClick(view: View, t: HouseItem) {
        // The tapped row's see_code is saved, then the house opens as in the base click.
        view.setOnClickListener {
            CommonUtils.saveChangeInfo(t.see_code)
            ActivityHelper.openHouseDetail(view, t.house_type, t.layout_code, t.house_code)
        }
    }
}
