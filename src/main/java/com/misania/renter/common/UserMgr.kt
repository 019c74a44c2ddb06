/*
 * Keeps the login state in shared preferences and the account details in CacheMgr, reached through
 * the single instance from get(). login stores the user id and session and then posts LoginEvent.
 * logout clears the cookie, the cached account and the stored id, and then posts LogoutEvent.
 * getAccountInfo fetches the account from the network, copies the first images into dedicated
 * fields, caches the result, and then calls back.
 */
package com.misania.renter.common

import com.tortavo.framework.model.NetStatus
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.getSpLong
import com.tortavo.framework.util.removeSp
import com.tortavo.framework.util.saveSpLong
import com.tortavo.framework.util.saveSpString
import com.tortavo.framework.net.SpConst
import com.misania.renter.main.CacheMgr
import com.misania.renter.model.account.AccountData
import com.misania.renter.model.account.AccountDataOriginal
import com.misania.renter.model.event.LoginEvent
import com.misania.renter.model.event.LogoutEvent
import com.misania.renter.model.login.LoginModel
import org.greenrobot.eventbus.EventBus

/**
 * 负责用户信息的操控
 */
class UserMgr private constructor() {
    /**
     * Set only by getAccountData; logout passes this value to deleteAccount, so it is null there
     * unless getAccountData ran earlier.
     */
    private var accountData: AccountData? = null

    fun getAccountData(): AccountData? {
        // Reloaded from the cache on every call, and never returned as null: an empty AccountData
        // stands in when nothing is cached.
        accountData = CacheMgr.get().getUserInfo()
        if(accountData == null) {
            accountData = AccountData()
        }
        return accountData
    }

    /**
     * 是否已经登陆的判定
     */
    fun isLogin() : Boolean {
        // A missing key reads as 0, which counts as logged out.
        return getSpLong(SpConst.SP_USER_ID, 0L) > 0L
    }

    /**
     * 登陆成功之后，调用的逻辑
     */
    fun login(model: LoginModel) {
        saveSpLong(SpConst.SP_USER_ID, model.data.account_id)
        // A null session throws after the user id is already saved, so no LoginEvent is posted.
        saveSpString(SpConst.SP_USER_SESSION, model.data.session_id ?: throw NullPointerException())
        EventBus.getDefault().post(LoginEvent())
    }

    /**
     * 登出操作
     */
    fun logout() {
        NetManager.getInstance().removeCookie()
        CacheMgr.get().deleteAccount(accountData)
        // Only the user id key is removed, and that key alone decides isLogin.
        removeSp(SpConst.SP_USER_ID)
        accountData = null
        EventBus.getDefault().post(LogoutEvent())
    }

    /**
     * 获取用户信息
     */
    fun getAccountInfo(fucFail: (NetStatus?) -> Unit, fucSuc: (AccountData) -> Unit) {
        val service = NetManager.getInstance().create(AJService::class.java)
        proxyNet(service.getAccountInfo(), {
            fucFail(it)
        }, {
            // The account is cached before fucSuc runs, so the callback sees fresh data through
            // getAccountData.
            syncInfo(it.data)
            fucSuc(it.data)
        })
    }

    /**
     * 同步accountData
     */
    internal fun syncInfo(originalData: AccountDataOriginal?) {
        if(originalData != null) {
            // A null payload leaves the cache unchanged.
            CacheMgr.get().insertUserInfo(pureData(originalData))
        }
    }

    /**
     * 纯净数据
     */
    private fun pureData(origData: AccountDataOriginal) : AccountDataOriginal {
        if(ListChecker.isNotEmpty(origData.account_imgs_array)) {
            origData.account_avatar = origData.account_imgs_array?.get(0)
        }

        if(ListChecker.isNotEmpty(origData.card_imgs)) {
            origData.card_imgs_right = origData.card_imgs?.get(0)

            // card_imgs[0] fills the right side and [1] the opposite side; a one-element list sets
            // only the right side and leaves the opposite field as it was.
            if(origData.card_imgs?.size ?: 0 > 1) {
                origData.card_imgs_opposite = origData.card_imgs?.get(1)
            }
        }

        return origData
    }

    /**
     * 用户信息是否已经认证
     */
    fun isVerify() : Boolean {
        // getAccountData never returns null, so only a verify status of 1 decides the result.
        if(null != getAccountData() && getAccountData()?.real_name_verify_status == 1) {
            return true
        }
        return false
    }

    /**
     * 获取用户ID
     */
    fun getAccountId() : Long {
        // A logged-in user whose cached account has no account_id makes this throw
        // NullPointerException.
        return if(isLogin()) {
            get().getAccountData()?.account_id ?: throw NullPointerException()
        } else {
            0L
        }
    }

    companion object {
        /**
         * Created eagerly with the companion, so get() always returns this one instance.
         */
        private val userMgr = UserMgr()
        fun get(): UserMgr {
            return userMgr
        }
    }
}
