/*
 * Carries only a nullable house_code, compared by value as a data class.
 */
package com.misania.renter.model.account

data class ElectricManagePatams(
        var house_code: String?
)
