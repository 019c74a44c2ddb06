/*
 * Hosts a two-tab picker: a tab strip for viewing records and favourite records drives a ViewPager
 * whose pages come from SelectPageAdapter. A right-hand top-bar button opens
 * ReplaceHouseIntroDialog. onCreate builds the tabs and keeps the button in rightBtn, so that
 * onStart can click it in code and show the explanation dialog once, the first time the screen
 * starts.
 */
package com.misania.renter.house

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.util.ResourceUtils
import com.tortavo.framework.util.getSpBoolean
import com.tortavo.framework.util.saveSpBoolean
import com.tortavo.framework.view.TopBar
import com.tortavo.framework.net.SpConst
import com.misania.renter.R
import com.misania.renter.house.adapter.SelectPageAdapter
import com.qmuiteam.qmui.widget.QMUITabSegment

class SelectActivity : BaseActivity(){
    override var pageTitle: String? = "选择客房"
    private var rightBtn:View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select)

        initTab()
        rightBtn = initReplaceIntro()
    }

    override fun onStart() {
        super.onStart()
        // The flag defaults to true, so the dialog opens automatically until the flag is saved as
        // false right after the first clicked-in-code start; later starts skip it.
        if(getSpBoolean(SpConst.SP_IS_FIRST_SHOW_REPLACE, true)){
            rightBtn?.performClick()

            saveSpBoolean(SpConst.SP_IS_FIRST_SHOW_REPLACE, false)
        }
    }

    private fun initReplaceIntro(): View {

        // The returned view goes into rightBtn, and onStart depends on onCreate having attached
        // this listener first.
        val introBtn = findViewById<TopBar>(R.id.top_bar).addRightTextButton("换房说明", R.id.tv_right_change)
        introBtn.setTextColor(ResourceUtils.getColor(R.color.color_c4))
        introBtn.textSize = 12F

        introBtn.setOnClickListener {
            val introDialog = ReplaceHouseIntroDialog()

            introDialog.show(supportFragmentManager, "ReplaceHouseIntroDialog")
        }

        return introBtn
    }

    private fun initTab() {

        val color= ResourceUtils.getColor(R.color.color_c4)
        val colorSelect= ResourceUtils.getColor(R.color.color_c3)

        findViewById<QMUITabSegment>(R.id.tab_segment).setDefaultNormalColor(color)
        findViewById<QMUITabSegment>(R.id.tab_segment).setDefaultSelectedColor(colorSelect)

        val tab1: QMUITabSegment.Tab = QMUITabSegment.Tab(null, null, "看房记录", false)
        val tab2: QMUITabSegment.Tab = QMUITabSegment.Tab(null, null, "收藏记录", false)

        findViewById<QMUITabSegment>(R.id.tab_segment)
            .addTab(tab1)
            .addTab(tab2)

        selectPageAdapter= SelectPageAdapter(supportFragmentManager)

        findViewById<ViewPager>(R.id.select_vp).adapter= selectPageAdapter

        // Linked only after the adapter is set; passing false keeps the two tabs added above
        // instead of taking titles from the adapter.
        findViewById<QMUITabSegment>(R.id.tab_segment).setupWithViewPager(findViewById<ViewPager>(R.id.select_vp), false)
    }

    var selectPageAdapter:SelectPageAdapter?=null
}
