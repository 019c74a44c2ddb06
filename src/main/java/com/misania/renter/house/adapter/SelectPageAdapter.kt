/*
 * Supplies the two pages of a pager: position 0 gets the look fragment and any other position gets
 * the collect fragment. Each fragment is created on first request and kept in a field, so later
 * calls for the same position return that same instance.
 */
package com.misania.renter.house.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.misania.renter.house.view.SelectCollectFragment
import com.misania.renter.house.view.SelectLookFragment

class SelectPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private var selectLookFm: SelectLookFragment?=null
    private var selectCollectFm: SelectCollectFragment?=null

    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            if (selectLookFm == null) {
                selectLookFm = SelectLookFragment()
            }
            selectLookFm!!
        } else {
            if (selectCollectFm == null) {
                selectCollectFm = SelectCollectFragment()
            }
            selectCollectFm!!
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
