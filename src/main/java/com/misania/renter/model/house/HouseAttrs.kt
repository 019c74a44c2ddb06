package com.misania.renter.model.house

import com.tortavo.framework.model.BaseModel

/**
 * @Title HouseAttrs: 房源属性对象
 * @Package com.misania.renter.model.house
 */
class HouseAttrs : BaseModel<List<Attr>>()
