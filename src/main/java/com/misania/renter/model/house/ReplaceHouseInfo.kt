/*
 * Summarises one house in a replacement: code, image, name, status, rental and Long start and end
 * times.
 */
package com.misania.renter.model.house

class ReplaceHouseInfo {
    var end_time: Long = 0
    var house_code: String? = null
    var house_img: String? = null
    var house_name: String? = null
    var house_status: Int = 0
    var rental: Double = 0.0
    var start_time: Long = 0
}
