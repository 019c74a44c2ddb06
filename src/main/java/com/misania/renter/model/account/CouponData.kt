/*
 * Carries one coupon as mutable fields and makes it Parcelable so it can travel between Android
 * components in a Parcel. writeToParcel and the Parcel constructor handle the same ten fields in
 * the same order, and CREATOR rebuilds an instance through that constructor.
 */
package com.misania.renter.model.account

import android.os.Parcel
import android.os.Parcelable

class CouponData() : Parcelable {

    var id: Long = 0
    var name: String? = null
    var description: String? = null
    var amount: Double = 0.0
    var value: Double = 0.0
    var value_str: String? = null
    var unit: String? = null
    var valid_start: Long = 0
    var valid_end: Long = 0
    var status: Int = 0

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in
     * only one of the two shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        name = parcel.readString()
        description = parcel.readString()
        amount = parcel.readDouble()
        value = parcel.readDouble()
        value_str = parcel.readString()
        unit = parcel.readString()
        valid_start = parcel.readLong()
        valid_end = parcel.readLong()
        status = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeDouble(amount)
        parcel.writeDouble(value)
        parcel.writeString(value_str)
        parcel.writeString(unit)
        parcel.writeLong(valid_start)
        parcel.writeLong(valid_end)
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR, and newArray returns slots that are all
     * null.
     */
    companion object CREATOR : Parcelable.Creator<CouponData> {
        override fun createFromParcel(parcel: Parcel): CouponData {
            return CouponData(parcel)
        }

        override fun newArray(size: Int): Array<CouponData?> {
            return arrayOfNulls(size)
        }
    }


}
