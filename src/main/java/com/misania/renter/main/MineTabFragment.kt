/*
 * Shows the account tab: it inflates the layout, wires the click handlers and, for a logged-in
 * user, loads the account name, the avatar and the steward list. Both loads run once when the view
 * is created. They run again on each LoginEvent from the event bus. A LogoutEvent resets the name,
 * the avatar and the list to their logged-out look without any request. Every load first checks
 * the UserMgr login state, so a logged-out user triggers no network call.
 */
package com.misania.renter.main

import android.content.Intent
import android.os.Bundle
import android.support.annotation.MainThread
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tortavo.framework.BaseFragment
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.ToastAny
import com.tortavo.framework.util.displayCircle
import com.tortavo.framework.util.getResDrawable
import com.misania.renter.R
import com.misania.renter.account.AccountActivity
import com.misania.renter.account.SettingActivity
import com.misania.renter.account.SuggestionActivity
import com.misania.renter.common.AJService
import com.misania.renter.common.LoginProxy
import com.misania.renter.common.UserMgr
import com.misania.renter.common.proxyNet
import com.misania.renter.model.event.LoginEvent
import com.misania.renter.model.event.LogoutEvent
import com.braratro.framework.util.ActivityUtils
import kotlinx.android.synthetic.main.mine_fm_layout.*

import org.greenrobot.eventbus.Subscribe

class MineTabFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.mine_fm_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        getAccountInfo()
        getStewardInfo()
    }

    private fun getStewardInfo() {
        // With nobody logged in, no request is sent; a later LoginEvent calls this again.
        if (!UserMgr.get().isLogin()) return
        NetManager.getInstance().create(AJService::class.java).getSteward()
                .proxyNet({ ToastAny.showToast(this, it?.msg) }, {
                    // An empty result hides the list view instead of showing an empty one.
                    if (ListChecker.isNotEmpty(it.data)) {
                        steward_list.apply {
                            visibility = View.VISIBLE
                            setData(it.data)
                        }
                    } else {
                        steward_list.visibility = View.GONE
                    }
                })
    }

    private fun initView() {
        scroll_view.isNestedScrollingEnabled = false
        iv_avatar.setOnClickListener(LoginProxy { ActivityUtils.startActivity(activity!!,AccountActivity::class.java) })

        tv_name.setOnClickListener(LoginProxy{})

        cell_feedback.setOnClickListener(LoginProxy { startActivity(Intent(activity, SuggestionActivity::class.java)) })
        cell_setting.setOnClickListener(LoginProxy { startActivity(Intent(activity, SettingActivity::class.java)) })
    }

    private fun getAccountInfo() {
        if (!UserMgr.get().isLogin()) return
        // The loading view is hidden in both the failure and the success callback, so it never
        // stays visible after a response.
        loading_view.visibility = View.VISIBLE
        UserMgr.get().getAccountInfo({
            ToastAny.showToast(this, it?.msg)
            loading_view.visibility = View.GONE

        }, {
            loading_view.visibility = View.GONE
            hiddenLoading()
            tv_name.text = it.account_name
            iv_avatar.displayCircle(it.account_avatar, true)
        })
    }

    @Subscribe
    @MainThread
    fun login(evt: LoginEvent) {
        getAccountInfo()
        getStewardInfo()
    }

    @Subscribe
    @MainThread
    fun logout(evt: LogoutEvent) {
        // Only the visible fields are reset here; the next LoginEvent refills them from the
        // network.
        tv_name.text = getString(R.string.verify_login)
        iv_avatar.setImageDrawable(getResDrawable(R.mipmap.ic_avatar))
        steward_list.visibility = View.GONE
    }

    override fun useEventBus(): Boolean = true
}
