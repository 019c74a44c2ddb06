/*
 * BaseModel typed with a single CheckoutData record.
 */
package com.misania.renter.model.contract

import com.tortavo.framework.model.BaseModel

class CheckoutInfo : BaseModel<CheckoutData>()
