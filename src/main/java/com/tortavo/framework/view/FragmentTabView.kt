/*
 * Builds a horizontal tab bar from the visible children of an inflated layout and switches
 * fragments in the host activity as tabs are tapped. setConfigs fills each tab's icon and text and
 * picks the starting tab. setUpFragment then shows that tab's fragment and installs a listener
 * that hides the current fragment and shows the tapped one. Selection is kept in the isSelected
 * flags of each tab's tagged icon and text views, so setConfigs should run before setUpFragment.
 */
package com.tortavo.framework.view

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tortavo.framework.model.TabsConfig
import com.tortavo.framework.util.ResourceUtils
import com.tortavo.framework.util.ViewUtils
import com.braratro.framework.R
import com.braratro.framework.util.CommonUtils
import kotlinx.android.synthetic.main.view_fragment_tab.view.*

class FragmentTabView : LinearLayout {
    // Holds only the children that were visible at inflation. Positions reported to the listener
    // are indexes into this list, so a hidden child shifts every later tab down by one.
    private val tabsView: MutableList<View> = mutableListOf()
    private var listener: OnTabChangeListener? = null
    private var currentFm: Fragment? = null
    private var selectPos = 0

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.view_fragment_tab, this)

        val childCount = tabs.childCount
        repeat(childCount) {
            val view = tabs.getChildAt(it)
            if (view.visibility == View.VISIBLE) {
                tabsView.add(view)
                view.setOnClickListener {
                    selectTabView(view)
                    // The visual selection is updated before the listener runs, and this happens
                    // even when the tapped tab is already selected.
                    listener?.onTabSelect(tabsView.indexOf(view), view)
                }
            }
        }
    }

    fun setConfigs(tabsConfig: TabsConfig, selectPos: Int = 0) {
        this.selectPos = selectPos
        var index = 0
        tabsView.forEach {
            val ivIcon = it.findViewWithTag<ImageView>(ResourceUtils.getString(R.string.image_tag))
            val tvText = it.findViewWithTag<TextView>(ResourceUtils.getString(R.string.text_tag))
            // Configs are matched to visible tabs by position, so tbs needs at least as many
            // entries as tabsView or this lookup throws.
            val config = tabsConfig.tbs[index]


            //选择器
            val stateListBgDrawable = CommonUtils.getStateListBgDrawable(config.normalId, config.selectId)
            val stateListColor = CommonUtils.getStateListColor(tabsConfig.normalColor, tabsConfig.selectColor)
            ivIcon?.setImageDrawable(stateListBgDrawable)
            tvText?.text = config.tabText
            tvText?.setTextColor(stateListColor)
            // Only the tab at selectPos starts selected, so the state-list drawable and color show
            // the select variants for that tab alone.
            ivIcon?.isSelected = selectPos == index
            tvText?.isSelected = selectPos == index

            index++
        }

    }


    private fun selectTabView(selectView: View) {
        tabsView.forEach {
            val ivIcon = it.findViewWithTag<ImageView>(ResourceUtils.getString(R.string.image_tag))
            ivIcon?.isSelected = it == selectView

            val tvText = it.findViewWithTag<TextView>(ResourceUtils.getString(R.string.text_tag))
            tvText?.isSelected = it == selectView
        }
    }

    fun setOnTabChange(listener: OnTabChangeListener) {
        this.listener = listener
    }

    fun setUpFragment( fragmentList: List<Fragment>, layoutId: Int) {
        val act = ViewUtils.getActivity(this) as FragmentActivity

        act.supportFragmentManager
                .beginTransaction()
                .add(layoutId, fragmentList[selectPos])
                .show(fragmentList[selectPos])
                .commitAllowingStateLoss()
        // Kept so the listener below knows which fragment to hide. It is non-null from here on,
        // which the !! relies on.
        currentFm = fragmentList[selectPos]

        // This replaces any listener passed to setOnTabChange earlier. A later setOnTabChange call
        // would drop this fragment switching.
        setOnTabChange(object : OnTabChangeListener {
            override fun onTabSelect(pos: Int, view: View) {
                val fragment = fragmentList[pos]
                if (currentFm != fragment) {
                    val fragmentManager = act.supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    // Fragments are added on first selection and afterwards only hidden and shown,
                    // never removed, so each one keeps its state.
                    if (!fragmentManager.fragments.contains(fragment)) {
                        transaction.add(layoutId, fragment)
                    }
                    transaction
                            .hide(currentFm!!)
                            .show(fragment)
                            .commitAllowingStateLoss()
                    currentFm = fragment
                }


            }
        })
    }


    interface OnTabChangeListener {
        fun onTabSelect(pos: Int, view: View)

    }
}
