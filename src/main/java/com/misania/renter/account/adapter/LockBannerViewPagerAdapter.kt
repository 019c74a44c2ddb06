/*
 * Pages a fixed list of LockCardView instances through a ViewPager. Each card is added to the
 * container when its position is created and removed when destroyed. The card itself is the page
 * key, so isViewFromObject only compares identity-equal objects.
 */
package com.misania.renter.account.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.tortavo.framework.util.ListChecker
import com.misania.renter.account.view.LockCardView

class LockBannerViewPagerAdapter(val listView : List<LockCardView>) : PagerAdapter() {

  override fun isViewFromObject(view: View, `object`: Any): Boolean {
    return view == `object`
  }

  override fun getCount(): Int {
    // The count falls back to 0 whenever ListChecker does not report the list as non-empty.
    if (ListChecker.isNotEmpty(listView)) {
      return listView.size
    }
    return 0
  }

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    container.addView(listView[position])
    return listView[position]
  }

  override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    container.removeView(listView[position])
  }

}
