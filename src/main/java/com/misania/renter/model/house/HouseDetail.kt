/*
 * Makes HouseDataWrapper the BaseModel payload, bundling the HouseDetailData record with nearby
 * HouseItem entries, room configuration strings and Room entries, each null until assigned.
 */
package com.misania.renter.model.house

import com.tortavo.framework.model.BaseModel

/**
 * @Title HouseDetail: 房源详情对象
 * @Package com.misania.renter.model.house
 * @Description: 用于接收房源详情所有信息
 */

class HouseDetail : BaseModel<HouseDetail.HouseDataWrapper>() {
    class HouseDataWrapper {
        var detail: HouseDetailData? = null
        var near_list: List<HouseItem>? = null
        var room_config: List<String>? = null//房间配置
        var room_list: List<Room>? = null
    }
}
