/*
 * Carries the single non-null contract code for a close-contract request.
 */
package com.misania.renter.model.params

data class CloseContractParams(var contract_code:String)
