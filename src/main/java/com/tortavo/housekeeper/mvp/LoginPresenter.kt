/*
 * Connects the login view to LoginModelImp. Each action shows a loading message, starts the model
 * request and turns the callback into view calls. The model invokes finish before onSuccess or
 * onFailure, so loading is hidden before the view hears the outcome. Failures also show the
 * NetStatus message as a toast.
 */
package com.tortavo.housekeeper.mvp

import com.tortavo.framework.model.NetStatus
import com.tortavo.framework.mvp.IPresenter
import com.tortavo.framework.net.ApiCallback
import com.tortavo.framework.util.ResourceUtils
import com.tortavo.framework.util.ToastAny
import com.misania.renter.R
import com.misania.renter.common.UserMgr
import com.misania.renter.model.account.AccountData
import com.misania.renter.model.login.LoginModel
import com.misania.renter.model.login.ValidCodeModel

class LoginPresenter(iView: ILoginView) : IPresenter {
    internal var iView: ILoginView = iView
    private val loginModel: ILoginModel

    init {
        // The presenter creates and owns its model, and onDestroy forwards to it.
        loginModel = LoginModelImp()
    }

    override fun onDestroy() {
        loginModel.onDestroy()
    }

    /**
     * 获取验证码
     */
    fun getValidCode(phone: String) {
        iView.showmLoading(ResourceUtils.getString(R.string.sending))
        loginModel.getValidateCode(phone, object : ApiCallback<ValidCodeModel> {
            override fun onSuccess(validCodeModel: ValidCodeModel) {
                iView.validSuccess()
            }

            override fun onFailure(status: NetStatus) {
                iView.validCodeFail()
                // status.msg is the message from the NetStatus that proxyNet passed to the model's
                // failure lambda.
                ToastAny.showToast(this, status.msg)

            }

            override fun finish() {
                iView.hiddenLoading()
            }
        })
    }

    /**
     * 登录
     */
    fun login(phone: String, validCode: String) {
        iView.showmLoading(ResourceUtils.getString(R.string.logining))
        loginModel.login(phone, validCode, object : ApiCallback<LoginModel> {
            override fun finish() {
                iView.hiddenLoading()
            }

            override fun onSuccess(loginModel: LoginModel) {
                iView.loginSuccess(loginModel)
                // Runs after loginSuccess, and both result handlers are empty, so the fetched
                // account data is not used in this presenter.
                UserMgr.get().getAccountInfo({ _ ->
                }, { _: AccountData ->
                })
            }

            override fun onFailure(status: NetStatus) {
                iView.loginFail()
                ToastAny.showToast(this, status.msg)

            }
        })
    }
}
