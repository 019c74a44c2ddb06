/*
 * Holds one room's listing fields: area, booking and house status, orientation, gender and number.
 */
package com.misania.renter.model.house

class Room {
    var area_num: Double = 0.0
    var booking_flag: Int = 0
    var gender: String? = null
    var house_code: String? = null
    var house_status: Int = 0
    var orientate: Int = 0
    var orientate_name: String? = null
    var room_no: String? = null
}
