/*
 * Hosts a two-tab pager of house-viewing records, with the unfinished list at index 0 and the
 * finished list at index 1. initTab creates the tabs, builds the fragments through createFragment
 * and binds the tab strip to the pager. skipFinishFragment relies on that fixed order to jump to
 * the finished tab.
 */
package com.misania.renter.account

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.util.Log

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.util.ResourceUtils
import com.tortavo.framework.util.map.LocationClient
import com.misania.renter.R
import com.misania.renter.account.adapter.LookHouseRecordFragmentPagerAdapter
import com.misania.renter.account.fragment.FinishLookHouseRecordFragment
import com.misania.renter.account.fragment.UnfinishLookHouseRecordFragment
import com.qmuiteam.qmui.widget.QMUITabSegment
import kotlinx.android.synthetic.main.activity_look_house_record.*

class LookHouseRecordActivity : BaseActivity() {
    var locationUtils: LocationClient? = null
    val TAG = "LookHouseRecordActivity"
    // Holds the fragments given to the pager adapter. The order matters because skipFinishFragment
    // casts the item at index 1.
    var fmList = mutableListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_look_house_record)
        setPageTitle(resources.getString(R.string.look_house_record))
        initTab()

    }

    fun initTab() {
        val colorNormal = ResourceUtils.getColor(R.color.color_c4)
        val colorSelected = ResourceUtils.getColor(R.color.color_c3)
        look_house_record_tab.setDefaultNormalColor(colorNormal)
        look_house_record_tab.setDefaultSelectedColor(colorSelected)
        val tab1 = QMUITabSegment.Tab(null, null, "未完成", false)
        val tab2 = QMUITabSegment.Tab(null, null, "已完成", false)
        look_house_record_tab.addTab(tab1).addTab(tab2)
        pager.adapter = LookHouseRecordFragmentPagerAdapter(supportFragmentManager, createFragment())
        // The false argument tells QMUITabSegment not to take titles from the adapter, so the two
        // tabs added above are the ones shown.
        look_house_record_tab.setupWithViewPager(pager,false)

        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Log.d(TAG, "viewpager position:" + position)
            }
        })
        //重复设置一次
        look_house_record_tab.notifyDataChanged()
    }

    fun createFragment(): List<Fragment> {
        // Cleared before refilling, so repeated calls never leave more than the two fragments in
        // the list the adapter shares.
        fmList.clear()
        fmList.add(UnfinishLookHouseRecordFragment())
        fmList.add(FinishLookHouseRecordFragment())
        return fmList
    }

    // Sets the finished fragment's refresh flag before switching, so the flag is already true when
    // page 1 becomes current with a smooth scroll.
    fun skipFinishFragment() {
        (fmList[1] as FinishLookHouseRecordFragment).visibleStatusRefresh = true
        pager.setCurrentItem(1,true)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
    }
}
