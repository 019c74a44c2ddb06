/*
 * Shows pages of electricity recharge records for one of the user's houses. Startup loads the
 * house list, fills the filter and picks a house: the one whose code equals the "common_key"
 * extra, or else the first. It then loads page 1. Pull-to-refresh and picking a house restart at
 * page 1 through getChargeLog, while load-more appends the page held in the shared page counter.
 * All requests read the shared houseId and houseCode.
 */
package com.misania.renter.account

import android.support.v7.widget.LinearLayoutManager
import android.os.Bundle
import android.text.TextUtils

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.intreface.ICallback
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.StringChecker
import com.tortavo.framework.util.ToastUtils
import com.misania.renter.R
import com.misania.renter.account.adapter.ElecLogAdapter
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.model.account.ElectricManageHouseData
import com.misania.renter.model.account.ElectricManageHouseList
import com.misania.renter.model.params.ChargeLogParams
import kotlinx.android.synthetic.main.activity_charge.*

class ChargeLogActivity : BaseActivity() {


    override var pageTitle: String? = "电费充值记录"
    var houseId: Long? = null
    var houseCode: String? = null
    // Holds the next page to request and advances only after a non-empty response.
    var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charge)
        getHouseList()
        initView()
    }

    private fun initView() {
        refresh_layout.setOnRefreshListener {
            getChargeLog()
        }
        refresh_layout.setOnLoadmoreListener {
            loadMoreLog()
        }
        log_list.layoutManager = LinearLayoutManager(this)
        adapter = ElecLogAdapter()
        log_list.adapter = adapter
    }

    private fun getHouseList() {
        showLoading()
        val service: AJService = NetManager.getInstance().create(AJService::class.java)
        service.getElectricManageHouseList().proxyNet({
            hiddenLoading()
            ToastUtils.showShort(it?.msg)
        }, {
            hiddenLoading()
            // With an empty house list, no filter is built and no records are ever requested.
            if (ListChecker.isNotEmpty(it.data)) {
                initFilterView(it)
            }
        })
    }

    private fun initFilterView(data: ElectricManageHouseList) {
        if (ListChecker.isNotEmpty(data.data)) {
            // Picking a house in the filter switches the shared house fields and reloads from page
            // 1.
            electric_filter.initView(object : ICallback<ElectricManageHouseData> {
                override fun onCall(data: ElectricManageHouseData) {
                    houseId = data.house_id
                    houseCode = data.house_code
                    getChargeLog()
                }
            }, data.data)
            // preselect the house passed in by the caller
            data.data.forEachIndexed { index, elec ->
                if (TextUtils.equals(elec.house_code, intent.getStringExtra("common_key"))) {
                    // If several houses match, the last one wins. TextUtils.equals treats two
                    // nulls as equal, so a missing extra matches a house whose code is null.
                    electric_filter.selectView(index)
                    houseCode = elec.house_code
                    houseId = elec.house_id
                }
            }
            // When no house matched, this falls back to the first entry.
            if (StringChecker.isEmpty(houseCode)) {
                electric_filter.selectView(0)
                houseId = data.data[0].house_id
                houseCode = data.data[0].house_code
            }
            getChargeLog()
        }
    }

    var adapter: ElecLogAdapter? = null

    private fun getChargeLog() {
        // Trace: this asks for page 1, and a non-empty reply sets page to 2 so the next load-more
        // asks for page 2. A failure leaves page and the shown records as they were. A reply lets
        // load-more run again after the old records ran out; an empty one still replaces the
        // adapter data and stops further loading.
        val service: AJService = NetManager.getInstance().create(AJService::class.java)
        service.getChargeInfo(ChargeLogParams(houseId, houseCode, 1, 1, 10)).proxyNet({
            refresh_layout.finishRefresh()
        }, {
            refresh_layout.finishRefresh()
            refresh_layout.resetNoMoreData()
            adapter?.setData(it.data)
            page = 1
            if (ListChecker.isNotEmpty(it.data)) {
                page++
            } else {
                refresh_layout.finishLoadmoreWithNoMoreData()
            }
        })
    }

    // This does not reset the page. After page 2 arrives, page becomes 3. A failure only stops the
    // spinner and leaves page unchanged, so a retry asks for the same page.
    private fun loadMoreLog() {
        val service: AJService = NetManager.getInstance().create(AJService::class.java)
        service.getChargeInfo(ChargeLogParams(houseId, houseCode, 1, page, 10)).proxyNet({
            refresh_layout.finishLoadmore()
        }, {
            if (ListChecker.isNotEmpty(it.data)) {
                refresh_layout.finishLoadmore()
                page++
                adapter?.addMore(it.data)
            } else {
                // An empty page ends paging and leaves the shown records untouched.
                refresh_layout.finishLoadmoreWithNoMoreData()
            }
        })
    }

}
