/*
 * Map position of a house, as HouseDetailData's coordinate.
 */
package com.misania.renter.model.house

class CoordinateBean {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
