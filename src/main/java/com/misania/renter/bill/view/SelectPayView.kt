/*
 * Shows two payment choices and keeps payType equal to the row last tapped, starting at 1 on
 * creation. Each click goes through selectItem, which stores the id and marks only the matching
 * check view as selected.
 */
package com.misania.renter.bill.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.misania.renter.R
import kotlinx.android.synthetic.main.select_pay_view.view.*

class SelectPayView : LinearLayout {
    /***
     * Pay type
     * 1 wepay
     * 2 alipay
     */
    var payType = 1
        // Only selectItem changes payType; callers can just read it.
        private set
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initView()
    }

    constructor(context: Context?):this(context, null)
    constructor(context: Context?, attrs: AttributeSet?): this(context, attrs, 0)

    private fun initView(){
        this.orientation = LinearLayout.VERTICAL
        LayoutInflater.from(context).inflate(R.layout.select_pay_view, this)
        initEvent()
        selectItem(1)
    }

    private fun initEvent(){
        wx_cl.setOnClickListener {
            selectItem(1)
        }
        ali_cl.setOnClickListener {
            selectItem(2)
        }
    }

    // Ids other than 1 or 2 still update payType but leave both check views unchanged.
    private fun selectItem(id: Int){
        payType = id
        if (id == 1){
            wx_pay_check.isSelected = true
            ali_pay_check.isSelected = false
        } else if (id == 2){
            wx_pay_check.isSelected = false
            ali_pay_check.isSelected = true
        }
    }
}
