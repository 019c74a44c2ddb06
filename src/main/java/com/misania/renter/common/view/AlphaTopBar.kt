/*
 * A top bar that fades in as the page scrolls. setOutScroll turns the scroll offset into an
 * opacity capped at 1 and applies it to the background and fake view. The same value blends the
 * title colour from color_c1 toward color_c4. From 0.8 upward the bar shows the dark share and
 * back icons, the divider and the title; below 0.8 it shows the white back icon and hides the
 * title and divider. Both back icons call onBackPressed on the context, so the bar must be created
 * with an Activity context.
 */
package com.misania.renter.common.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.tortavo.framework.util.ResourceUtils
import com.tortavo.framework.util.setDrawable
import com.misania.renter.R
import com.qmuiteam.qmui.util.QMUIColorHelper
import kotlinx.android.synthetic.main.alpha_top_bar_layout.view.*

class AlphaTopBar : LinearLayout {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        initView()
    }

    private fun initView() {
        orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.alpha_top_bar_layout, this)
        // The cast throws ClassCastException if the view's context is not an Activity.
        iv_back_black.setOnClickListener { (context as Activity).onBackPressed() }
        iv_back_white.setOnClickListener { (context as Activity).onBackPressed() }
    }


    fun setTitle(title: String?) {
        tv_title.text = title
    }

    fun setOutScroll(scrollY: Int, maxOffset: Int) {
        // Example: scrollY 150 and maxOffset 300 give 0.5, so the icons stay white; scrollY 600
        // gives 2, which is capped to 1 below.
        var alpha = (scrollY * 1f / maxOffset)
        if (alpha >= 1f) alpha = 1f
        bg_view.alpha = alpha
        fake_view.alpha = alpha
        // The title colour is linearly interpolated, so at alpha 0.5 it sits halfway between the
        // two palette colours.
        tv_title.setTextColor(QMUIColorHelper.computeColor(ResourceUtils.getColor(R.color.color_c1),
                ResourceUtils.getColor(R.color.color_c4), alpha))
        //接近不透明时切换为深色图标并显示标题
        if (alpha >= 0.8f) {
            iv_share.setDrawable(R.mipmap.ic_share_black)
            iv_back_black.visibility = View.VISIBLE
            iv_back_white.visibility = View.GONE
            line.visibility = View.VISIBLE
            tv_title.visibility = View.VISIBLE
        } else {
            iv_share.setDrawable(R.mipmap.ic_share_white)
            iv_back_black.visibility = View.GONE
            iv_back_white.visibility = View.VISIBLE
            line.visibility = View.GONE
            tv_title.visibility = View.GONE
        }
    }
}
