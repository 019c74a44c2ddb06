/*
 * Shows the user's contracts as a paged list: the base list activity handles paging and list
 * display, while this class fetches pages through the service. It hands each result to the base
 * refresh or load-more handling. Data loads on creation and reloads from the first page whenever a
 * new intent arrives.
 */
package com.misania.renter.contract

import android.content.Intent
import android.os.Bundle

import com.tortavo.framework.net.NetManager
import com.misania.renter.common.AJService
import com.misania.renter.common.BaseListActivity
import com.misania.renter.common.proxyNet
import com.misania.renter.contract.adapter.MineContractAdapter
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.common.PageParams
import com.misania.renter.model.contract.Contract
import com.misania.renter.model.contract.ContractList
import com.braratro.framework.util.CommonUtils

class MineContractActivity : BaseListActivity<Contract>() {
    override fun getmAdapter(): BasicAdapter<Contract> {
        return MineContractAdapter()
    }

    override fun refreshPage() {
        super.refreshPage()
        refreshData()
    }

    override fun refreshData() {
        NetManager.getInstance().create<AJService>(AJService::class.java)
            .getMineContract(PageParams(getPage(), getPageSize())).proxyNet({
                // A failed request reports a refresh failure only while page 1 is being loaded;
                // failures on other pages are not reported here.
                if (page == 1)
                    refreshFail()
            }, {
                refreshLogic(it.data)
            })
    }

    override fun loadMoreData() {
        NetManager.getInstance().create<AJService>(AJService::class.java)
            .getMineContract(PageParams(getPage(), getPageSize())).proxyNet({
                loadMoreErr(it)
            }, {
                loadMoreLogic(it.data)
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageTitle("我的合同")
        CommonUtils.removeChangeInfo()
        refreshData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Resetting to page 1 makes the reload start from the top instead of requesting the
        // current page.
        setPage(1)
        refreshData()
    }
}
