/*
 * Shows the user's repair log in a pull-to-refresh list and lets them open a record or start a new
 * repair. A pull, or autoRefresh at startup and in refreshPage, ends in onRefresh, which calls
 * getData. Both of getData's handlers finish the refresh, so the spinner always stops. The submit
 * button first loads the account summary and opens house selection only when the user has a valid
 * contract.
 */
package com.misania.renter.account

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ToastAny
import com.misania.renter.R
import com.misania.renter.account.adapter.RepairAdapter
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.account.RepairLogInfo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_repair_layout.*

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class RepairActivity : BaseActivity() {

    var adapter: RepairAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repair_layout)
        setPageTitle(getString(R.string.repair_log))
        initView()
    }

    private fun getData() {
        val request: AJService = NetManager.getInstance().create(AJService::class.java)
        proxyNet(request.getRepairList(), {
            refresh_layout?.finishRefresh()
        }, {
            refresh_layout?.finishRefresh()
            // Only this handler replaces the adapter's data; the other handler leaves the current
            // list unchanged.
            adapter?.setData(it.data)
        })
    }

    override fun refreshPage() {
        super.refreshPage()
        refresh_layout?.autoRefresh()
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        super.onRefresh(refreshlayout)
        getData()
    }

    private fun getAccountSum(){

        showLoading()
        val request: AJService = NetManager.getInstance().create(AJService::class.java)
        proxyNet(request.getAccountSum(), {
                hiddenLoading()
                ToastAny.showToast(this@RepairActivity, it?.msg)
        }, {
            hiddenLoading()
            // has_valid_contract is treated as a count: 0 shows the tenants-only toast, and any
            // value above 0, such as 1, opens SelectHouseActivity.
            if (it.data.has_valid_contract > 0){
                startActivity(intentFor<SelectHouseActivity>())
            }
            else{
                ToastAny.showToast(this@RepairActivity, "只有租客才可以报修哦~")
            }
        })
    }

    private fun initView() {
        repair_list.layoutManager = LinearLayoutManager(this)
        adapter = RepairAdapter()
        repair_list.adapter = adapter
        btn_submit.setOnClickListener {
            getAccountSum()
        }
        // The activity itself is the refresh listener, so pull events reach onRefresh above. The
        // autoRefresh call that follows triggers the first load through that same path.
        refresh_layout.setOnRefreshListener(this)
        refresh_layout?.autoRefresh()

        adapter?.listener = object : BasicAdapter.OnItemClickListener<RepairLogInfo> {
            override fun onItemClick(pos: Int, view: View, t: RepairLogInfo) {
                // The order id is passed as a string under "common_key" in the intent extras for
                // RepairDetailActivity.
                startActivity<RepairDetailActivity>("common_key" to t.order_id.toString())
            }
        }
    }
}
