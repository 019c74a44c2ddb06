package com.misania.renter.model.params

// checkout_date defaults to the current time in seconds
data class CheckoutParams(var contract_code:String?=null,
                          var checkout_date:Long=System.currentTimeMillis()/1000)
