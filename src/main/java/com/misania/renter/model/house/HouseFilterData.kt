package com.misania.renter.model.house

import com.tortavo.framework.model.BaseModel

/**
 * @Title HouseFilterData: 房源搜索返回实体
 * @Package com.misania.renter.model.house
 * @Description: 用于房源搜索接口数据解析
 */

class HouseFilterData : BaseModel<List<HouseItem>>()
