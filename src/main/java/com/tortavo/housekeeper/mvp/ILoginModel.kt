/*
 * Model contract for login: request a validation code for a phone, then log in with phone and
 * code, reporting results through ApiCallback.
 */
package com.tortavo.housekeeper.mvp

import com.tortavo.framework.mvp.IModel
import com.tortavo.framework.net.ApiCallback
import com.misania.renter.model.login.LoginModel
import com.misania.renter.model.login.ValidCodeModel

interface ILoginModel : IModel {
    fun getValidateCode(phone: String, callback: ApiCallback<ValidCodeModel>)

    fun login(phone: String, code: String, callback: ApiCallback<LoginModel>)

}
