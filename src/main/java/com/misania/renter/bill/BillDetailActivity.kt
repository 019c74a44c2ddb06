/*
 * Shows one bill's details and lets the renter pick a coupon and use their balance before paying.
 * onCreate calls getBillInfo, which loads the bill; its response fills the page and then starts
 * the coupon, balance and pay-button setup. The coupon lookup, the coupon list result and the
 * balance checkbox all update the shared fields discountAmount, couponId, available_balance and
 * useBalance. Each of these then calls refreshPay, which recomputes the amount due from waitToPay.
 * The pay button reads those fields when it is clicked and passes them to PayActivity.
 */
package com.misania.renter.bill

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.displayImg
import com.tortavo.framework.util.setDrawable
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.StringChecker
import com.tortavo.framework.util.saveSpInt
import com.tortavo.framework.util.saveSpString
import com.tortavo.framework.net.SpConst
import com.misania.renter.R
import com.misania.renter.account.adapter.BillCouponListActivity
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.common.view.CommonCellView
import com.misania.renter.house.SignContractActivity
import com.misania.renter.main.MainActivity
import com.misania.renter.model.account.CouponData
import com.misania.renter.model.bill.BillDetail
import com.misania.renter.model.bill.PayRecord
import com.misania.renter.model.params.BillDetailParam
import com.misania.renter.model.params.PayParams
import com.braratro.framework.util.ActLifeCallback
import com.braratro.framework.util.CommonUtils
import com.braratro.framework.util.TimeUtils

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.android.synthetic.main.activity_bill_detail.*
import org.jetbrains.anko.intentFor

class BillDetailActivity : BaseActivity() {

    /**
     * Set only when the balance service reports a positive balance; otherwise it stays 0.0, and
     * the balance block is hidden.
     */
    var available_balance: Double = 0.0 //userBalance
    /**
     * Set from either the automatic coupon lookup or the coupon list result, whichever arrives
     * last.
     */
    var discountAmount: Double = 0.0   // 优惠
    /**
     * Changed only by the use_balance checkbox. Its listener is attached in initView, which runs
     * only once a positive balance is known.
     */
    private var useBalance: Boolean = false    // 是否使用余额
    /**
     * Stays 0 when no coupon is found; that 0 is then passed to PayParams as is.
     */
    private var couponId: Long = 0  //最优优惠券ID
    /**
     * Copied from the bill's wait_to_pay in setData; every recalculation in refreshPay starts from
     * it.
     */
    private var waitToPay: Double = 0.0    //待支付

    companion object {
        // 首期类型
        const val PAY_FROM_FIRST_BILL = 0
        // 续费账单
        const val PAY_FROM_RENEW_BILL = 1
        // 支付账单
        const val PAY_FROM_BILL = 2
        // 退房账单
        const val PAY_FROM_CHECKOUT = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_detail)
        setPageTitle("账单详情")
        getBillInfo()

    }

    /**
     * @param billDetail 账单
     *
     */
    private fun savePageType(billDetail: BillDetail) {
        // The bill_code and contract_code values are forced non-null with !!, so a bill missing
        // either one throws here.
        val bill = billDetail.data
        saveSpString(SpConst.SP_PAY_FROM_VAL_CONTRACT, bill.contract_code!!)
        saveSpString(SpConst.SP_PAY_FROM_VAL_BILL, bill.bill_code!!)
        // bill_type 1 is split by contract_type: 2 gives RENEW and 1 gives FIRST. Any other
        // contract_type, like every bill_type other than 1 or 3, falls through to PAY_FROM_BILL.
        if (bill.bill_type == 1 && bill.contract_type == 2) {
            saveSpInt(SpConst.SP_PAY_FROM, PAY_FROM_RENEW_BILL)
        } else if (bill.bill_type == 1 && bill.contract_type == 1) {
            saveSpInt(SpConst.SP_PAY_FROM, PAY_FROM_FIRST_BILL)
        } else if (bill.bill_type == 3) {
            saveSpInt(SpConst.SP_PAY_FROM, PAY_FROM_CHECKOUT)
        } else {
            saveSpInt(SpConst.SP_PAY_FROM, PAY_FROM_BILL)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        use_balance.setOnCheckedChangeListener { _, isChecked ->
            useBalance = isChecked
            refreshPay()
        }
    }

    /**
     * Writes the amount due into tv_bill_amount. Example with balance on: waitToPay 500, discount
     * 20, balance 100 gives 380, rounded half-up to two places and shown as "¥380.0". With balance
     * 600 the difference is -120, so "¥0.00" is shown.
     */
    private fun refreshPay() {
        if (useBalance) {
            val remaining = waitToPay - discountAmount - available_balance
            // This check is done in Double; only the positive case is recomputed with BigDecimal
            // and rounded.
            if (remaining <= 0) {
                tv_bill_amount.text = "¥0.00"
            } else {
                val sub1 =
                        BigDecimal(waitToPay).subtract(BigDecimal(discountAmount))
                val sub2 = sub1.subtract(BigDecimal(available_balance))
                val amount = sub2.setScale(2, RoundingMode.HALF_UP).toDouble()

                tv_bill_amount.text = "¥$amount"
            }
        } else {
            // Without balance, only the coupon discount is subtracted. For example, 500 - 20 is
            // shown as "¥480.0".
            val sub1 = BigDecimal(waitToPay).subtract(BigDecimal(discountAmount))
            val amount = sub1.setScale(2, RoundingMode.HALF_UP).toDouble()
            tv_bill_amount.text = "¥$amount"
        }

    }

    @SuppressLint("SetTextI18n")
    private fun getCoupon(billCode: String) {
        val service = NetManager.getInstance().create(AJService::class.java)
        // Only a coupon with a positive id is taken. It also sets discountAmount and refreshes the
        // total, so the best coupon is applied without the user having to pick one.
        service.getCouponForBill(mapOf("bill_code" to billCode)).proxyNet(
            {
            },
            {
                if (it.data == null || it.data.id <= 0) {
                    view_coupon.mVal = "暂无优惠券"
                } else {
                    couponId = it.data.id
                    discountAmount = it.data.amount
                    view_coupon.mVal = "¥-$discountAmount"
                    refreshPay()
                }
            }
        )

    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is the one initCoupon uses when it opens BillCouponListActivity.
        if (requestCode == BillCouponListActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val couponData: CouponData? = data?.getParcelableExtra("common_key")
            if (couponData == null) throw NullPointerException()
            couponId = couponData.id
            discountAmount = couponData.amount
            // An amount of exactly 0.0 is shown as the "no coupon" choice, but its id is still
            // stored in couponId.
            if (discountAmount == 0.0) {
                view_coupon.mVal = "不使用优惠券"
            } else {
                view_coupon.mVal = "-¥${couponData.amount}"
            }
            refreshPay()
        }
    }


    private fun getBalance() {
        val service = NetManager.getInstance().create(AJService::class.java)
        service.getBalance().proxyNet(
            {

            }, {
                // The balance row and the checkbox listener appear only for a positive balance.
                // The text shows the raw Double formatted with %s.
                if (it.data.available_balance > 0) {
                    balance_cl.visibility = View.VISIBLE
                    available_balance = it.data.available_balance
                    tv_balance.text = String.format("您有余额¥%s可用于抵扣总额", it.data.available_balance)
                    initView()
                } else {
                    balance_cl.visibility = View.GONE
                }
            }
        )
    }


    private fun getBillInfo() {
        showLoading()
        val service = NetManager.getInstance().create(AJService::class.java)
        // The bill code, an int type (default 1) and a second string are read from the launching
        // intent under the common_key extras.
        val param = BillDetailParam(
            intent.getStringExtra("common_key"),
            intent.getIntExtra("common_key_3", 1),
            intent.getStringExtra("common_key_2")
        )
        service.getBillDetail(
            param
        ).proxyNet(
            {
                // Both callbacks hide the loading indicator. Only the second one receives the
                // BillDetail and fills the page.
                hiddenLoading()
            }, {
                hiddenLoading()
                // setData runs first because it sets waitToPay and the visibility of the coupon
                // and bill-type views. The later steps then show or hide their own blocks on top
                // of that.
                setData(it)
                use_balance.isEnabled = true
                initCoupon(it)
                initBalance(it)
                setPayEvent(it)
                savePageType(it)  //初始化账单类型
            }
        )


    }

    private fun initBalance(billDetail: BillDetail) {
        // Balance is offered only when flow_id is 0 and bill_status is 10; in every other case the
        // block is hidden.
        if (billDetail.data.flow_id == 0 && billDetail.data.bill_status == 10) {
            getBalance()
        } else {
            balance_cl.visibility = View.GONE
        }
    }

    private fun initCoupon(billDetail: BillDetail) {
        // bill_type 4 never gets a coupon row, which matches setData hiding view_coupon for that
        // type.
        if (billDetail.data.bill_status == 10 && billDetail.data.bill_type != 4) {
            view_coupon.visibility = View.VISIBLE
            getCoupon(billDetail.data.bill_code!!)
            view_coupon.setOnClickListener {
                startActivityForResult(
                    intentFor<BillCouponListActivity>(
                        "common_key" to billDetail.data.bill_code!!
                    ), BillCouponListActivity.REQUEST_CODE
                )
            }
        } else {
            view_coupon.visibility = View.GONE
        }
    }


    private fun setPayEvent(billInfo: BillDetail) {
        // useBalance and couponId are read when the button is clicked, so later checkbox or coupon
        // changes are included. This activity finishes after it starts PayActivity.
        btn_pay.setOnClickListener {
            startActivity(
                intentFor<PayActivity>(
                    "common_key" to PayParams(
                        useBalance,
                        billInfo.data.bill_code!!,
                        couponId
                    )
                )
            )
            finish()
        }
    }

    private fun setData(billDetail: BillDetail) {
        val data = billDetail.data
        // house_info is required here, and the code throws if it is null.
        val info = data.house_info!!

        iv_pic.displayImg(CommonUtils.getImgUrlFromList(info.show_imgs))

        tv_location.text = info.community_addr

        //info
        tv_config.text =
            "%s室 %s厅 %s卫 朝%s %s/%s层 %s㎡起".format(
                info.room_num,
                info.hall_num, info.toilet_num,
                info.orientate_name, info.current_floor, info.total_floor, CommonUtils.getDoubleLimit(info.area_num)
            )
        tv_store.text = info.house_name
        // A positive rental is shown as the price; otherwise the house's min_price is used for
        // both arguments.
        if (data.rental > 0) {
            tv_price.text = CommonUtils.getPrice(data.rental, data.rental)
        } else {
            data.house_info?.let {
                tv_price.text = CommonUtils.getPrice(data.house_info!!.min_price, data.house_info!!.min_price)
            }
        }

        // flow
        if (data.bill_type == 4) { //订金账单特殊
            view_coupon.visibility = View.GONE
            view_bill_date.visibility = View.GONE
            booking_ll.visibility = View.VISIBLE
            view_total_amount.visibility = View.GONE
            // The stored times are multiplied by 1000 before formatting; for example, 1500000000
            // becomes 1500000000000.
            cell_booking_time.mVal = TimeUtils.formatDate(data.booking_time * 1000)
            cell_presign_time.mVal = TimeUtils.formatDate(data.presign_time * 1000)
            // The refund time and amount are shown only for bill_type 4 bills with status 50.
            if (data.bill_status == 50) {
                return_ll.visibility = View.VISIBLE
                cell_return_time.mVal = TimeUtils.formatDate(data.refund_time * 1000)
                cell_return_amount.mVal = CommonUtils.getPrice(data.booking_amount)
            }
        } else {
            view_total_amount.visibility = View.VISIBLE
            view_bill_date.visibility = View.VISIBLE
            booking_ll.visibility = View.GONE
        }
        // The date range is set for every bill type, even when view_bill_date is hidden.
        view_bill_date.mVal =
            "${TimeUtils.formatDateToDay(data.start_time * 1000)}-${TimeUtils.formatDateToDay(data.end_time * 1000)}"

        // fees
        if (data.detail != null) {
            // Adds one CommonCellView per fee entry, in list order. Each entry's type_name must be
            // non-null.
            for (detail in data.detail!!) {
                val view = CommonCellView(this)
                view.mKey = detail.type_name!!
                view.mVal = CommonUtils.getPrice(detail.amount)
                fee_ll.addView(view)
            }
        }
        view_total_amount.mVal = CommonUtils.getPrice2f(data.payable_amount)
        //bill amount
        tv_bill_amount.text = CommonUtils.getPrice2f(data.wait_to_pay)
        // The label shows the server's amount first; refreshPay later overwrites it using this
        // stored value.
        waitToPay = data.wait_to_pay

        //部分支付
        if (data.bill_status == 20) {
            view_paid.mVal = CommonUtils.getPrice(data.paid_amount)
            view_to_pay.mVal = CommonUtils.getPrice(data.wait_to_pay)
            payed_ll.visibility = View.VISIBLE
        } else {
            payed_ll.visibility = View.GONE
        }

        //hide bottom
        if (data.bill_status == 10 || data.bill_status == 20)
            bottom_cl.visibility = View.VISIBLE
        else
            bottom_cl.visibility = View.GONE

        //金融
        if (!StringChecker.isEmpty(data.finance_name))
            view_finance.let {
                it.visibility = View.VISIBLE
                it.mVal = data.finance_name
            }

        // activity
        if (data.discount_amount != 0.0) {
            view_activity.visibility = View.VISIBLE
            view_activity.mVal = data.promotion_name
        }

        //initLog
        initPayLog(billDetail.data.payment_record)

        //tag
        when (data.bill_status) {
            30 -> {
                iv_tag.setDrawable(R.mipmap.ic_pay_success)
            }
            50 -> {
                if (data.bill_type==4) {
                    iv_tag.setDrawable(R.mipmap.ic_pay_refund)
                } else {
                    iv_tag.setDrawable(R.mipmap.ic_pay_success)
                }
            }
            70 -> {
                iv_tag.setDrawable(R.mipmap.ic_cancel_pay)
            }
        }
    }

    private fun initPayLog(payment_record: MutableList<PayRecord>?) {
        // The log is shown only when there are at least two records. The list itself is changed:
        // an empty PayRecord is inserted at index 0 before the real entries.
        if (ListChecker.isNotEmpty(payment_record)) {
            if (payment_record!!.size > 1) {
                pay_log.visibility = View.VISIBLE
                // The layout manager disables vertical scrolling, so the list does not scroll
                // inside its parent.
                pay_log.layoutManager = object : LinearLayoutManager(this@BillDetailActivity) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                payment_record.add(0, PayRecord())
                pay_log.adapter = PayLogAdapter().apply { setData(payment_record) }
            }
        }
    }

    override fun onBackPressed() {
        // When the previous activity was SignContractActivity, Back opens MainActivity instead of
        // the normal back action.
        if (ActLifeCallback.get().beforeAct is SignContractActivity) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            super.onBackPressed()
        }
    }

}
