/*
 * Hosts the app's four bottom tabs. On creation it starts an update check and builds the tab bar.
 * Tab configs are paired by index with the fragments from createFragments. Leaving the activity
 * takes two back presses within three seconds.
 */
package com.misania.renter.main

import android.os.Bundle
import android.support.v4.app.Fragment
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.model.TabConfig
import com.tortavo.framework.model.TabsConfig
import com.tortavo.framework.util.ResourceUtils
import com.tortavo.framework.util.ToastUtils
import com.misania.renter.R
import com.misania.renter.common.UpdateChecker
import com.braratro.framework.util.CommonUtils
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    // Time in milliseconds of the last back press that showed the exit toast; 0 means there has
    // been none yet.
    var exitTimeFlag: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        UpdateChecker().checkUpdate()
        initTab()
    }

    override fun onResume() {
        super.onResume()
        CommonUtils.removeChangeInfo()
    }
    /**
     * 初始化Tab
     */
    private fun initTab() {
        // Order matters: entry i is paired with fragment i from createFragments, and index 0 is
        // selected first.
        val list = listOf(
            TabConfig(R.mipmap.ic_tab_home_select, R.mipmap.ic_tab_home, "安间"),
            TabConfig(R.mipmap.ic_tab_house_select, R.mipmap.ic_tab_house, "快速找房"),
            TabConfig(R.mipmap.ic_tab_activity_select, R.mipmap.ic_tab_activity, "安间活动"),
            TabConfig(R.mipmap.ic_tab_mine_select, R.mipmap.ic_tab_mine, "我的")
        )

        val selectColors = ResourceUtils.getColor(R.color.color_c5)
        val unSelectColor = ResourceUtils.getColor(R.color.color_c3)
        // Unselected color is passed before selected, and 0 makes the first tab the initial one.
        tab_view.setConfigs(TabsConfig(list, unSelectColor, selectColors), 0)
        tab_view.setUpFragment(createFragments(), R.id.fragment_container)
    }

    private fun createFragments(): List<Fragment> {
        return mutableListOf(
            HomeTabFragment(),
            HouseTabFragment(),
            ActivityTabFragment(),
            MineTabFragment()
        )
    }

    override fun onBackPressed() {
        // Example: a press at 10000 ms stores that time and shows a toast, and a press at 12000 ms
        // (2000 < 3000) exits, while one at 14000 ms would store the new time and show the toast
        // again.
        if (System.currentTimeMillis() - exitTimeFlag < 3000 && exitTimeFlag != 0L) {
            super.onBackPressed()
        } else {
            exitTimeFlag = System.currentTimeMillis()
            ToastUtils.showShort(R.string.app_exit, this)
        }
    }
}
