/*
 * Binds BaseModel's type argument to a single HouseElectricInfo value.
 */
package com.misania.renter.model.account

import com.tortavo.framework.model.BaseModel

class ElectricManageInfo : BaseModel<HouseElectricInfo>() {
}
