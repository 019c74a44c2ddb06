/*
 * Specializes the generic BaseModel with LoginData as its type argument.
 */
package com.misania.renter.model.login

import com.tortavo.framework.model.BaseModel

class LoginModel : BaseModel<LoginData>()
