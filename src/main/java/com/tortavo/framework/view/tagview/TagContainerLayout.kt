/*
 * A layout of text tags that fill a row and wrap onto the next. A tap or long press on a tag goes
 * to the OnTagClickListener with the tag's position and text.
 */
package com.tortavo.framework.view.tagview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * onMeasure and onLayout walk the children with the same wrap rule, so each tag is placed where
 * measuring counted it.
 */
class TagContainerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * An 8dp gap is used both between tags and between rows.
     */
    private val gap = (8 * resources.displayMetrics.density).toInt()
    private var listener: TagView.OnTagClickListener? = null

    fun setOnTagClickListener(listener: TagView.OnTagClickListener?) {
        this.listener = listener
    }

    fun addTag(text: String?) {
        val tag = TagView(context, text)
        // The position is read with indexOfChild when the tag is tapped, not when it was added.
        tag.setOnClickListener { listener?.onTagClick(tag, indexOfChild(tag), text) }
        tag.setOnLongClickListener {
            listener?.onTagLongClick(indexOfChild(tag), text)
            // Returning true consumes the long press, so no click follows it.
            true
        }
        addView(tag)
    }

    fun removeAllTags() {
        removeAllViews()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // Under an UNSPECIFIED width the limit is Int.MAX_VALUE, so no row ever wraps.
        val limit = if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else width - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // The x > 0 test keeps a tag that is wider than the limit on a row of its own instead
            // of leaving an empty row before it.
            if (x > 0 && x + child.measuredWidth > limit) {
                x = 0
                // Worked example with limit 200 and gap 16 (8dp at density 2.0): a 120-wide tag
                // ends at x 136, then a 100-wide tag gives 236, which is over 200, so it moves
                // down by rowHeight + 16.
                y += rowHeight + gap
                rowHeight = 0
            }
            x += child.measuredWidth + gap
            // x already includes a gap after this tag, so the gap is taken off before comparing
            // with the widest row.
            widest = maxOf(widest, x - gap)
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        // resolveSize uses the exact size under EXACTLY, caps the content size under AT_MOST, and
        // otherwise keeps the content size.
        setMeasuredDimension(
            View.resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec),
            View.resolveSize(y + rowHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The limit comes from the final bounds, so if they differ from the measured width the
        // rows can wrap at other tags than onMeasure counted.
        val limit = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (x > 0 && x + child.measuredWidth > limit) {
                x = 0
                y += rowHeight + gap
                rowHeight = 0
            }
            // Tags are placed inside the padding at the sizes onMeasure gave them.
            child.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight)
            x += child.measuredWidth + gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
