/*
 * Extends HouseItem; booking_flag and house_status are nullable, so a missing value differs from
 * zero.
 */
package com.misania.renter.model.account

import com.misania.renter.model.house.HouseItem

class LookHouseItem : HouseItem() {

    var booking_flag: Int? = null
    var house_status: Int? = null
    var smart_version: Int = 0
    var store_contact: String? = null
    var store_phone: String? = null
}
