/*
 * Shows a reusable row holding an icon, a label and an optional divider line, all configured from
 * XML attributes. Each constructor chains to the three-argument one. That constructor reads the
 * attributes into the fields first and only then inflates the layout, so the fields already hold
 * the XML values when initView fills the child views.
 */
package com.misania.renter.main.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.misania.renter.R

class CommonItemView : LinearLayout {

    /**
     * These fields are read by initView only once, during construction, so assigning them
     * afterwards does not change what the inflated views show.
     */
    var pic: Drawable? = null
    var txt: String? = null
    var showLine = true

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initAttrs(context, attrs)
        initView(context)
    }

    private fun initAttrs(context: Context?, attrs: AttributeSet?) {
        // The context is asserted non-null here, and the typed array must be recycled whether or
        // not reading succeeds, hence the finally block.
        val a = context!!.obtainStyledAttributes(attrs, R.styleable.CommonItemView)
        try {
            pic = a.getDrawable(R.styleable.CommonItemView_item_pic)
            txt = a.getString(R.styleable.CommonItemView_item_txt)
            // The divider is shown when the item_line attribute is absent.
            showLine = a.getBoolean(R.styleable.CommonItemView_item_line, true)
        } finally {
            a.recycle()
        }
    }

    private fun initView(context: Context?) {

        LayoutInflater.from(context).inflate(R.layout.view_common_item, this)

        findViewById<ImageView>(R.id.iv_item).setImageDrawable(pic)
        findViewById<TextView>(R.id.tv_item).text = txt

        // GONE rather than INVISIBLE, so a hidden divider takes no space in the row.
        findViewById<View>(R.id.line).visibility = if (showLine) View.VISIBLE else View.GONE
    }

}
