/*
 * Wraps a click listener so it runs only when UserMgr reports a logged-in user. Otherwise the
 * click opens LoginActivity from the activity that owns the clicked view.
 */
package com.misania.renter.common

import android.view.View

import com.tortavo.framework.util.ViewUtils
import com.misania.renter.login.LoginActivity
import com.braratro.framework.util.ActivityUtils

/**
 * 登录代理类
 */
class LoginProxy : View.OnClickListener {
    private val listener: View.OnClickListener

    constructor(listener: View.OnClickListener) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
        if (UserMgr.get().isLogin()) {
            listener.onClick(v)
        } else {
            val activity = ViewUtils.getActivity(v)
            ActivityUtils.startActivity(activity, LoginActivity::class.java)
        }
    }
}
