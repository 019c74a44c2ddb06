/*
 * Binds BaseModel's type parameter to a read-only list of ApartmentTypeHouseData, one entry per
 * house.
 */
package com.misania.renter.model.house

import com.tortavo.framework.model.BaseModel

class ApartmentTypeHouse : BaseModel<List<ApartmentTypeHouseData>>()
