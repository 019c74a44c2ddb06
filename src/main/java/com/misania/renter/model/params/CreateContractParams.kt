/*
 * Holds lease terms for creating a contract and passes them between Android components through a
 * Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR.createFromParcel, reads them back in that same order. The replace getter builds
 * a fresh ReplaceContractParams from the same values. is_zhima_auth travels as one byte.
 */
package com.misania.renter.model.params

import android.os.Parcel
import android.os.Parcelable

import com.tortavo.framework.util.getSpString
import com.tortavo.framework.net.SpConst

class CreateContractParams() :Parcelable{
  var start_time:Long=0
  var payment_month:Int=0
  var house_code:String?=null
  var end_time:Long=0
  var deposit_month:Int=0
  var is_zhima_auth:Boolean=false
  var finance_id:Long=0
  var promotion_id:Long=0
  var finance_months:Int=0
  var rental_discount:Double=0.0
  var promotion_amount:Double=0.0

  /**
   * Reads the fields in exactly the order writeToParcel writes them. A field added or moved in
   * only one place shifts every later read onto the wrong bytes.
   */
  constructor(parcel: Parcel) : this() {
    start_time = parcel.readLong()
    payment_month = parcel.readInt()
    house_code = parcel.readString()
    end_time = parcel.readLong()
    deposit_month = parcel.readInt()
    // Any nonzero byte reads as true, which matches the 1 that writeToParcel writes for true.
    is_zhima_auth = parcel.readByte() != 0.toByte()
    finance_id = parcel.readLong()
    promotion_id = parcel.readLong()
    finance_months = parcel.readInt()
    rental_discount = parcel.readDouble()
    promotion_amount = parcel.readDouble()
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(start_time)
    parcel.writeInt(payment_month)
    parcel.writeString(house_code)
    parcel.writeLong(end_time)
    parcel.writeInt(deposit_month)
    // Parcel has no boolean write here, so true becomes 1 and false becomes 0.
    parcel.writeByte(if (is_zhima_auth) 1 else 0)
    parcel.writeLong(finance_id)
    parcel.writeLong(promotion_id)
    parcel.writeInt(finance_months)
    parcel.writeDouble(rental_discount)
    parcel.writeDouble(promotion_amount)
  }

  /**
   * Returns zero, so no special contents such as file descriptors are flagged.
   */
  override fun describeContents(): Int {
    return 0
  }
  // Copies these values into replace-contract params; contract and see codes come from stored preferences
  val replace:ReplaceContractParams get() {
    val  params=ReplaceContractParams()
    params.start_time=this.start_time
    params.end_time=this.end_time
    params.payment_month=this.payment_month
    params.deposit_month=this.deposit_month
    params.house_code=this.house_code
    params.rental_discount=this.rental_discount
    params.finance_id=this.finance_id
    params.finance_months=this.finance_months
    params.promotion_id=this.promotion_id
    params.promotion_amount=this.promotion_amount
    params.contract_code=getSpString(SpConst.SP_IS_CHANGE_CONTRACT_CODE)
    params.see_code=getSpString(SpConst.SP_IS_CHANGE_SEE_CODE)
    return params
  }
  companion object CREATOR : Parcelable.Creator<CreateContractParams> {
    override fun createFromParcel(parcel: Parcel): CreateContractParams {
      return CreateContractParams(parcel)
    }

    /**
     * Returns an array of nulls for the Parcelable framework to fill.
     */
    override fun newArray(size: Int): Array<CreateContractParams?> {
      return arrayOfNulls(size)
    }
  }


}
