/*
 * Holds one house's address parts and identifiers, with house_id starting at zero.
 */
package com.misania.renter.model.account

class ElectricManageHouseData {
    var community_name: String? = null
    var building_no: String? = null
    var house_no: String? = null
    var house_code: String? = null
    var house_id: Long = 0
}
