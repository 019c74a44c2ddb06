/*
 * Holds the codes and id that CreateContractResult wraps; all start null.
 */
package com.misania.renter.model.contract

class ContractSimple {
  var contract_code: String? = null
  var contract_id: Long? = null
  var replace_code: String? = null
}
