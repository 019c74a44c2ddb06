/*
 * A vertical LinearLayout that inflates the divider layout into itself on construction; it holds
 * no data and adds no behavior beyond that layout.
 */
package com.misania.renter.house.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.misania.renter.R

class ApartDividerView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    init {
        initView()
    }

    private fun initView() {
        orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.item_divider_layout, this)
    }

}
