package com.misania.renter.house.adapter

import android.view.View

import com.misania.renter.main.adapter.HouseAdapter
import com.misania.renter.model.house.HouseItem
import com.braratro.framework.util.CommonUtils

class SelectHouseAdapter: HouseAdapter() {
    override fun initClick(view: View, t: HouseItem) {
        super.initClick(view, t)
        // Runs after the base click handling, so the base click behaviour stays as it is and the
        // see_code is saved as well.
        CommonUtils.saveChangeInfo(t.see_code)
    }
}
