/*
 * Binds BaseModel's type argument to a list of ChargeLog records.
 */
package com.misania.renter.model.account

import com.tortavo.framework.model.BaseModel

class ChargeLogInfo: BaseModel<List<ChargeLog>>() {
}
