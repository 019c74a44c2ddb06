/*
 * Carries coupon query fields for a contract signing or a renewal as strings. It passes them
 * between Android components as a Parcelable and flattens them into a name-to-value map with
 * getParams. The two getCouponParams overloads build an instance from new-contract or renewal
 * parameters.
 */
package com.misania.renter.model.account

import android.os.Parcel
import android.os.Parcelable
import com.misania.renter.model.params.CreateContractParams
import com.misania.renter.model.params.CreateRenewContractParams

class SignCouponParams: Parcelable {

    var promotionId: String = ""
    var end_time: String = ""
    var start_time: String = ""
    var payment_month: String = ""
    var deposit_month: String = ""
    var house_code: String = ""

    var page: String = ""
    var page_size: String = ""

    constructor()

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any change to one side
     * must be mirrored in the other.
     */
    constructor(parcel: Parcel): this() {
        promotionId = parcel.readString()
        end_time = parcel.readString()
        start_time = parcel.readString()
        payment_month = parcel.readString()
        deposit_month = parcel.readString()
        house_code = parcel.readString()
    }

    /**
     * Returns the six coupon fields keyed by their names; page and page_size are not included.
     */
    fun getParams(): Map<String, String> {
        return mutableMapOf(Pair("promotionId",promotionId), Pair("end_time",end_time),
                Pair("start_time",start_time), Pair("payment_month",payment_month),
                Pair("deposit_month",deposit_month), Pair("house_code",house_code))
    }

    /**
     * page and page_size are not written, so after a parcel round trip they come back with their
     * defaults.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(promotionId)
        parcel.writeString(end_time)
        parcel.writeString(start_time)
        parcel.writeString(payment_month)
        parcel.writeString(deposit_month)
        parcel.writeString(house_code)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the Parcelable creator when it rebuilds instances from
     * a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SignCouponParams> {
        override fun createFromParcel(parcel: Parcel): SignCouponParams {
            return SignCouponParams(parcel)
        }

        override fun newArray(size: Int): Array<SignCouponParams?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * 续签
 * @param params CreateRenewContractParams
 */
fun getCouponParams(params: CreateRenewContractParams): SignCouponParams {
    val sign = SignCouponParams()
    sign.promotionId = "${params.promotion_id}"
    sign.end_time = "${params.renew_time}"
    sign.start_time = "${params.start_time}"
    sign.payment_month = "${params.payment_month}"
    sign.deposit_month = "${params.deposit_month}"
    sign.house_code = params.house_code
    return sign
}

/**
 * 签约
 * @param params CreateContractParams
 * @return SignCouponParams
 */
fun getCouponParams(params: CreateContractParams): SignCouponParams {
    val sign = SignCouponParams()
    sign.promotionId = "${params.promotion_id}"
    // For a new contract, end_time is taken from start_time, so both fields carry the same value.
    sign.end_time = "${params.start_time}"
    sign.start_time = "${params.start_time}"
    sign.payment_month = "${params.payment_month}"
    sign.deposit_month = "${params.deposit_month}"
    // The !! throws NullPointerException when house_code is null, so callers must set it first.
    sign.house_code = params.house_code!!
    return sign
}
