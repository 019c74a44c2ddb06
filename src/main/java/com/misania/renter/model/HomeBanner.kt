/*
 * BaseModel subclass whose generic payload type is HomeData.
 */
package com.misania.renter.model

import com.tortavo.framework.model.BaseModel

class HomeBanner : BaseModel<HomeData>()
