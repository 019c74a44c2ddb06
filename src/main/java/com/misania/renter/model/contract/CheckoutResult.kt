/*
 * BaseModel typed with ApplyCode, which holds only change_code.
 */
package com.misania.renter.model.contract

import com.tortavo.framework.model.BaseModel

class CheckoutResult : BaseModel<ApplyCode>()
