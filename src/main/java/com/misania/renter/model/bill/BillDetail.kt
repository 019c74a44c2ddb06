/*
 * Binds BillData as the type argument of BaseModel and adds no members of its own.
 */
package com.misania.renter.model.bill

import com.tortavo.framework.model.BaseModel

class BillDetail : BaseModel<BillData>()
