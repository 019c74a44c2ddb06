/*
 * Binds payment records into a two-column list, using position 0 as a header row with fixed column
 * titles. Every other position shows that record's payment time and amount.
 */
package com.misania.renter.bill

import android.widget.TextView

import com.misania.renter.R
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.bill.PayRecord
import com.braratro.framework.util.TimeUtils

class PayLogAdapter : BasicAdapter<PayRecord>(R.layout.item_pay_log_layout) {
    override fun bindItemView(pos: Int, holder: BaseHolder<PayRecord>?, t: PayRecord) {
        val itemView = holder!!.itemView
        // At position 0 the record passed in is ignored, so the first item in the data only fills
        // the header slot.
        if (pos == 0) {
            (itemView.findViewById<TextView>(R.id.tv_col_1)).text = "支付时间"
            (itemView.findViewById<TextView>(R.id.tv_col_2)).text = "支付金额"
        } else {
            (itemView.findViewById<TextView>(R.id.tv_col_1)).text = TimeUtils.formatDate(t.payment_time * 1000)
            (itemView.findViewById<TextView>(R.id.tv_col_2)).text = "¥${t.amount}"
        }

    }
}
