/*
 * Shows the account's balance flow records as a paged list. The base list activity drives paging:
 * refreshData and loadMoreData fetch a page using the current page number and size, then pass the
 * flows to the base class. The adapter from getmAdapter renders each record through showItemView.
 * Records with a positive withdraw_id get the withdrawal layout with bank and status; all others
 * show only title, date and a signed amount.
 */
package com.misania.renter.account

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.tortavo.framework.model.Const
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.getResColor
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.BaseListActivity
import com.misania.renter.common.proxyNet
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.account.BalanceDetailFlow
import com.braratro.framework.util.TimeUtils

class BalanceDetailListActivity : BaseListActivity<BalanceDetailFlow>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageTitle(resources.getString(R.string.balance_detail))
        // Tints the list's background with color_c1.
        findViewById<RecyclerView>(R.id.list).setBackgroundColor(getResColor(R.color.color_c1))
    }

    override fun getmAdapter(): BasicAdapter<BalanceDetailFlow> {
        return object : BasicAdapter<BalanceDetailFlow>(R.layout.balance_detail_list_item_layout) {
            override fun bindItemView(pos: Int, holder: BaseHolder<BalanceDetailFlow>?, t: BalanceDetailFlow) {
                // The holder is force-unwrapped, so the base adapter must always pass a non-null
                // holder.
                showItemView(holder!!.itemView, t)
            }
        }
    }

    private fun showItemView(view: View, t: BalanceDetailFlow) {
        // A withdraw_id above zero marks a withdrawal. Zero or a negative id falls to the plain
        // layout.
        if (t.withdraw_id > 0) {
            showWithdrawView(view, t)
        } else {
            showNoWithdrawView(view, t)
        }
    }

    private fun showWithdrawView(view: View, t: BalanceDetailFlow) {
        // bank_type and withdraw_status are 1-based, so 1 minus 1 reads index 0 of BANK_TYPE or
        // WITHDRAW_STATUS. withdraw_state must be non-null here, or the force-unwrap throws.
        view.findViewById<TextView>(R.id.balance_detail_list_item_tv_title)
                .setText("${t.flow_title}到${Const.BANK_TYPE[t.withdraw_state!!.bank_type - 1]}(${t.withdraw_state?.bank_account_suffix})")
        view.findViewById<TextView>(R.id.balance_detail_list_item_tv_date)
                .setText(TimeUtils.formatDate(t.occur_time * 1000))
        view.findViewById<TextView>(R.id.balance_detail_list_item_tv_money)
                .setText(t.amount.toString())
        t.withdraw_state?.let {
            // Status 3 appends transfer_desc after a colon. Statuses 1 and 2 show only the status
            // name. Any other status leaves the text as it was.
            when (it.withdraw_status) {
                3 -> {
                    view.findViewById<TextView>(R.id.balance_detail_list_item_tv_status)
                            .setText("${Const.WITHDRAW_STATUS[t.withdraw_state!!.withdraw_status - 1]}:${t.withdraw_state?.transfer_desc}")
                }
                1, 2 -> {
                    view.findViewById<TextView>(R.id.balance_detail_list_item_tv_status)
                            .setText(Const.WITHDRAW_STATUS[t.withdraw_state!!.withdraw_status - 1])
                }
            }
        }

        // Rows are recycled between both layouts, so every bind sets all three visibilities rather
        // than relying on the previous state.
        view.findViewById<TextView>(R.id.balance_detail_list_item_tv_money_status0)
                .apply { visibility = View.GONE }
        view.findViewById<TextView>(R.id.balance_detail_list_item_tv_status)
                .apply { visibility = View.VISIBLE }
        view.findViewById<TextView>(R.id.balance_detail_list_item_tv_money)
                .apply { visibility = View.VISIBLE }
    }

    private fun showNoWithdrawView(view: View, t: BalanceDetailFlow) {
        view.findViewById<TextView>(R.id.balance_detail_list_item_tv_money_status0)
                .apply { visibility = View.VISIBLE }
        view.findViewById<TextView>(R.id.balance_detail_list_item_tv_status)
                .apply { visibility = View.GONE }
        view.findViewById<TextView>(R.id.balance_detail_list_item_tv_money)
                .apply { visibility = View.GONE }
        view.findViewById<TextView>(R.id.balance_detail_list_item_tv_title)
                .setText(t.flow_title)
        view.findViewById<TextView>(R.id.balance_detail_list_item_tv_date)
                .setText(TimeUtils.formatDate(t.occur_time * 1000))
        view.findViewById<TextView>(R.id.balance_detail_list_item_tv_money_status0)
                .setText("${if (t.amount > 0) "+" else ""}${t.amount}")

    }

    override fun refreshData() {
        // Requests the page and page size currently tracked by the base list. On failure it calls
        // refreshFail; on success it hands the flows to refreshLogic.
        NetManager.getInstance().create(AJService::class.java)
                .getBalanceDetailList(mapOf("page" to "${getPage()}", "page_size" to "${getPageSize()}"))
                .proxyNet({ refreshFail() }) {
                    refreshLogic(it.data.flows)
                }
    }

    override fun loadMoreData() {
        // Sends the same request as refreshData, but routes a failure to loadMoreErr and the flows
        // to loadMoreLogic so they are appended.
        NetManager.getInstance().create(AJService::class.java)
                .getBalanceDetailList(mapOf("page" to "${getPage()}", "page_size" to "${getPageSize()}"))
                .proxyNet(::loadMoreErr) {
                    loadMoreLogic(it.data.flows)
                }
    }
}
