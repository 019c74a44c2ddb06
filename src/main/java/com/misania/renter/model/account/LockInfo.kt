/*
 * Mutable lock record; is_online is an Int, not a Boolean, defaulting to 0.
 */
package com.misania.renter.model.account

class LockInfo {
    var house_code: String? = null
    var door_name: String? = null
    var dump_energy: Double = 0.0
    var is_online: Int = 0
}
