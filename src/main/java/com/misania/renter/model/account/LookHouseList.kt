/*
 * Binds BaseModel to a list of LookHouseInfo records.
 */
package com.misania.renter.model.account

import com.tortavo.framework.model.BaseModel

class LookHouseList : BaseModel<List<LookHouseInfo>>()
