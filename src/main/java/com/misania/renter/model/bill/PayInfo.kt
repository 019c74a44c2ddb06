/*
 * Binds PayData as the type argument of BaseModel, with no members added.
 */
package com.misania.renter.model.bill

import com.tortavo.framework.model.BaseModel

class PayInfo : BaseModel<PayData>()
