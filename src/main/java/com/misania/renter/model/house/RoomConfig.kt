/*
 * Carries a room's area, name and list of RoomConfigItem entries through Android parcels. The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.misania.renter.model.house

import android.os.Parcel
import android.os.Parcelable

class RoomConfig() : Parcelable {
    var area: Double = 0.0
    var name: String? = null
    var detail: ArrayList<RoomConfigItem>? = null

    constructor(parcel: Parcel) : this() {
        area = parcel.readDouble()
        name = parcel.readString()
        detail = arrayListOf()
        // The fresh list is filled in place. The class loader lets each written RoomConfigItem be
        // rebuilt through its own CREATOR.
        parcel.readList(detail, RoomConfig::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(area)
        parcel.writeString(name)
        parcel.writeList(detail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomConfig> {
        override fun createFromParcel(parcel: Parcel): RoomConfig {
            return RoomConfig(parcel)
        }

        override fun newArray(size: Int): Array<RoomConfig?> {
            return arrayOfNulls(size)
        }
    }
}
