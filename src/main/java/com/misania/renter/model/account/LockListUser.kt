package com.misania.renter.model.account

import com.tortavo.framework.model.BaseModel

/**
 * 智能门锁  租客信息
 */
class LockListUser: BaseModel<List<UserHouseInfo>>()
