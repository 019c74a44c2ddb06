/*
 * Binds BaseModel's type argument to a list of HouseCollectItem entries.
 */
package com.misania.renter.model.account

import com.tortavo.framework.model.BaseModel

class HouseCollectData : BaseModel<List<HouseCollectItem>>() {
}
