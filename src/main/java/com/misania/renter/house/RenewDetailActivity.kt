/*
 * Shows an existing renewal request, loaded by the renew code in the "common_key" extra. When the
 * response arrives, initHouseInfo fills the house summary, adds one price row per fee built by
 * createPairs, and wires a link to the contract. otherInfo then fills in the renewal date and the
 * deposit and payment terms.
 */
package com.misania.renter.house

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.SpanUtils
import com.tortavo.framework.util.displayImg
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.common.view.CommonCellView
import com.misania.renter.contract.ContractDetailActivity
import com.misania.renter.model.contract.RenewDetailData
import com.braratro.framework.util.CommonUtils
import com.braratro.framework.util.TimeUtils
import kotlinx.android.synthetic.main.activity_renew_detail.*

class RenewDetailActivity : BaseActivity() {

    override var pageTitle: String? = "续约详情"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_renew_detail)
        getRenewDetail()
    }

    private fun getRenewDetail() {
        showLoading()
        NetManager.getInstance().create(AJService::class.java)
                .getRenewDetail(mapOf("renew_code" to intent.getStringExtra("common_key"))).proxyNet({
                    hiddenLoading()
                }) {
                    hiddenLoading()
                    initHouseInfo(it.data)
                    otherInfo(it.data)
                }
    }

    private fun otherInfo(renewDetail: RenewDetailData) {
        // renew_time is multiplied by 1000, so it is treated as seconds and converted to
        // milliseconds before being formatted to a day.
        cell_renew_date.setmVal(TimeUtils.formatDateToDay(renewDetail.renew_time * 1000))
        // With deposit_month 1 and payment_month 3, this shows " 押1付3".
        cell_payway.setmVal(String.format(" 押%s付%s", renewDetail.deposit_month, renewDetail.payment_month))
    }

    private fun initHouseInfo(renewDetail: RenewDetailData) {

        val house_info = renewDetail.house_info!!

        val configStr = String.format("%s室 %s厅 %s卫 朝%s %s/%s层 %s㎡起",
                house_info.room_num,
                house_info.hall_num,
                house_info.toilet_num,
                house_info.orientate_name,
                house_info.current_floor,
                house_info.total_floor,
                house_info.area_num)
        // 房源图片
        if (ListChecker.isNotEmpty(house_info.show_imgs)) {
            displayImg(iv_pic, house_info.show_imgs!![0])
        } else {
            displayImg(iv_pic, "")
        }

        // 房源配置
        tv_config.text = configStr

        // 小区地址
        tv_location.text = SpanUtils()
                .appendImage(R.mipmap.ic_small_location, 2)
                .append(house_info.community_addr!!)
                .create()

        // 房源名  小区名称 + 楼盘号 + 房间号
        tv_store.text = house_info.community_name + "  " + house_info.building_no + " 号  " + house_info.house_no

        // 租金
        tv_price.text = CommonUtils.getPrice(house_info.min_price, house_info.max_price)

        // Each pair becomes a CommonCellView whose label is the span and whose value is the amount
        // prefixed with ¥. Rows are added in array order: rent, service fee, network fee, deposit,
        // and the old deposit.
        createPairs(renewDetail).forEach {
            val cell = CommonCellView(this)
            cell.setmSpan(it.first)
            cell.setmVal("¥${it.second}")
            payment_ll.addView(cell)
        }

        // pay_sum is taken directly from the response and is not computed from the rows above.
        cell_payment.setmVal("¥${renewDetail.pay_sum}")

        cell_see_contract.setOnClickListener {
            startActivity(Intent(this, ContractDetailActivity::class.java).apply {
                putExtra("common_key", renewDetail.contract_code)
            })
        }

        // Only status 20 shows iv_flag; every other status hides it.
        iv_flag.visibility = if (renewDetail.renew_status == 20) View.VISIBLE else View.GONE
    }

    // Builds the five fee lines as (label, amount) pairs. Monthly fees are multiplied by
    // payment_month, and deposits by their own month counts.
    private fun createPairs(renewDetail: RenewDetailData): Array<Pair<SpannableStringBuilder, Double>> {
        // The label shows the rate and the number of months. For example, rental 2000 and
        // payment_month 3 read "租金（¥2000/月*3）", and rentalLine holds 6000.
        val rentalLabel = SpanUtils().append("租金").append("（¥${renewDetail.rental}/月*${renewDetail.payment_month}）")
                .setFontSize(12, true).create()
        val serviceFeeLabel = SpanUtils().append("服务费").append("（提供保洁维修等服务，按月收取）").setFontSize(12, true).create()
        val netFeeLabel = SpanUtils().append("网费").create()
        val depositLabel = SpanUtils().append("押金").create()
        val oldDepositLabel = SpanUtils().append("原合同押金可抵扣").create()

        val rentalLine = Pair<SpannableStringBuilder, Double>(rentalLabel, renewDetail.rental * renewDetail.payment_month)
        val serviceFeeLine = Pair<SpannableStringBuilder, Double>(serviceFeeLabel, renewDetail.service_fee * renewDetail.payment_month)
        // The network fee is also charged per payment month, like rent and the service fee.
        val netFeeLine = Pair<SpannableStringBuilder, Double>(netFeeLabel, renewDetail.net_fee * renewDetail.payment_month)
        val depositLine = Pair<SpannableStringBuilder, Double>(depositLabel, renewDetail.deposit * renewDetail.deposit_month)
        // The old contract's deposit, old_deposit times old_deposit_month, is listed as a positive
        // amount like the others; only its label marks it as deductible.
        val oldDepositLine = Pair<SpannableStringBuilder, Double>(oldDepositLabel, renewDetail.old_deposit * renewDetail.old_deposit_month)

        return arrayOf(rentalLine, serviceFeeLine, netFeeLine, depositLine, oldDepositLine)
    }

}
