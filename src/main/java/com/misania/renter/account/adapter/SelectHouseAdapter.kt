/*
 * Lists a tenant's contracts as selectable houses, each labelled with community address followed
 * by house name. Tapping a row opens CreateRepairActivity for that contract.
 */
package com.misania.renter.account.adapter

import android.view.View
import com.tortavo.framework.util.ViewUtils
import com.misania.renter.R
import com.misania.renter.account.CreateRepairActivity
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.contract.Contract
import kotlinx.android.synthetic.main.item_select_hosue_view.view.*
import org.jetbrains.anko.intentFor

class SelectHouseAdapter : BasicAdapter<Contract>(R.layout.item_select_hosue_view) {
  override fun bindItemView(pos: Int, holder: BaseHolder<Contract>?, t: Contract) {
    val itemView = holder!!.itemView
    // INVISIBLE rather than GONE keeps the first row's divider space while hiding it, so only rows
    // 1 onward show a separator.
    itemView.line.visibility = if (pos != 0) View.VISIBLE else View.INVISIBLE
    itemView.tv_location.text = t.community_addr + t.house_name
    itemView.setOnClickListener {
      val act = ViewUtils.getActivity(it)
      // The label is read from the view at click time, and the contract code goes under
      // common_key_2.
      act.startActivity(act.intentFor<CreateRepairActivity>("common_key_2" to t.contract_code, "common_key" to itemView.tv_location.text))
    }
  }
}
