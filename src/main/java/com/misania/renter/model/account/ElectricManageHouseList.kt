/*
 * Binds BaseModel's type argument to a list of ElectricManageHouseData entries.
 */
package com.misania.renter.model.account

import com.tortavo.framework.model.BaseModel

class ElectricManageHouseList : BaseModel<List<ElectricManageHouseData>>() {
}
