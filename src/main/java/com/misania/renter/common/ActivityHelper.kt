/*
 * Navigation shortcuts written as extension functions on Activity, View and Fragment, which start
 * the house, service, signing, bill and withdrawal screens. The View and Fragment variants find
 * their host Activity and then either delegate to the Activity variant or start the screen
 * themselves. Arguments travel as Anko startActivity extras under shared string keys.
 */
package com.misania.renter.common

import android.app.Activity
import android.support.v4.app.Fragment
import android.view.View
import com.tortavo.framework.util.ViewUtils
import com.misania.renter.account.BalanceWithdrawActivity
import com.misania.renter.bill.BillDetailActivity
import com.misania.renter.bill.CheckoutDetailActivity
import com.misania.renter.common.activity.ServiceActivity
import com.misania.renter.house.ApartmentDetailActivity
import com.misania.renter.house.ApartmentTypeActivity
import com.misania.renter.house.AppointmentActivity
import com.misania.renter.house.DisperseDetailActivity
import com.misania.renter.house.RenewContractActivity
import com.misania.renter.house.RenewDetailActivity
import com.misania.renter.house.ReplaceDetailActivity
import com.misania.renter.house.SelectActivity
import com.misania.renter.house.SignConfirmInfoActivity
import com.misania.renter.house.SignContractActivity
import com.misania.renter.model.house.HouseIntentParams
import org.jetbrains.anko.startActivity

object ActivityHelper {
    /**
     * A houseType of 2 opens ApartmentTypeActivity with layoutCode, and any other value opens
     * DisperseDetailActivity with houseCode. A null code for the chosen branch opens nothing, and
     * the other code is never used in its place: houseType 2 with a null layoutCode does nothing
     * even when houseCode is set.
     */
    fun Activity.openHouseDetail(houseType: Int, layoutCode: String?, houseCode: String?) {
        if (houseType == 2) {
            layoutCode?.let { code ->
                ApartmentTypeActivity.open(this, code)
            }
        } else {
            houseCode?.let { code ->
                DisperseDetailActivity.open(this, code)
            }
        }

    }

    fun View.openHouseDetail(houseType: Int, layoutCode: String?, houseCode: String?) {
        ViewUtils.getActivity(this).openHouseDetail(houseType, layoutCode, houseCode)
    }

    fun Activity.openService() {
        startActivity<ServiceActivity>()
    }

    fun View.openService() {
        // This starts ServiceActivity on the resolved Activity directly instead of through
        // Activity.openService, with the same result: no extras.
        ViewUtils.getActivity(this).startActivity<ServiceActivity>()
    }


    fun View.openApartment(layoutCode: String?) {
        ViewUtils.getActivity(this).openApartment(layoutCode)
    }

    fun Activity.openApartment(layoutCode: String?) {
        // Unlike openHouseDetail, this passes a null layoutCode straight through.
        ApartmentTypeActivity.open(this, layoutCode)
    }

    fun View.openDisperse(houseCode: String?) {
        ViewUtils.getActivity(this).openDisperse(houseCode)
    }

    fun Activity.openDisperse(houseCode: String?) {
        DisperseDetailActivity.open(this, houseCode)
    }

    fun Activity.openAppointment(params: HouseIntentParams) {
        // The whole HouseIntentParams goes as one extra under common_key, the same key that
        // openSignInfo and openSignContract use.
        startActivity<AppointmentActivity>("common_key" to params)
    }

    fun View.openAppointment(params: HouseIntentParams) {
        ViewUtils.getActivity(this).openAppointment(params)
    }

    fun View.openSignInfo(params: HouseIntentParams) {
        ViewUtils.getActivity(this).openSignInfo(params)
    }

    fun Activity.openSignInfo(params: HouseIntentParams) {
        startActivity<SignConfirmInfoActivity>("common_key" to params)
    }

    fun View.openSignContract(params: HouseIntentParams) {
        ViewUtils.getActivity(this).openSignContract(params)
    }

    fun Activity.openSignContract(params: HouseIntentParams) {
        startActivity<SignContractActivity>("common_key" to params)
    }

    /*****************************Bill*********************************/

    fun Activity.openBillDetail(contract_code: String, billType: Int) {
        // On the contract route the code goes under common_key and billType under common_key_3.
        // The bill-code overloads below set only common_key_2, so the two routes leave different
        // keys set.
        startActivity<BillDetailActivity>("common_key" to contract_code, "common_key_3" to billType)
    }

    fun Fragment.openBillDetail(contract_code: String, billType: Int) {
        // The fragment must be attached, because activity!! throws when it has no host activity.
        activity!!.openBillDetail(contract_code, billType)
    }

    fun View.openBillDetail(contract_code: String, billType: Int) {
        ViewUtils.getActivity(this).openBillDetail(contract_code, billType)
    }


    fun View.openBillDetail(bill_code: String) {
        ViewUtils.getActivity(this).startActivity<BillDetailActivity>("common_key_2" to bill_code)
    }

    fun Activity.openBillDetail(bill_code: String) {
        startActivity<BillDetailActivity>("common_key_2" to bill_code)
    }

    fun Activity.openBalanceWithdrawActivity(accountBalance: Double) {
        // The balance is sent as a Double under BalanceWithdrawActivity.ACCOUNT_BALANCE rather
        // than under a shared common key.
        startActivity<BalanceWithdrawActivity>(BalanceWithdrawActivity.ACCOUNT_BALANCE to accountBalance)
    }

    fun Fragment.openBalanceWithdrawActivity(accountBalance: Double) {
        activity!!.openBalanceWithdrawActivity(accountBalance)
    }

    fun View.openBalanceWithdrawActivity(accountBalance: Double) {
        ViewUtils.getActivity(this).openBalanceWithdrawActivity(accountBalance)
    }


    /**********Plain-function forms with the receiver first, as the callers write them**********/

    @JvmName("openHouseDetailOf")
    fun openHouseDetail(act: Activity, houseType: Int, layoutCode: String?, houseCode: String?) =
            act.openHouseDetail(houseType, layoutCode, houseCode)

    @JvmName("openHouseDetailOf")
    fun openHouseDetail(view: View, houseType: Int, layoutCode: String?, houseCode: String?) =
            view.openHouseDetail(houseType, layoutCode, houseCode)

    @JvmName("openServiceOf")
    fun openService(act: Activity) = act.openService()

    @JvmName("openServiceOf")
    fun openService(view: View) = view.openService()

    @JvmName("openApartmentOf")
    fun openApartment(view: View, layoutCode: String?) = view.openApartment(layoutCode)

    @JvmName("openDisperseOf")
    fun openDisperse(act: Activity, houseCode: String?) = act.openDisperse(houseCode)

    @JvmName("openAppointmentOf")
    fun openAppointment(view: View, params: HouseIntentParams) = view.openAppointment(params)

    @JvmName("openSignInfoOf")
    fun openSignInfo(view: View, params: HouseIntentParams) = view.openSignInfo(params)

    @JvmName("openSignContractOf")
    fun openSignContract(act: Activity, params: HouseIntentParams) = act.openSignContract(params)

    @JvmName("openBillDetailOf")
    fun openBillDetail(act: Activity, contract_code: String, billType: Int) = act.openBillDetail(contract_code, billType)

    @JvmName("openBillDetailOf")
    fun openBillDetail(fragment: Fragment, contract_code: String, billType: Int) =
            fragment.openBillDetail(contract_code, billType)

    @JvmName("openBillDetailOf")
    fun openBillDetail(view: View, contract_code: String, billType: Int) = view.openBillDetail(contract_code, billType)

    @JvmName("openBillDetailOf")
    fun openBillDetail(act: Activity, bill_code: String) = act.openBillDetail(bill_code)

    @JvmName("openBillDetailOf")
    fun openBillDetail(view: View, bill_code: String) = view.openBillDetail(bill_code)

    @JvmName("openBalanceWithdrawActivityOf")
    fun openBalanceWithdrawActivity(act: Activity, accountBalance: Double) = act.openBalanceWithdrawActivity(accountBalance)

}

/*
 * Top-level navigation extensions for the checkout, renewal, house-selection, replacement and
 * apartment-detail screens. Each one resolves the host Activity from a View through
 * ViewUtils.getActivity, or uses the Activity directly, and starts the target screen with
 * string-keyed extras.
 */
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
