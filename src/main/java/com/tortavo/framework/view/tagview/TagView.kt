/*
 * One tag of a TagContainerLayout: a clickable text in a rounded outline.
 */
package com.tortavo.framework.view.tagview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.AppCompatTextView
import android.util.TypedValue

/**
 * The text is set only here, at construction; TagContainerLayout attaches the click handlers.
 */
class TagView(context: Context, text: String?) : AppCompatTextView(context) {

    interface OnTagClickListener {
        fun onTagClick(tagView: TagView?, position: Int, text: String?)

        fun onTagLongClick(position: Int, text: String?)

        fun onTagCrossClick(position: Int)
    }

    init {
        val dp = resources.displayMetrics.density
        this.text = text
        // A single line, so a long text makes the tag wider instead of making it taller.
        setSingleLine(true)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        setTextColor(0xFF666666.toInt())
        // The padding is given in dp: 12 left and right, 6 top and bottom. At density 3.0 that is
        // 36 and 18 px.
        setPadding((12 * dp).toInt(), (6 * dp).toInt(), (12 * dp).toInt(), (6 * dp).toInt())
        background = GradientDrawable().apply {
            // The corner radius scales with density, the same way as the padding.
            cornerRadius = 14 * dp
            setColor(0xFFF5F5F5.toInt())
        }
        // Marks the tag clickable from the start; setOnClickListener in TagContainerLayout would
        // also do that.
        isClickable = true
    }
}
