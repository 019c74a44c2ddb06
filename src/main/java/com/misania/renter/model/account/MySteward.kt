/*
 * Binds BaseModel to a list of Steward entries.
 */
package com.misania.renter.model.account

import com.tortavo.framework.model.BaseModel

class MySteward : BaseModel<List<Steward>>()
