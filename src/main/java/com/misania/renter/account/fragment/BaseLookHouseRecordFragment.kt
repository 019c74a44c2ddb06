/*
 * Gives the record lists a shared adapter that inflates one item layout per record and hands each
 * bound row to the subclass's initItemView, plus a call helper that dials from the row's activity.
 */
package com.misania.renter.account.fragment

import android.text.TextUtils
import android.view.View

import com.tortavo.framework.util.ViewUtils
import com.misania.renter.R
import com.misania.renter.common.BaseListFragment
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.account.LookHouseInfo
import com.braratro.framework.util.CommonUtils

abstract class BaseLookHouseRecordFragment : BaseListFragment<LookHouseInfo>() {
    override fun getmAdapter(): BasicAdapter<LookHouseInfo> {
        return object : BasicAdapter<LookHouseInfo>(R.layout.look_house_record_item_layout) {
            override fun bindItemView(pos: Int, holder: BaseHolder<LookHouseInfo>?, t: LookHouseInfo) {
                // The holder is asserted non-null, so a null holder throws instead of skipping the
                // row.
                initItemView(holder!!.itemView, t)
            }
        }
    }

    abstract fun initItemView(view: View, t: LookHouseInfo)

    fun call(phoneNumber: String?, view: View) {
        // TextUtils.isEmpty treats null and "" alike, so neither starts a call.
        if (!TextUtils.isEmpty(phoneNumber)) {
            CommonUtils.callPhone(ViewUtils.getActivity(view), phoneNumber)
        }
    }
}
