/*
 * Binds the generic BaseModel to a list of Contract entries.
 */
package com.misania.renter.model.contract

import com.tortavo.framework.model.BaseModel

class ContractList:BaseModel<List<Contract>>()
