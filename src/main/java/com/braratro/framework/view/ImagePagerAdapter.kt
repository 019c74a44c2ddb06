/*
 * Supplies ViewPager pages that each show one list entry in a TouchImageView via displayImg.
 * instantiateItem inflates the page, adds it to the container and returns the view itself as the
 * page key. That is why isViewFromObject compares the view with the key directly, and why
 * destroyItem casts the key back to a View to remove it.
 */
package com.braratro.framework.view

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tortavo.framework.util.displayImg
import com.tortavo.framework.view.TouchImageView
import com.braratro.framework.R

/**
 * 图片预览适配器
 */
class ImagePagerAdapter(ctx: Context, list: List<String>) : PagerAdapter() {
    var list: List<String>? = list
    var ctx: Context? = ctx

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val rs = LayoutInflater.from(ctx).inflate(R.layout.image_adapter_layout, container, false)
        rs.findViewById<TouchImageView>(R.id.touch_image_view).displayImg(list!![position])
        container.addView(rs)
        return rs
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        // A null list yields zero pages, so instantiateItem is never asked for a position.
        return if (list == null) {
            0
        } else list!!.size
    }
}
