/*
 * Shows a house's community address and a nearby subway line with its distance. The vertical
 * layout is inflated during construction, and the two text views are filled when bindData is
 * called.
 */
package com.misania.renter.house.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.misania.renter.R
import com.misania.renter.model.house.HouseDetailData
import com.braratro.framework.util.CommonUtils
import kotlinx.android.synthetic.main.disperse_addr_layout.view.*

class DisperseAddrInfoView : LinearLayout {

    constructor(context: Context?) : this(context, null){}
    constructor(context: Context? , attrs: AttributeSet?) : this(context, attrs,0) {}
    constructor(context: Context? , attrs: AttributeSet? ,defStyleAttr: Int) : super(context,attrs, defStyleAttr) {
        initView()
    }

    private fun initView(){
        this.orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.disperse_addr_layout,this)
    }

    fun bindData(data:HouseDetailData){
        tv_location.text = data.community_addr
        // subway_addr goes before the line suffix and subway after it; the distance is formatted
        // by getDoubleLimit and followed by the metre unit.
        tv_subway.text = "距离${data.subway_addr}号线${data.subway}${CommonUtils.getDoubleLimit(data.subway_distance)}米"
    }
}
