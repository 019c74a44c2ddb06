/*
 * BaseModel subclass that carries HomeServiceData as its generic payload type.
 */
package com.misania.renter.model

import com.tortavo.framework.model.BaseModel

class HomeService: BaseModel<HomeServiceData>()
