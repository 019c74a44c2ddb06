/*
 * Carries one item's icon, name and numeric value through parcels, and serves as the element type
 * of RoomConfig's detail list.
 */
package com.misania.renter.model.house

import android.os.Parcel
import android.os.Parcelable

class RoomConfigItem() : Parcelable {
    var icon: String? = null
    var name: String? = null
    var num: Double = 0.0

    /**
     * Reads icon, name and num in the same order writeToParcel writes them. Changing either order
     * would shift every later field.
     */
    constructor(parcel: Parcel) : this() {
        icon = parcel.readString()
        name = parcel.readString()
        num = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(name)
        parcel.writeDouble(num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomConfigItem> {
        override fun createFromParcel(parcel: Parcel): RoomConfigItem {
            return RoomConfigItem(parcel)
        }

        override fun newArray(size: Int): Array<RoomConfigItem?> {
            return arrayOfNulls(size)
        }
    }
}
