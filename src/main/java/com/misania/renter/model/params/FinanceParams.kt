/*
 * Wraps one Long start time as the request parameters.
 */
package com.misania.renter.model.params

data class FinanceParams(var start_time:Long)
