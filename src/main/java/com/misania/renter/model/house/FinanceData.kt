/*
 * Binds BaseModel's type parameter to a read-only list of FinanceItem entries.
 */
package com.misania.renter.model.house

import com.tortavo.framework.model.BaseModel

class FinanceData : BaseModel<List<FinanceItem>>()
