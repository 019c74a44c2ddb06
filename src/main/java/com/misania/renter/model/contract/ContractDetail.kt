/*
 * Binds the generic BaseModel to a single ContractData payload type.
 */
package com.misania.renter.model.contract

import com.tortavo.framework.model.BaseModel

class ContractDetail:BaseModel<ContractData>()
