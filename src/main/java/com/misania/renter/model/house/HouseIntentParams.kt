/*
 * Bundles a house's code, name, config text, price text, optional address and picture, and type as
 * a Parcelable so they can pass between Android components. writeToParcel writes the seven fields
 * in a fixed order, and CREATOR rebuilds the object through the Parcel constructor.
 */
package com.misania.renter.model.house

import android.os.Parcel
import android.os.Parcelable

data class HouseIntentParams(var houseCode:String, var houseName:String, var configStr:String, var priceStr:String,
                              var houseAddr:String?, var pic:String?, var houseType:Int):Parcelable{
    /**
     * Reads must follow the same order as writeToParcel. The first four strings use !!, so a null
     * there throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(houseCode)
        parcel.writeString(houseName)
        parcel.writeString(configStr)
        parcel.writeString(priceStr)
        parcel.writeString(houseAddr)
        parcel.writeString(pic)
        parcel.writeInt(houseType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HouseIntentParams> {
        override fun createFromParcel(parcel: Parcel): HouseIntentParams {
            return HouseIntentParams(parcel)
        }

        override fun newArray(size: Int): Array<HouseIntentParams?> {
            return arrayOfNulls(size)
        }
    }
}
