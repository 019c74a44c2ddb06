/*
 * Lets the user lower a bill amount in steps of 1000, between minAmount and the amount given to
 * setData. setData must run first, since it seeds both values and the buttons' enabled state. Each
 * click updates mAmount, renders it through changePrice and re-enables the opposite button.
 */
package com.misania.renter.bill.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.misania.renter.R
import com.misania.renter.bill.PayActivity
import kotlinx.android.synthetic.main.view_pay_amount_layout.view.*

class PayAmountView : ConstraintLayout {
    private var mAmount = 0.0
    private var originalAmount = 0.0
    // If the original amount is below this, both click handlers return at once.
    private var minAmount = 2000.0

    val amount:Double get() {
        return mAmount
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun initView(){
        View.inflate(context, R.layout.view_pay_amount_layout, this)
        iv_minus.setOnClickListener {
            if (minAmount > originalAmount){
                return@setOnClickListener
            }
            // The result must not go below minAmount, so with minAmount 2000 the lowest reachable
            // amount is 2000 when starting from a multiple of 1000.
            if (mAmount - 1000 >= minAmount){
                mAmount -= 1000
                changePrice()
                iv_plus.isEnabled = true
                // Another step from below 3000 would pass minAmount; e.g. 5000 reaches 2000 in
                // three clicks, and minus turns off there.
                if ( mAmount < 3000)
                    iv_minus.isEnabled = false
            }
        }
        iv_plus.setOnClickListener {

            if (minAmount > originalAmount){
                return@setOnClickListener
            }
            if (mAmount + 1000 <= originalAmount){
                mAmount += 1000
                changePrice()
                iv_minus.isEnabled = true
                if (mAmount == originalAmount )
                    iv_plus.isEnabled = false
            }
        }
    }

    // Also writes into the host's pay_bill_amount view, so this view must sit inside a PayActivity
    // or the cast throws.
    private fun changePrice(){
        tv_price.text = String.format("¥%.2f", mAmount)
        (context as PayActivity).findViewById<TextView>(R.id.pay_bill_amount).text = String.format("¥%.2f", mAmount)
    }

    fun setData(amount: Double){
        iv_plus.isEnabled = false
        mAmount = amount
        originalAmount = amount
        changePrice()
        // Amounts at or below minAmount, or under 3000, leave both buttons off.
        if (minAmount >= originalAmount || originalAmount < 3000){
            iv_minus.isEnabled = false
            iv_plus.isEnabled = false
        }
    }
}
