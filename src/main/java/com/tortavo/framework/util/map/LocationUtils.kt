/*
 * Copies both local LatLng values into AMap 2D map LatLng objects and returns AMapUtils'
 * straight-line distance between them as a Float.
 */
package com.tortavo.framework.util.map

import com.amap.api.maps2d.AMapUtils

object LocationUtils {

    fun calculateDistance(latLng1: LatLng, latLng2: LatLng): Float {
        val aLatLng1 = com.amap.api.maps2d.model.LatLng(latLng1.latitude, latLng1.longtitude)
        val aLatLng2 = com.amap.api.maps2d.model.LatLng(latLng2.latitude, latLng2.longtitude)
        return AMapUtils.calculateLineDistance(aLatLng1, aLatLng2)
    }

}
