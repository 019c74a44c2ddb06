/*
 * Ties a replacement's code and status to its old and new contract codes and houses.
 */
package com.misania.renter.model.house

class ReplaceDetailData {
    var replace_code: String? = null
    var status: Int = 0
    var contract_code: String? = null
    var new_contract_code: String? = null
    var house: ReplaceHouseInfo? = null
    var new_house: ReplaceHouseInfo? = null

}
