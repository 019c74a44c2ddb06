/*
 * Binds BaseModel to a list of RepairLogInfo records.
 */
package com.misania.renter.model.account

import com.tortavo.framework.model.BaseModel

class RepairLog : BaseModel<List<RepairLogInfo>>()
