/*
 * Holds a see code and a preorder time as two mutable constructor properties.
 */
package com.misania.renter.model.account

class UpdataSeeParams(var see_code :String, var preorder_time : Long)
