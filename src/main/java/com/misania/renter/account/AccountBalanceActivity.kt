/*
 * Shows the account's available balance and two throttled buttons, one for withdrawing and one for
 * the balance history. Every onResume shows loading and requests the balance through AJService via
 * proxyNet. Its first callback toasts the response message, and its second passes the BalanceInfo
 * to initView, which writes the amount and binds both buttons to that same response.
 */
package com.misania.renter.account

import android.os.Bundle
import android.widget.TextView
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ToastAny
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.ActivityHelper
import com.misania.renter.common.proxyNet
import com.misania.renter.main.view.MineAccountBalanceButton
import com.misania.renter.model.account.BalanceInfo
import com.jakewharton.rxbinding2.view.RxView
import com.braratro.framework.util.ActivityUtils
import java.util.concurrent.TimeUnit

class AccountBalanceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_balance)
        setPageTitle(resources.getString(R.string.mine_account_balance))
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onCreate reloads the balance each time the screen returns
        // to the foreground, for example after coming back from the withdraw screen.
        getBalanceInfo()
    }

    fun initView(balanceInfo: BalanceInfo){
        findViewById<TextView>(R.id.mine_account_balance_tv_value).text = "${balanceInfo.data.available_balance}"
        // throttleFirst(2, SECONDS) lets the first tap through and drops further taps for two
        // seconds, so a double tap opens only one withdraw screen. That screen is given the
        // available_balance from this response.
        RxView.clicks(findViewById<MineAccountBalanceButton>(R.id.mine_account_balance_withdraw)).throttleFirst(2,TimeUnit.SECONDS).subscribe {
            ActivityHelper.openBalanceWithdrawActivity(this,balanceInfo.data.available_balance)
        }
        RxView.clicks(findViewById<MineAccountBalanceButton>(R.id.mine_account_balance_detail)).throttleFirst(2,TimeUnit.SECONDS).subscribe {
            ActivityUtils.startActivity(this,BalanceDetailListActivity::class.java)
        }
    }

    fun getBalanceInfo(){
        showLoading()
        NetManager.getInstance().create(AJService::class.java).getAccountBalance().proxyNet({
            // The response may be null here, so its msg is read with a safe call before the toast
            // and the loading indicator are dismissed.
            ToastAny.showToast(this,it?.msg)
            hiddenLoading()
        },{
            hiddenLoading()
            initView(it)
        showData(it) })
    }

    fun showData(balanceInfo: BalanceInfo) {
        //TODO  显示数据 balanceInfo
    }
}
