/*
 * Mutable latitude/longitude pair, both defaulting to 0.0, used by the location helpers.
 */
package com.tortavo.framework.util.map

data class LatLng(
    var latitude: Double = 0.0,//纬度
    var longtitude: Double = 0.0//经度
)
