/*
 * Binds BaseModel's type parameter to a mutable list of HouseItem, so holders of the payload may
 * change it in place.
 */
package com.misania.renter.model.home

import com.tortavo.framework.model.BaseModel
import com.misania.renter.model.house.HouseItem

class HomeRandom : BaseModel<MutableList<HouseItem>>()
