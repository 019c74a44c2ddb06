/*
 * BaseModel typed with WXPayData as its type argument.
 */
package com.misania.renter.model.bill

import com.tortavo.framework.model.BaseModel

class WXPayInfo : BaseModel<WXPayData>()
