/*
 * BaseModel subclass whose generic payload type is BalanceData.
 */
package com.misania.renter.model.account

import com.tortavo.framework.model.BaseModel

class BalanceInfo:BaseModel<BalanceData>()
