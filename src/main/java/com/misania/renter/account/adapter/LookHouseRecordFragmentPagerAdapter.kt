/*
 * Backs a FragmentPagerAdapter with a caller-supplied fragment list, serving the fragment at each
 * position and the list size as page count.
 */
package com.misania.renter.account.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class LookHouseRecordFragmentPagerAdapter(fm:FragmentManager, var fmList:List<Fragment>) :FragmentPagerAdapter(fm) {
  override fun getItem(position: Int): Fragment {
    return fmList[position]
  }

  override fun getCount(): Int {
    if (fmList == null) {
      return 0
    } else {
      return fmList.size
    }
  }
}
