/*
 * Binds each repair log record to an item_repair_view row, showing order code, address, problem
 * description, creation time and a status label colored by status level.
 */
package com.misania.renter.account.adapter

import com.tortavo.framework.util.ResourceUtils
import com.misania.renter.R
import com.misania.renter.common.Const
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.account.RepairLogInfo
import com.braratro.framework.util.TimeUtils
import kotlinx.android.synthetic.main.item_repair_view.view.*

class RepairAdapter : BasicAdapter<RepairLogInfo>(R.layout.item_repair_view) {
  override fun bindItemView(pos: Int, holder: BaseHolder<RepairLogInfo>?, t: RepairLogInfo) {
    // A null holder fails here with NullPointerException.
    val itemView = holder!!.itemView
    itemView.tv_code.text = t.order_code
    itemView.tv_address.text = t.address
    itemView.tv_content.text = t.problem_desc
    // create_time is scaled by 1000 before formatting, so a stored 1500000000 reaches formatDate
    // as 1500000000000.
    itemView.tv_time.text = TimeUtils.formatDate(t.create_time * 1000)
    itemView.tv_state.text = Const.getRepairDesc(t.status)

    // Status 5 or above uses color_c5 and anything lower uses color_c3, so 4 maps to c3 and 5 to
    // c5.
    if (t.status >= 5) {
      itemView.tv_state.setTextColor(ResourceUtils.getColor(R.color.color_c5))
    } else {
      itemView.tv_state.setTextColor(ResourceUtils.getColor(R.color.color_c3))
    }
  }
}
