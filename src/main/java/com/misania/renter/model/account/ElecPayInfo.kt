/*
 * Binds BaseModel's type argument to WXPayData from the bill package.
 */
package com.misania.renter.model.account

import com.tortavo.framework.model.BaseModel
import com.misania.renter.model.bill.WXPayData

class ElecPayInfo : BaseModel<WXPayData>() {
}
