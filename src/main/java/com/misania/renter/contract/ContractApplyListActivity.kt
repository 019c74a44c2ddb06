/*
 * Shows a paged list of the user's renew, change and checkout applications, loaded from
 * getApplyLogs through the refreshData and loadMoreData hooks of BaseListActivity. The adapter
 * uses each item's apply_type as its view type: 1 goes to initRenew, 2 to initChange and 4 to
 * initCheckoutItem, and each binder fills the row's text fields and sets a row tap keyed on
 * apply_code. Each of the three binders passes its hint text, round button and pay area to
 * initShowBtn. There, getShowBtnType decides whether the row offers paying a bill, viewing the
 * balance or checking out. Checkout rows also run amountHint first, which labels the fee area from
 * apply_status and the sign of total_amount.
 */
package com.misania.renter.contract

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tortavo.framework.model.Const
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.StringChecker
import com.misania.renter.R
import com.misania.renter.account.AccountBalanceActivity
import com.misania.renter.common.AJService
import com.misania.renter.common.ActivityHelper
import com.misania.renter.common.BaseListActivity
import com.misania.renter.common.openCheckout
import com.misania.renter.common.openCheckoutFromContract
import com.misania.renter.common.openRenew
import com.misania.renter.common.openReplaceDetail
import com.misania.renter.common.proxyNet
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.main.adapter.BasicMultipleAdapter
import com.misania.renter.model.common.PageParams
import com.misania.renter.model.contract.ApplyData
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.braratro.framework.util.TimeUtils
import org.jetbrains.anko.startActivity
import kotlin.math.abs

class ContractApplyListActivity : BaseListActivity<ApplyData>() {
    override var pageTitle: String? = "退换续记录"

    override fun getmAdapter(): BasicAdapter<ApplyData> {
        return object : BasicMultipleAdapter<ApplyData>() {
            /**
             * Only view types 1, 2 and 4 are bound. Rows of any other type inflate the fallback
             * layout and keep whatever it shows by default.
             */
            override fun bindItemView(viewType: Int, pos: Int, holder: BaseHolder<ApplyData>?, t: ApplyData) {
                when (viewType) {
                    1 -> {
                        initRenew(holder, t)
                    }
                    2 -> {
                        initChange(holder, t)
                    }
                    4 -> {
                        initCheckoutItem(holder, t)
                    }
                }
            }

            override fun getItemViewType(position: Int): Int {
                // The view type is the raw apply_type, so a new apply_type needs matching cases
                // here in getViewIdByType and in bindItemView, or it falls through to the fallback
                // layout.
                return mList?.get(position)!!.apply_type
            }

            override fun getViewIdByType(viewType: Int): Int {
                return when (viewType) {
                    1 -> R.layout.item_apply_renew_layout
                    2 -> R.layout.item_apply_change_layout
                    4 -> R.layout.item_apply_checkout_layout
                    else -> R.layout.item_view_fake
                }
            }
        }
    }

    private fun initRenew(holder: BaseHolder<ApplyData>?, t: ApplyData) {
        val itemView = holder!!.itemView
        val renewTagView = itemView.findViewById<TextView>(R.id.renew_tag)
        renewTagView.text = Const.applyTypeString(t.apply_type)
        val renewCodeView = itemView.findViewById<TextView>(R.id.renew_code)
        renewCodeView.text = t.apply_code
        val renewStateView = itemView.findViewById<TextView>(R.id.renew_state)
        renewStateView.text = t.applyStatusString()
        val renewHouseNameView = itemView.findViewById<TextView>(R.id.renew_house_name)
        renewHouseNameView.text = t.house_name
        val renewCheckoutDateView = itemView.findViewById<TextView>(R.id.renew_checkout_date)
        // Both timestamps are multiplied by 1000 before formatting, so a stored 86400 reaches
        // TimeUtils as 86400000.
        renewCheckoutDateView.text = TimeUtils.formatDateToDay(t.end_time * 1000)
        val renewToDateView = itemView.findViewById<TextView>(R.id.renew_to_date)
        renewToDateView.text = TimeUtils.formatDateToDay(t.new_end_time * 1000)

        val renewTvHint = itemView.findViewById<TextView>(R.id.renew_tv_hint)
        val button = itemView.findViewById<QMUIRoundButton>(R.id.renew_show_btn)
        val layout = itemView.findViewById<LinearLayout>(R.id.renew_pay_ll)
        initShowBtn(t, renewTvHint, button, layout)
        // The tap opens the renew detail only when apply_code is non-empty; otherwise the tap is
        // ignored.
        itemView.setOnClickListener {
            if (!StringChecker.isEmpty(t.apply_code)) {
                itemView.openRenew(t.apply_code!!)
            }
        }
    }

    private fun initChange(holder: BaseHolder<ApplyData>?, t: ApplyData) {
        val itemView = holder!!.itemView
        val changeCodeView = itemView.findViewById<TextView>(R.id.change_code)
        changeCodeView.text = t.apply_code
        val changeTagView = itemView.findViewById<TextView>(R.id.change_tag)
        changeTagView.text = Const.applyTypeString(t.apply_type)
        val changeStateView = itemView.findViewById<TextView>(R.id.change_state)
        changeStateView.text = t.applyStatusString()
        val changeCurrHouseView = itemView.findViewById<TextView>(R.id.change_curr_house)
        changeCurrHouseView.text = t.house_name
        val changeToHouseView = itemView.findViewById<TextView>(R.id.change_to_house)
        changeToHouseView.text = t.new_house_name
        val changeApplyDateView = itemView.findViewById<TextView>(R.id.change_apply_date)
        // Change rows show the apply_time, not an end date.
        changeApplyDateView.text = TimeUtils.formatDateToDay(t.apply_time * 1000)

        val changeTvHint = itemView.findViewById<TextView>(R.id.change_tv_hint)
        val button = itemView.findViewById<QMUIRoundButton>(R.id.change_show_btn)
        val layout = itemView.findViewById<LinearLayout>(R.id.change_pay_ll)
        initShowBtn(t, changeTvHint, button, layout)

        itemView.setOnClickListener {
            if (!StringChecker.isEmpty(t.apply_code)) {
                // A change row whose button type is 3 opens the checkout screen for the same
                // apply_code, matching the checkout button that initShowBtn shows for that type.
                // Every other change row opens the replace detail.
                if (t.getShowBtnType() == 3) {
                    itemView.openCheckout(t.apply_code!!)
                } else {
                    itemView.openReplaceDetail(t.apply_code!!)
                }
            }
        }

    }

    private fun initCheckoutItem(holder: BaseHolder<ApplyData>?, t: ApplyData) {
        val itemView = holder!!.itemView
        val checkoutCodeView = itemView.findViewById<TextView>(R.id.checkout_code)
        checkoutCodeView.text = t.apply_code
        val checkoutTagView = itemView.findViewById<TextView>(R.id.checkout_tag)
        checkoutTagView.text = Const.applyTypeString(t.apply_type)
        val checkoutStateView = itemView.findViewById<TextView>(R.id.checkout_state)
        checkoutStateView.text = t.applyStatusString()
        val checkoutHouseNameView = itemView.findViewById<TextView>(R.id.checkout_house_name)
        checkoutHouseNameView.text = t.house_name
        val checkoutOriginalDateView = itemView.findViewById<TextView>(R.id.checkout_original_date)
        // The original end date comes from end_time and the apply date from apply_time, both
        // scaled by 1000 as in initRenew.
        checkoutOriginalDateView.text = TimeUtils.formatDateToDay(t.end_time * 1000)
        val checkoutApplyDateView = itemView.findViewById<TextView>(R.id.checkout_apply_date)
        checkoutApplyDateView.text = TimeUtils.formatDateToDay(t.apply_time * 1000)

        // The fee area is set before the buttons, and it exists only in the checkout layout, so
        // amountHint must not be called from the renew or change binders.
        amountHint(itemView, t)

        val checkoutTvHint = itemView.findViewById<TextView>(R.id.checkout_tv_hint)
        val button = itemView.findViewById<QMUIRoundButton>(R.id.checkout_show_btn)
        val layout = itemView.findViewById<LinearLayout>(R.id.checkout_pay_ll)
        initShowBtn(t, checkoutTvHint, button, layout)

        itemView.setOnClickListener {
            if (!StringChecker.isEmpty(t.apply_code)) {
                itemView.openCheckout(t.apply_code!!)
            }
        }
    }

    /**
     * 费用区域的提示语
     */
    private fun amountHint(itemView: View, t: ApplyData) {
        // Statuses 10 and 15 use estimated labels, 20 uses due labels, 30 uses settled labels and
        // 40 hides the area. Any other status leaves the area's visibility as the view already had
        // it.
        if (t.apply_status == 10 || t.apply_status == 15) {
            itemView.findViewById<ConstraintLayout>(R.id.checkout_amount_cl).visibility = View.VISIBLE
            // A positive total_amount is labelled as money returned to the user, and zero or
            // negative as money to pay. For example, status 20 with -120 shows 应付费用.
            if (t.total_amount > 0) {
                itemView.findViewById<TextView>(R.id.checkout_tv_amount_hint).text = "预计应退费用："
            } else {
                itemView.findViewById<TextView>(R.id.checkout_tv_amount_hint).text = "预计支付费用："
            }
        } else if (t.apply_status == 20) {
            itemView.findViewById<ConstraintLayout>(R.id.checkout_amount_cl).visibility = View.VISIBLE
            if (t.total_amount > 0) {
                itemView.findViewById<TextView>(R.id.checkout_tv_amount_hint).text = "应退费用："
            } else {
                itemView.findViewById<TextView>(R.id.checkout_tv_amount_hint).text = "应付费用："
            }
        } else if (t.apply_status == 30) {
            itemView.findViewById<ConstraintLayout>(R.id.checkout_amount_cl).visibility = View.VISIBLE
            if (t.total_amount > 0) {
                itemView.findViewById<TextView>(R.id.checkout_tv_amount_hint).text = "已退费用："
            } else {
                itemView.findViewById<TextView>(R.id.checkout_tv_amount_hint).text = "已付费用："
            }
        } else if (t.apply_status == 40) {
            itemView.findViewById<ConstraintLayout>(R.id.checkout_amount_cl).visibility = View.GONE
        }
        // The amount is written for every status, even when the area is hidden, and the sign is
        // dropped, so -120 shows as ¥120 and the label alone tells refund from payment.
        itemView.findViewById<TextView>(R.id.checkout_tv_amount).text = "¥" + abs(t.total_amount)

    }

    /**
     * 显示按钮和底部提示语
     */
    private fun initShowBtn(t: ApplyData, tvHint: TextView, showBtn: QMUIRoundButton, payLl: View) {
        // Type 1 offers payment, 2 opens the account balance and 3 offers checkout of the current
        // room. Any other type hides the pay area. The button listener is replaced on every bind,
        // so it always acts on the current t.
        when (t.getShowBtnType()) {
            1 -> {
                tvHint.text = getString(R.string.apply_pay)
                showBtn.text = "立即支付"
                payLl.visibility = View.VISIBLE
                showBtn.setOnClickListener {
                    // Renew and change rows open the bill of the new contract with mode 1;
                    // checkout rows open the current contract's bill with mode 3. A renew or
                    // change row without new_contract_code, or a checkout row without
                    // contract_code, does nothing on tap.
                    if (t.apply_type == 2 || t.apply_type == 1) {
                        if (!StringChecker.isEmpty(t.new_contract_code)) {
                            // Renew and change bills are opened from new_contract_code with mode
                            // 1, while checkout bills use contract_code with mode 3.
                            ActivityHelper.openBillDetail(this, t.new_contract_code!!, 1)
                        }
                    } else if (t.apply_type == 4 && !StringChecker.isEmpty(t.contract_code)) {
                        ActivityHelper.openBillDetail(this, t.contract_code!!, 3)
                    }
                }
            }
            2 -> {
                tvHint.text = getString(R.string.apply_amount)
                // The balance button does not depend on any field of t and always opens
                // AccountBalanceActivity.
                payLl.visibility = View.VISIBLE
                showBtn.text = "查看余额"
                showBtn.setOnClickListener {
                    startActivity<AccountBalanceActivity>()
                }
            }
            3 -> {
                tvHint.text = getString(R.string.apply_checkout)
                showBtn.text = "当前客房退房"
                payLl.visibility = View.VISIBLE
                showBtn.setOnClickListener {
                    // A row without contract_code does nothing on tap.
                    if (!StringChecker.isEmpty(t.contract_code)) {
                        // The checkout is started from the contract_code of the current contract,
                        // not from apply_code as the row tap does.
                        it.openCheckoutFromContract(t.contract_code!!)
                    }
                }
            }
            else -> {
                // Only visibility is reset here. The hint, button text and listener keep what an
                // earlier bind set, but they stay out of sight while the area is gone.
                payLl.visibility = View.GONE
            }
        }
    }

    override fun refreshData() {
        // The request uses the page and pageSize that BaseListActivity currently holds. A failure
        // goes to refreshFail and a success hands it.data to refreshLogic, which replaces the
        // list.
        NetManager.getInstance().create(AJService::class.java)
                .getApplyLogs(
                        PageParams(page, pageSize)
                ).proxyNet(
                        {
                            refreshFail()
                        },
                        {
                            refreshLogic(it.data)
                        })
    }

    override fun loadMoreData() {
        // The request is the same as in refreshData. Which page is fetched depends on the page
        // value at call time, and errors are passed to loadMoreErr while results go to
        // loadMoreLogic to be appended.
        NetManager.getInstance().create(AJService::class.java)
                .getApplyLogs(
                        PageParams(page, pageSize)
                ).proxyNet(
                        {
                            loadMoreErr(it)
                        },
                        {
                            loadMoreLogic(it.data)
                        })
    }
}
