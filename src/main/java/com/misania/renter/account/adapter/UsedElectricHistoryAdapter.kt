/*
 * Renders electricity usage history as a four-column table. Position 0 is always a header row, and
 * every later position shows that record's date and three consumption values trimmed by
 * CommonUtils.getDoubleLimit.
 */
package com.misania.renter.account.adapter

import com.misania.renter.R
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.account.EveryElectricInfo
import com.braratro.framework.util.CommonUtils
import com.braratro.framework.util.TimeUtils
import kotlinx.android.synthetic.main.item_electric_history_layout.view.*

class UsedElectricHistoryAdapter : BasicAdapter<EveryElectricInfo>(R.layout.item_electric_history_layout) {
  override fun bindItemView(pos: Int, holder: BaseHolder<EveryElectricInfo>?, t: EveryElectricInfo) {
    // The base binding runs first, before this method overwrites the columns.
    super.bindItemView(pos, holder, t)

    val itemView = holder!!.itemView
    // The element at position 0 is never displayed, because its row is overwritten with fixed
    // header literals. Real records therefore need to start at index 1.
    if (pos == 0) {
      itemView.tv_col_1.text = "日期"
      itemView.tv_col_2.text = "本客房（度）"
      itemView.tv_col_3.text = "公共分摊（度）"
      itemView.tv_col_4.text = "合计（度）"
    } else {
      // date is scaled by 1000 before formatDate, matching how repair times are handled.
      itemView.tv_col_1.text = TimeUtils.formatDate(t.date*1000)
      itemView.tv_col_2.text = CommonUtils.getDoubleLimit(t.consume_num_one)
      itemView.tv_col_3.text = CommonUtils.getDoubleLimit(t.consume_num_two)
      itemView.tv_col_4.text = CommonUtils.getDoubleLimit(t.consume_num_three)
    }
  }
}
