/*
 * Inflates the search header layout into itself and, when tapped, finds the hosting Activity and
 * opens HouseAssociateActivity.
 */
package com.misania.renter.search

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.tortavo.framework.util.ViewUtils
import com.misania.renter.R

class HeaderView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.search_header, this, true)
        // The whole header is one click target; ViewUtils.getActivity resolves the Activity from
        // this view to launch from.
        setOnClickListener {
            val activity: Activity = ViewUtils.getActivity(this)
            HouseAssociateActivity.open(activity)
        }
    }
}
