/*
 * Carries lease-renewal terms, including renew_time and the existing contract_code, between
 * Android components through a Parcel. writeToParcel and the Parcel constructor, which
 * CREATOR.createFromParcel uses, must keep the same field order. The two string fields start empty
 * rather than null.
 */
package com.misania.renter.model.params

import android.os.Parcel
import android.os.Parcelable

class CreateRenewContractParams() :Parcelable{
  var payment_month:Int=0
  var deposit_month:Int=0
  var is_zhima_auth:Boolean=false
  var finance_id:Long=0
  var promotion_id:Long=0
  var finance_months:Int=0
  var rental_discount:Double=0.0
  var promotion_amount:Double=0.0
  var renew_time:Long=0
  var contract_code:String=""
  var house_code:String=""
  var start_time:Long=0

  /**
   * Read order must match writeToParcel exactly; the two strings come before start_time, the last.
   */
  constructor(parcel: Parcel) : this() {
    payment_month = parcel.readInt()
    deposit_month = parcel.readInt()
    is_zhima_auth = parcel.readByte() != 0.toByte()
    finance_id = parcel.readLong()
    promotion_id = parcel.readLong()
    finance_months = parcel.readInt()
    rental_discount = parcel.readDouble()
    promotion_amount = parcel.readDouble()
    renew_time = parcel.readLong()
    contract_code = parcel.readString()
    house_code = parcel.readString()
    start_time = parcel.readLong()
  }

  /**
   * Writes the boolean as one byte, 1 for true and 0 for false. The constructor turns it back with
   * a nonzero test.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(payment_month)
    parcel.writeInt(deposit_month)
    parcel.writeByte(if (is_zhima_auth) 1 else 0)
    parcel.writeLong(finance_id)
    parcel.writeLong(promotion_id)
    parcel.writeInt(finance_months)
    parcel.writeDouble(rental_discount)
    parcel.writeDouble(promotion_amount)
    parcel.writeLong(renew_time)
    parcel.writeString(contract_code)
    parcel.writeString(house_code)
    parcel.writeLong(start_time)
  }

  /**
   * Returns zero because no special Parcel contents are flagged.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * The companion is named CREATOR so the Android Parcelable mechanism can find it.
   * createFromParcel hands off to the Parcel constructor.
   */
  companion object CREATOR : Parcelable.Creator<CreateRenewContractParams> {
    override fun createFromParcel(parcel: Parcel): CreateRenewContractParams {
      return CreateRenewContractParams(parcel)
    }

    /**
     * Gives the framework a null-filled array of the requested size.
     */
    override fun newArray(size: Int): Array<CreateRenewContractParams?> {
      return arrayOfNulls(size)
    }
  }
}
