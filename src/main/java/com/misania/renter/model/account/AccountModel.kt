/*
 * BaseModel subclass whose payload type is AccountDataOriginal rather than the plain entity.
 */
package com.misania.renter.model.account

import com.tortavo.framework.model.BaseModel

class AccountModel:BaseModel<AccountDataOriginal>()
