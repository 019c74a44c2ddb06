/*
 * Shows amounts as yuan buttons and keeps a single selected view. After each tap it reports the
 * chosen amount to subclasses through onAmountChange, or 0 when the choice is cleared.
 */
package com.misania.renter.account.adapter

import android.view.View
import android.widget.TextView
import com.misania.renter.R
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter

open class EletricAmountAdapter : BasicAdapter<Int>(R.layout.item_electric_amount) {
    /**
     * selectView and amount are shared by all rows, so tapping a new row first deselects the
     * previous one.
     */
    var selectView: View? = null
    private var amount: Int = 0

    override fun bindItemView(pos: Int, holder: BaseHolder<Int>?, t: Int) {
        holder!!.itemView.run {
            findViewById<TextView>(R.id.tv_amount).text = "${t}元"
        }
        holder.itemView.findViewById<TextView>(R.id.tv_amount)
                .setOnClickListener {
                    if (it != selectView) {
                        selectView?.isSelected = false
                        it.isSelected = true
                        selectView = it
                        amount = t
                    } else {
                        it.isSelected = !it.isSelected
                        if (!it.isSelected) {
                            selectView = null
                            amount = 0;
                        } else {
                            selectView = it
                            amount = t
                        }
                    }
                    onAmountChange(amount);
                }
    }

    /**
     * Hook with an empty body that subclasses override to react to the new amount.
     */
    open fun onAmountChange(amount: Int) {

    }

}
