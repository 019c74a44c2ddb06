/*
 * Holds the list query flags and paging for contracts, defaulting to page 1 with 10 items per
 * page.
 */
package com.misania.renter.model.params

data class ContractParam(var is_valid: Int=2,
                         var page:Int=1,
                         var page_size:Int=10,
                         var is_lived:Int=2)
