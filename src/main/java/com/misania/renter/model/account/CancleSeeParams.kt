/*
 * Plain class holding one non-null see_code. It is not a data class, so instances compare by
 * identity.
 */
package com.misania.renter.model.account

class CancleSeeParams(var see_code: String)
