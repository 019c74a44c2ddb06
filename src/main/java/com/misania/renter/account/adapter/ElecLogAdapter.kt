/*
 * Binds each charge log entry to an item_log_view row, showing its time, amount in yuan and status
 * text.
 */
package com.misania.renter.account.adapter

import android.widget.TextView
import com.tortavo.framework.model.Const
import com.misania.renter.R
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.account.ChargeLog
import com.braratro.framework.util.CommonUtils
import com.braratro.framework.util.TimeUtils

class ElecLogAdapter : BasicAdapter<ChargeLog>(R.layout.item_log_view) {
    override fun bindItemView(pos: Int, holder: BaseHolder<ChargeLog>?, t: ChargeLog) {
        holder!!.itemView.run {
            // create_time is multiplied by 1000 before formatting, so it is read as seconds. A
            // null create_time throws here.
            findViewById<TextView>(R.id.tv_time).text = TimeUtils.formatDate(t.create_time!! * 1000)
            findViewById<TextView>(R.id.tv_pay_amount).text = "${CommonUtils.getDoubleLimit(t.charge_amount)}元"
            findViewById<TextView>(R.id.tv_pay_state).text = Const.chargeStatusString(t.charge_status)
        }
    }
}
