/*
 * Holds payment options for a bill and can be written to and rebuilt from an Android Parcel.
 */
package com.misania.renter.model.params

import android.os.Parcel
import android.os.Parcelable

data class PayParams(var has_use_balance: Boolean = false, var bill_code: String = "", var coupon_id: Long = 0) : Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other corrupts the values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as a byte, 1 or 0.
        parcel.writeByte(if (has_use_balance) 1 else 0)
        parcel.writeString(bill_code)
        parcel.writeLong(coupon_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayParams> {
        override fun createFromParcel(parcel: Parcel): PayParams {
            return PayParams(parcel)
        }

        override fun newArray(size: Int): Array<out PayParams?> {
            return arrayOfNulls(size)
        }
    }
}
