/*
 * Shows a room swap as two house cards, the current house and the new one, loaded by the replace
 * code passed in the intent under "common_key". onCreate inflates the layout and calls
 * getReplaceDetail. That method shows a loading indicator, sends the request and passes a
 * successful response to initView, hiding the indicator in both outcomes. initView fills both
 * cards, links taps to ContractDetailActivity and uses the response status codes to show or hide
 * the contract cell, the rent-state label and the status flag.
 */
package com.misania.renter.house

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.StringChecker
import com.tortavo.framework.util.displayImg
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.common.view.CommonCellView
import com.misania.renter.contract.ContractDetailActivity
import com.misania.renter.model.house.ReplaceDetail
import com.braratro.framework.util.CommonUtils
import com.braratro.framework.util.TimeUtils
import org.jetbrains.anko.startActivity

class ReplaceDetailActivity : BaseActivity() {
    override var pageTitle: String? = "换房详情"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_replace_detail)
        getReplaceDetail()
    }


    /**
     * Sends the intent code as the only "replace_code" parameter. The first proxyNet lambda only
     * hides the loading indicator, while the second also renders the result, so views are filled
     * only after a successful response.
     */
    private fun getReplaceDetail() {

        showLoading()
        val api = NetManager.getInstance().create(AJService::class.java)

        api.getReplaceDetail(
            mapOf(
                Pair(
                    "replace_code",
                    intent.getStringExtra("common_key")
                )
            )
        ).proxyNet({
            hiddenLoading()
        }) {
            hiddenLoading()
            initView(it)
        }

    }

    private fun initView(detail: ReplaceDetail) {
        val replaceData = detail.data!!
        // Both house sections are required: a missing house or new_house throws a
        // NullPointerException before any view below is filled.
        val house=replaceData.house?:throw NullPointerException()

        val iv_pic:ImageView=findViewById(R.id.iv_pic)
        house.let {
            iv_pic.displayImg(it.house_img)
        }

        val tv_store:TextView=findViewById(R.id.tv_store)
        tv_store.text=house.house_name

        val tv_date:TextView=findViewById(R.id.tv_date)
        // Times arrive in seconds and are scaled to milliseconds before formatting, so 1500000000
        // becomes 1500000000000; the two formatted days are joined with " -".
        tv_date.text=TimeUtils.formatDateToDay(house.start_time * 1000L)+" -"+TimeUtils.formatDateToDay(house.end_time * 1000L)

        val tv_price:TextView=findViewById(R.id.tv_price)
        tv_price.text= "${CommonUtils.getPrice(house.rental)}/月"

        //======新房

        val newHouse=replaceData.new_house?:throw NullPointerException()

        val iv_pic_new:ImageView=findViewById(R.id.iv_pic_new)
        newHouse.let {
            iv_pic_new.displayImg(it.house_img)
        }

        val tv_store_new:TextView=findViewById(R.id.tv_store_new)
        tv_store_new.text= newHouse.house_name

        val tv_date_new:TextView=findViewById(R.id.tv_date_new)
        tv_date_new.text= TimeUtils.formatDateToDay(newHouse.start_time * 1000L)+" -"+ TimeUtils.formatDateToDay(newHouse.end_time * 1000L)

        val tv_price_new:TextView=findViewById(R.id.tv_price_new)
        tv_price_new.text="${CommonUtils.getPrice(newHouse.rental)}/月"

        // Tapping the current house opens the original contract, identified by contract_code.
        findViewById<LinearLayout>(R.id.house_ll).setOnClickListener {
            startActivity<ContractDetailActivity>("common_key" to replaceData.contract_code)
        }

        // The new-contract cell and the new-house tap target are enabled only when
        // new_contract_code is non-empty and status is 30. Otherwise the cell is hidden and this
        // method sets no click listener on the new-house card.
        if (!StringChecker.isEmpty(replaceData.new_contract_code) && replaceData.status==30){//生成了新的合同
            findViewById<CommonCellView>(R.id.cell_see_contract).visibility=View.VISIBLE
            findViewById<CommonCellView>(R.id.cell_see_contract).setOnClickListener {
                startActivity<ContractDetailActivity>("common_key" to replaceData.new_contract_code)
            }

            findViewById<LinearLayout>(R.id.house_new_ll).setOnClickListener {
                startActivity<ContractDetailActivity>("common_key" to replaceData.new_contract_code)
            }
        }else{
            findViewById<CommonCellView>(R.id.cell_see_contract).visibility=View.GONE
        }


        when{
            // The rent-state label appears only when the new house's house_status is 40.
            replaceData.new_house!!.house_status==40->{
                findViewById<TextView>(R.id.tv_rent_state).visibility=View.VISIBLE
            }
            else->findViewById<TextView>(R.id.tv_rent_state).visibility=View.GONE
        }

        when{
            // The flag on the new card shows ic_replace_success for status 30 and ic_cancel_pay
            // for status 40, and is hidden for any other status.
            replaceData.status==30->{
                findViewById<ImageView>(R.id.iv_flag_new).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.iv_flag_new).setImageResource(R.mipmap.ic_replace_success)
            }
            replaceData.status==40->{
                findViewById<ImageView>(R.id.iv_flag_new).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.iv_flag_new).setImageResource(R.mipmap.ic_cancel_pay)
            }

            else->findViewById<ImageView>(R.id.iv_flag_new).visibility=View.GONE
        }

    }



}
