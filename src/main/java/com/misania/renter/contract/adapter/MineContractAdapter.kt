/*
 * Binds one contract row in a list: it fills in the code, image, date range, rent, house name,
 * status text and a first-payment deadline hint, then sets up the pay area and the change,
 * checkout and renew buttons. bindItemView sets the visible state, and setBtnState sets the button
 * labels and enabled flags from the contract's checkout, replace and renew codes. Click listeners
 * made at bind time capture the bound Contract, so each tap acts on that row's data.
 */
package com.misania.renter.contract.adapter

import android.content.Intent
import android.view.View

import com.tortavo.framework.model.Const
import com.tortavo.framework.util.displayImg
import com.tortavo.framework.util.ResourceUtils
import com.tortavo.framework.util.StringChecker
import com.tortavo.framework.util.ViewUtils
import com.misania.renter.R
import com.misania.renter.contract.ContractDetailActivity
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.contract.Contract
import com.misania.renter.common.ActivityHelper
import com.misania.renter.common.openReplaceDetail
import com.misania.renter.common.openCheckout
import com.misania.renter.common.openCheckoutFromContract
import com.misania.renter.common.openRenew
import com.misania.renter.common.openSelectHouse
import com.braratro.framework.util.CommonUtils
import com.braratro.framework.util.TimeUtils
import kotlinx.android.synthetic.main.item_mine_contract.view.*

class MineContractAdapter : BasicAdapter<Contract>(R.layout.item_mine_contract) {


    // holder is force-unwrapped, so a null holder throws before any view is touched.
    override fun bindItemView(pos: Int, holder: BaseHolder<Contract>?, t: Contract) {
        holder!!.itemView.tv_code.text = "合同编号：${t.contract_code}"
        holder.itemView.iv_pic.displayImg(t.house_img)
        // Both times are multiplied by 1000 before formatting and joined with a hyphen. For
        // example, a start_time of 5 reaches the formatter as 5000.
        holder.itemView.tv_date.text = TimeUtils.formatDateToDay(t.start_time * 1000) + "-" + TimeUtils.formatDateToDay(t.end_time * 1000)
        holder.itemView.tv_price.text = CommonUtils.getPrice(t.rental)
        holder.itemView.tv_store.text = t.house_name
        // Only status 60 gets color_c5; every other status gets color_c3. Both branches set a
        // color, so a reused view never keeps the last row's color.
        if (t.contract_status == 60) {
            holder.itemView.tv_state.setTextColor(ResourceUtils.getColor(R.color.color_c5))
        } else {
            holder.itemView.tv_state.setTextColor(ResourceUtils.getColor(R.color.color_c3))
        }

        holder.itemView.tv_state.text = Const.contractStatusString(t.contract_status)
        //如果有首次支付账单（第一个账单），则有支付截止日期
        if (t.latest_pay_time > 0) {
            holder.itemView.tv_hint.visibility = View.VISIBLE
            holder.itemView.tv_hint.text = "请在${TimeUtils.formatDate(t.latest_pay_time * 1000)}之前完成首账单支付，否则合同将自动关闭"
        } else {
            holder.itemView.tv_hint.visibility = View.GONE

        }

        // Decides which action area shows. Statuses 10 and 20 both show pay_ll and differ only in
        // the pay label. Status 40 shows btn_cl instead, and any other status hides both.
        when (t.contract_status) {
            10 -> {
                holder.itemView.pay_ll.visibility = View.VISIBLE
                holder.itemView.btn_cl.visibility = View.GONE
                holder.itemView.pay.text = "立即支付"
            }
            20 -> {
                holder.itemView.pay_ll.visibility = View.VISIBLE
                holder.itemView.btn_cl.visibility = View.GONE
                holder.itemView.pay.text = "继续支付"
            }
            40 -> {
                holder.itemView.pay_ll.visibility = View.GONE
                holder.itemView.btn_cl.visibility = View.VISIBLE
            }
            else -> {
                holder.itemView.pay_ll.visibility = View.GONE
                holder.itemView.btn_cl.visibility = View.GONE

            }
        }

        // Labels and enabled flags come from setBtnState. The listeners below still decide what to
        // open from the same codes on each tap.
        setBtnState(holder.itemView, t)
        // This mirrors setBtnState's replace branch. A replace record with status 20 starts
        // checkout by contract code, and any other replace record opens its detail. With no
        // replace code, the contract code and end time are saved before the house picker opens.
        holder.itemView.change_btn.setOnClickListener {
            if (!StringChecker.isEmpty(t.replace_code)) {
                //换房申请状态为20时，用合同编号发起退租
                if (t.replace_status == 20) {
                    holder.itemView.openCheckoutFromContract(t.contract_code!!)
                    //否则打开换房详情
                } else {
                    holder.itemView.openReplaceDetail(t.replace_code!!)
                }
            } else {
                //没有换留记录才能直接换房
                CommonUtils.saveContractInfo(t.contract_code!!, t.end_time)
                holder.itemView.openSelectHouse(t.house_no!!)

            }

        }

        // An existing checkout code opens that checkout. Otherwise a new checkout starts from the
        // contract code.
        holder.itemView.checkout_btn.setOnClickListener {
            if (!StringChecker.isEmpty(t.checkout_code)) {
                holder.itemView.openCheckout(t.checkout_code!!)
            } else {
                //合同里面可以进来的，都是没有发起退房流程的
                holder.itemView.openCheckoutFromContract(t.contract_code!!)
            }
        }
        // With no renew code, renewal starts from the contract code, house code and end time.
        // Otherwise the existing renewal opens by its code.
        holder.itemView.renew_btn.setOnClickListener {
            if (StringChecker.isEmpty(t.renew_code))
                holder.itemView.openRenew(t.contract_code, t.house_code, t.end_time)
            else
                holder.itemView.openRenew(t.renew_code!!)
        }
        // The tap does nothing when the contract code is empty. Otherwise the bill detail opens
        // with the contract code and the argument 1.
        holder.itemView.pay.setOnClickListener {
            if (!StringChecker.isEmpty(t.contract_code)) {
                ActivityHelper.openBillDetail(holder.itemView, t.contract_code!!, 1)
            }
        }

        // The whole row opens ContractDetailActivity, passing the contract code under
        // "common_key".
        holder.itemView.setOnClickListener {
            val intent = Intent(ViewUtils.getActivity(it), ContractDetailActivity::class.java)
            intent.putExtra("common_key", t.contract_code)
            ViewUtils.getActivity(it).startActivity(intent)
        }
    }


    // Checks run in a fixed priority: checkout code, then replace code, then renew code, then
    // none. Only the first non-empty one decides the result. Each branch sets all three enabled
    // flags, and every branch except the replace branch also sets all three labels.
    private fun setBtnState(view: View, t: Contract) {
        if (!StringChecker.isEmpty(t.checkout_code)) {
            //说明已经提出退房
            view.checkout_btn.text = "退租详情"
            view.renew_btn.text = "续约"
            view.change_btn.text = "换房"
            view.checkout_btn.isEnabled = true
            view.change_btn.isEnabled = false
            view.renew_btn.isEnabled = false

        } else if (!StringChecker.isEmpty(t.replace_code)) {
            //说明有换留申请
            if (t.replace_status == 20) {
                view.change_btn.text = "换房退租"
                view.renew_btn.text = "续约"

                view.renew_btn.isEnabled = true
            } else {
                view.change_btn.text = "换房详情"
                view.renew_btn.text = "续约"
                view.renew_btn.isEnabled = false

            }
            view.checkout_btn.text = "退租"
            view.change_btn.isEnabled = true
            view.checkout_btn.isEnabled = false

        } else if (!StringChecker.isEmpty(t.renew_code)) {
            //说明有续约申请
            view.renew_btn.text = "续约详情"
            view.checkout_btn.text = "退租"
            view.change_btn.text = "换房"
            view.renew_btn.isEnabled = true
            view.checkout_btn.isEnabled = false
            view.change_btn.isEnabled = false

        } else {
            view.renew_btn.text = "续约"
            view.change_btn.text = "换房"
            view.checkout_btn.text = "退租"

            // With no pending request, renewal is allowed only when reach_renew_time is true.
            // Checkout and change are always enabled in this case.
            view.renew_btn.isEnabled = t.reach_renew_time
            view.checkout_btn.isEnabled = true
            view.change_btn.isEnabled = true
        }
    }

}
