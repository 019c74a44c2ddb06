/*
 * Holds three consumption numbers and a date, all starting at zero.
 */
package com.misania.renter.model.account

class EveryElectricInfo {
    var consume_num_one: Double = 0.0
    var consume_num_two: Double = 0.0
    var consume_num_three: Double = 0.0
    var date: Long = 0
}
