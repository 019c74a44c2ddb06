/*
 * Pager of the full-screen image preview. A pinch on a zoomable page can hand it a pointer it no
 * longer tracks; that touch is ignored instead of crashing.
 */
package com.tortavo.framework.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class GalleryViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = try {
        super.onInterceptTouchEvent(ev)
    } catch (e: IllegalArgumentException) {
        false
    }
}
