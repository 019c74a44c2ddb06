package com.misania.renter.model.house

import com.tortavo.framework.model.BaseModel

/**
 * 功能介绍：附近房源的实体
 */
class NearList : BaseModel<List<HouseItem>>()
