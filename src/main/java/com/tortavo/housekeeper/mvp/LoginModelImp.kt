/*
 * Performs the login network calls. Each method builds a request through the AJService created by
 * NetManager and hands it to proxyNet with a failure lambda and a success lambda. Both lambdas
 * call finish before onFailure or onSuccess, so the caller can end its loading state before it
 * handles the outcome.
 */
package com.tortavo.housekeeper.mvp

import com.tortavo.framework.net.ApiCallback
import com.tortavo.framework.net.NetManager
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.model.login.LoginModel
import com.misania.renter.model.login.LoginParams
import com.misania.renter.model.login.ValidCodeModel
import com.misania.renter.model.login.ValidCodeParams

class LoginModelImp : ILoginModel {
    override fun getValidateCode(phone: String, callback: ApiCallback<ValidCodeModel>) {
        proxyNet(NetManager.getInstance().create(AJService::class.java).getValCode(ValidCodeParams(phone)), {
            callback.finish()
            callback.onFailure(it)

        }, {
            callback.finish()
            callback.onSuccess(it)
        })
    }

    override fun login(phone: String, code: String, callback: ApiCallback<LoginModel>) {
        proxyNet(NetManager.getInstance().create(AJService::class.java).login(LoginParams(phone, code)), {
            callback.finish()
            callback.onFailure(it)

        }, {
            callback.finish()
            callback.onSuccess(it)
        })
    }

    /**
     * Nothing to release here, since requests are not kept for cancellation.
     */
    override fun onDestroy() {

    }
}
