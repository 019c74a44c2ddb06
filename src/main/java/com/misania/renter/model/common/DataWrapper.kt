/*
 * Pairs a nullable integer type tag with an untyped, nullable payload.
 */
package com.misania.renter.model.common

class DataWrapper(var type: Int?, var data: Any?)
