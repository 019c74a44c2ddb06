/*
 * Inflates a compound button and fills its text, image and rule view from XML styleable attributes
 * read once during construction. The init block reads the attributes before inflating, so the
 * fields already hold their values when initView copies them into the child views. Changing the
 * fields afterwards does not update the views.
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

class MineAccountBalanceButton @JvmOverloads constructor(
        ctx: Context?, attr: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(ctx, attr, defStyle) {
    var text: String? = null
    var image_src: Drawable? = null
    var rule_showable: Boolean? = true
    var drawable_padding: Float? = 10.0f

    init {
        initAttrs(ctx, attr)
        initView(ctx)
    }

    fun initAttrs(ctx: Context?, attr: AttributeSet?) {
        // ctx is force-unwrapped, so constructing with a null context throws. The recycle in
        // finally returns the TypedArray even if one of the reads throws.
        val a = ctx!!.obtainStyledAttributes(attr, R.styleable.MineAccountBalanceButton)
        try {
            text = a.getString(R.styleable.MineAccountBalanceButton_mine_item_text)
            image_src = a.getDrawable(R.styleable.MineAccountBalanceButton_mine_item_pic)
            rule_showable = a.getBoolean(R.styleable.MineAccountBalanceButton_mine_item_rule_showable, true)
            drawable_padding = a.getDimension(R.styleable.MineAccountBalanceButton_drawable_padding, 10.0f)
        } finally {
            a.recycle()
        }
    }

    fun initView(ctx: Context?) {
        LayoutInflater.from(ctx).inflate(R.layout.mine_account_balance_button_layout, this)
        findViewById<TextView>(R.id.button_text).text = text
        findViewById<ImageView>(R.id.button_image).setImageDrawable(image_src)
        // Only an explicit false hides the rule; the default of true leaves the layout's own
        // visibility in place.
        if (rule_showable == false) findViewById<View>(R.id.button_rule).visibility = View.GONE
    }
}
