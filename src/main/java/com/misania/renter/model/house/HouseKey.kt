/*
 * Describes one door-lock entry. Its fields are nullable, and the ints start at 0.
 */
package com.misania.renter.model.house

/**
 * 功能介绍：我的门锁
 */
class HouseKey {
    var id: Int? = 0

    var name: String? = null

    var area: String? = null

    var type: Int? = 0

    /**
     * 绑定了几个或者授权了几个
     */
    var number: Int? = 0
}
