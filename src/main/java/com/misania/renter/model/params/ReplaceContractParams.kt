/*
 * Holds the terms of a contract replacement, such as dates, payment and deposit months, house and
 * viewing codes, and finance, promotion and discount values, and flattens them into an Android
 * Parcel so the object can pass between components. Parcel values carry no names, so the parcel
 * constructor must read fields in exactly the order and types that writeToParcel writes them.
 */
package com.misania.renter.model.params

import android.os.Parcel
import android.os.Parcelable

/**
 * The empty primary constructor leaves every field at its default, so callers fill fields after
 * creation.
 */
class ReplaceContractParams() : Parcelable{
    var start_time: Long = 0
    var payment_month: Int = 0
    var house_code: String? = null
    var end_time: Long = 0
    var deposit_month: Int = 0
    var is_zhima_auth: Boolean = false
    var finance_id: Long = 0
    var promotion_id: Long = 0
    var finance_months: Int = 0
    var rental_discount: Double = 0.0
    var promotion_amount: Double = 0.0
    var see_code: String? = null
    var contract_code: String? = null

    constructor(parcel: Parcel) : this() {
        start_time = parcel.readLong()
        payment_month = parcel.readInt()
        house_code = parcel.readString()
        end_time = parcel.readLong()
        deposit_month = parcel.readInt()
        // The Boolean travels as one byte: writing puts 1 or 0, and reading treats any nonzero
        // byte as true.
        is_zhima_auth = parcel.readByte() != 0.toByte()
        finance_id = parcel.readLong()
        promotion_id = parcel.readLong()
        finance_months = parcel.readInt()
        rental_discount = parcel.readDouble()
        promotion_amount = parcel.readDouble()
        see_code = parcel.readString()
        contract_code = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(start_time)
        parcel.writeInt(payment_month)
        parcel.writeString(house_code)
        parcel.writeLong(end_time)
        parcel.writeInt(deposit_month)
        parcel.writeByte(if (is_zhima_auth) 1 else 0)
        parcel.writeLong(finance_id)
        parcel.writeLong(promotion_id)
        parcel.writeInt(finance_months)
        parcel.writeDouble(rental_discount)
        parcel.writeDouble(promotion_amount)
        parcel.writeString(see_code)
        parcel.writeString(contract_code)
    }

    /**
     * Returning zero marks the contents as holding no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ReplaceContractParams> {
        override fun createFromParcel(parcel: Parcel): ReplaceContractParams {
            return ReplaceContractParams(parcel)
        }

        override fun newArray(size: Int): Array<ReplaceContractParams?> {
            return arrayOfNulls(size)
        }
    }
}
