/*
 * BaseModel subclass whose generic payload type is BalanceDetailData.
 */
package com.misania.renter.model.account

import com.tortavo.framework.model.BaseModel

class BalanceDetailList : BaseModel<BalanceDetailData>()
