/*
 * Top-level navigation extensions for the checkout, renewal, house-selection, replacement and
 * apartment-detail screens. Each one resolves the host Activity from a View through
 * ViewUtils.getActivity, or uses the Activity directly, and starts the target screen with
 * string-keyed extras.
 */
@file:JvmName("ActivityHelperKt")

package com.misania.renter.common

import android.app.Activity
import android.view.View
import com.tortavo.framework.util.ViewUtils
import com.misania.renter.bill.CheckoutDetailActivity
import com.misania.renter.house.ApartmentDetailActivity
import com.misania.renter.house.RenewContractActivity
import com.misania.renter.house.RenewDetailActivity
import com.misania.renter.house.ReplaceDetailActivity
import com.misania.renter.house.SelectActivity
import org.jetbrains.anko.startActivity

fun View.openCheckout(changeCode: String) {
    ViewUtils.getActivity(this).startActivity<CheckoutDetailActivity>("common_key" to changeCode)
}

fun Activity.openCheckout(changeCode: String) {
    startActivity<CheckoutDetailActivity>("common_key" to changeCode)
}

fun View.openCheckoutFromContract(contract_code: String) {
    // This opens the same CheckoutDetailActivity as openCheckout, but with a contract code under
    // common_key_2 instead of a change code under common_key.
    ViewUtils.getActivity(this).startActivity<CheckoutDetailActivity>("common_key_2" to contract_code)
}

fun View.openRenew(contract_code: String?, house_code: String?, end_time: Long) {
    // Nullable codes are passed as they are, and end_time goes as a Long under common_key_3.
    ViewUtils.getActivity(this).startActivity<RenewContractActivity>("common_key" to contract_code, "common_key_2" to house_code, "common_key_3" to end_time)
}

fun View.openRenew(renewCode: String) {
    // The overload that takes one String opens RenewDetailActivity, not RenewContractActivity.
    ViewUtils.getActivity(this).startActivity<RenewDetailActivity>("common_key" to renewCode)
}

fun View.openSelectHouse(code: String) {
    ViewUtils.getActivity(this).startActivity<SelectActivity>("common_key" to code)
}

fun View.openReplaceDetail(code: String) {
    ViewUtils.getActivity(this).startActivity<ReplaceDetailActivity>("common_key" to code)
}

fun View.openApartmentDetail(code: String?) {
    ViewUtils.getActivity(this).startActivity<ApartmentDetailActivity>("common_key" to code)
}
