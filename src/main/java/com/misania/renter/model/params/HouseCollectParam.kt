/*
 * Holds an optional list of house ids, where both the list and its entries may be null.
 */
package com.misania.renter.model.params

data class HouseCollectParam(var house_ids:List<String?>?=null)
