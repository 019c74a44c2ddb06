/*
 * View callbacks the login presenter drives when a code request or login attempt succeeds or
 * fails.
 */
package com.tortavo.housekeeper.mvp

import com.tortavo.framework.mvp.IView
import com.misania.renter.model.login.LoginModel

interface ILoginView : IView {

    fun validSuccess()

    fun validCodeFail()

    fun loginSuccess(loginModel: LoginModel)

    fun loginFail()
}
