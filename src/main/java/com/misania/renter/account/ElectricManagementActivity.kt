/*
 * Shows a renter's electricity account for one house at a time. On create it fetches the houses
 * under electricity management. A non-empty list builds the filter, selects the first house and
 * loads that house's details. Each later pick in the filter stores the picked house code and loads
 * details again. Those details feed initView, which switches between the normal and the
 * low-balance display, shows this month's usage and fills a history list. houseCode is shared
 * state, read by the detail request, by refreshPage and by the recharge button.
 */
package com.misania.renter.account

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.intreface.ICallback
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.ToastUtils
import com.tortavo.framework.util.getResColor
import com.misania.renter.R
import com.misania.renter.account.adapter.UsedElectricHistoryAdapter
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.model.account.ElectricManageHouseData
import com.misania.renter.model.account.ElectricManageHouseList
import com.misania.renter.model.account.ElectricManagePatams
import com.misania.renter.model.account.EveryElectricInfo
import com.misania.renter.model.account.HouseElectricInfo
import kotlinx.android.synthetic.main.activity_electric_management.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class ElectricManagementActivity : BaseActivity() {
    /**
     * Null until the house list has loaded, then the code of the house selected in the filter.
     */
    var houseCode: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_electric_management)
        setPageTitle("用电管理")
        loadElectricManageHouseList()
    }

    var adapter: UsedElectricHistoryAdapter? = null

    /**
     * Reloads only the details of the current houseCode, not the house list.
     */
    override fun refreshPage() {
        loadElectricManageInfo()
    }

    /**
     * 初始化筛选
     */
    private fun initFilterView(data: ElectricManageHouseList) {
        electric_filter.initView(object : ICallback<ElectricManageHouseData> {
            override fun onCall(data: ElectricManageHouseData) {
                houseCode = data.house_code
                loadElectricManageInfo()
            }
        }, data.data)
        // The caller only arrives here with a non-empty list, so index 0 exists.
        electric_filter.selectView(0)
        houseCode = data.data[0].house_code
        loadElectricManageInfo()
    }

    /**
     * 初始化view
     * @param data: HouseElectricInfo
     */
    fun initView(data: HouseElectricInfo?) {
        // 余额不足时显示提示
        if (data!!.electric_balance >= 20) {
            // A balance of 20 or more counts as enough. For example, 25 shows the unit-price line
            // with color_c0, while 19.5 hides it, shows both hints and uses color_c3.
            electric_tv_charge_unit.text = "截止昨日电量信息（${data.electric_unit_price}元/度）"
            electric_tv_charge_unit.visibility = View.VISIBLE
            electric_tv_hint1.visibility = View.GONE
            electric_tv_hint2.visibility = View.GONE
            electric_tv_balance_money.textColor = getResColor(R.color.color_c0)
        } else {
            electric_tv_hint1.visibility = View.VISIBLE
            electric_tv_hint2.visibility = View.VISIBLE
            electric_tv_charge_unit.visibility = View.GONE
            electric_tv_balance_money.textColor = getResColor(R.color.color_c3)
        }
        // 余额
        electric_tv_balance_money.text = "${data.electric_balance}"
        // 本月用电量
        electric_tv_used_electric.text = "本月用电量：${(data.consume_num_by_month)}度"
        // 使用记录列表
        if (ListChecker.isNotEmpty(data.every_electric_info)) {
            electric_tv_used_blank.visibility = View.GONE
            electric_tv_used_list.visibility = View.VISIBLE
            // Vertical scrolling is turned off in this list's own layout manager.
            electric_tv_used_list.layoutManager = object : LinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

            // Each detail load creates a new adapter, replacing the previous one.
            adapter = UsedElectricHistoryAdapter()
            electric_tv_used_list.adapter = adapter
            // An empty entry is put at position 0 of the response list itself, so the adapter gets
            // one more item than the server returned.
            data.every_electric_info!!.add(0, EveryElectricInfo())
            adapter!!.setData(data.every_electric_info)
        } else {
            electric_tv_used_blank.visibility = View.VISIBLE
            electric_tv_used_list.visibility = View.GONE
        }
        //充值按钮
        electric_rb_pay.setOnClickListener {
            // houseCode is read when the button is clicked, so the recharge screen gets the house
            // selected most recently.
            startActivity<ElectricAmountActivity>("common_key" to houseCode)
        }
    }

    /**
     * 加载电管房源列表
     */
    fun loadElectricManageHouseList() {
        showLoading()
        val service = NetManager.getInstance().create(AJService::class.java)
        // A failed request shows the server message and the blank state. A successful response
        // with an empty list also shows the blank state.
        service.getElectricManageHouseList().proxyNet({
            hiddenLoading()
            ToastUtils.showShort(it?.msg)
            showBlank()
        }, {
            hiddenLoading()
            if (ListChecker.isNotEmpty(it.data)) {
                initFilterView(it)
            } else {
                showBlank()
            }
        })
    }

    /**
     * Hides both the content and the filter, leaving only the empty placeholder.
     */
    fun showBlank() {
        electric_ll_content_blank.visibility = View.VISIBLE
        electric_nsv_content.visibility = View.GONE
        electric_filter.visibility = View.GONE
    }

    /**
     * 加载用电管理详情
     */
    private fun loadElectricManageInfo() {
        showLoading()
        val params = ElectricManagePatams(houseCode)
        val service = NetManager.getInstance().create(AJService::class.java)
        // A failed request here only shows a toast, and the content already on screen stays. A
        // successful response with null data changes nothing, and so does one for a house that
        // is no longer selected.
        service.getElectricManageInfo(params).proxyNet({
            hiddenLoading()
            ToastUtils.showShort(it?.msg)
        }, {
            if (params.house_code != houseCode) return@proxyNet
            hiddenLoading()
            it.data?.let {
                initView(it)
            }
        })
    }
}
