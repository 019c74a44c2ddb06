/*
 * Binds BaseModel to a single RepairLogInfo rather than a list.
 */
package com.misania.renter.model.account

import com.tortavo.framework.model.BaseModel

class RepairLogDetail : BaseModel<RepairLogInfo>()
