/*
 * A horizontal section header with a single text label. The label's text, size and color come from
 * the DividerView XML attributes, with 12 and black as defaults. It gets a default color_c1
 * background only when none was set, plus 16 dp padding on every side. setTitle and setSpan
 * replace the label text afterwards.
 */
package com.tortavo.framework.view

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.LinearLayout

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.braratro.framework.R
import kotlinx.android.synthetic.main.view_divider_layout.view.*

class DividerView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // These are read from attributes once in init; assigning them later does not restyle the
    // label, since initView applies them only once.
    var dividerName: String? = ""
    var dividerTextSize = 12
    var dividerTextColor = Color.BLACK

    init {
        val tp = context!!.obtainStyledAttributes(attrs, R.styleable.DividerView)
        // getString returns null when the attribute is absent, which leaves the label empty.
        dividerName = tp.getString(R.styleable.DividerView_divide_name)
        dividerTextSize =
            tp.getInteger(R.styleable.DividerView_divide_text_size, dividerTextSize)
        dividerTextColor =
            tp.getColor(R.styleable.DividerView_divide_text_color, dividerTextColor)
        tp.recycle()
        // A null background means the XML gave none, so the default color applies only in that
        // case.
        if (background == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.color_c1))
        }
        val dp = QMUIDisplayHelper.dpToPx(16)
        setPadding(dp, dp, dp, dp)
        // initView runs at the end of init, after the attribute values have been read.
        initView()
    }

    private fun initView() {
        orientation = HORIZONTAL
        inflate(context, R.layout.view_divider_layout, this)
        tv_divider_name.text = dividerName

        tv_divider_name.setTextColor(dividerTextColor)
        // For example, the default 12 becomes a 12 sp label.
        tv_divider_name.setTextSize(dividerTextSize.toFloat())
    }

    fun setTitle(title:String){
        tv_divider_name.text = title
    }

    fun setSpan(title: SpannableStringBuilder?) {
        tv_divider_name.text = title
    }
}
