/*
 * Carries house, type and source identifiers with optional longitude and latitude values.
 */
package com.misania.renter.model.account

data class GetLockPwdParams(
        var house_no: String,
        var type: Int,
        var source_id: String,
        var longitude: Double?,
        var latitude: Double?
)
