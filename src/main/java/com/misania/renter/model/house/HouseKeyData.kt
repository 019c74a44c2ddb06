package com.misania.renter.model.house

import com.tortavo.framework.model.BaseModel

/**
 * 功能介绍：我的门锁
 */
class HouseKeyData : BaseModel<List<HouseKey>>()
