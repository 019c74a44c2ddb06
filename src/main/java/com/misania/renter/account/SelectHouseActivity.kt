/*
 * Lists the user's contracts so one house can be chosen. onCreate sets the shared list layout and
 * title, then getData requests the contract list with a default ContractParam. On failure the
 * server message is shown as a toast. On success setData attaches a vertical LinearLayoutManager
 * and a new SelectHouseAdapter and hands it the response's data.
 */
package com.misania.renter.account

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ToastAny
import com.misania.renter.R
import com.misania.renter.account.adapter.SelectHouseAdapter
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.model.contract.ContractList
import com.misania.renter.model.params.ContractParam
import kotlinx.android.synthetic.main.activity_common_list.*

class SelectHouseActivity:BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_list)
        setPageTitle(getString(R.string.select_house))
        getData()
    }

    private fun getData() {
        showLoading()
        // Loading is hidden in both callbacks, so the indicator from showLoading never stays up.
        NetManager.getInstance().create(AJService::class.java).getContractList(ContractParam())
            .proxyNet({
                hiddenLoading()
                ToastAny.showToast(this@SelectHouseActivity,it?.msg)
            },{
                hiddenLoading()
                setData(it)
            })
    }

    private fun setData(contractList: ContractList) {
        list.layoutManager = LinearLayoutManager(this)
        var adapter=SelectHouseAdapter()
        list.adapter=adapter
        adapter.setData(contractList.data)
    }

}
