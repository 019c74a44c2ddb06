/*
 * Lets the user request a lease renewal. It fetches the house by the code in the "common_key_2"
 * extra, fills the house summary, and then adds a RenewContractFragment that holds the renewal
 * form. The submit button hands off to that fragment. Because isRegisterBus is true, the activity
 * also receives the ProtocolEvent posted when the agreement page is accepted, and it then ticks
 * the fragment's checkbox.
 */
package com.misania.renter.house

import android.os.Bundle
import android.support.v7.widget.AppCompatCheckBox
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.displayImg
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.model.event.ProtocolEvent
import com.misania.renter.model.house.HouseDetail
import com.braratro.framework.util.CommonUtils
import kotlinx.android.synthetic.main.activity_renew_contract.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RenewContractActivity : BaseActivity() {

    override var pageTitle: String? = "申请续约"
    override var isRegisterBus: Boolean = true

    /**
     * Stays null until the house request succeeds, so a submit tap before then does nothing
     * because of the safe call.
     */
    private var fm: RenewContractFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_renew_contract)
        getHouseInfo()
    }

    private fun getHouseInfo() {
        showLoading()
        NetManager.getInstance().create(AJService::class.java).getHouseInfo(mapOf(
                "house_code" to intent.getStringExtra("common_key_2")
        )).proxyNet({

            hiddenLoading()

        }) {

            hiddenLoading()

            // The response can arrive after the user has left the screen, so touching views or
            // committing a fragment on a finishing activity is skipped.
            if (isFinishing || isDestroyed) return@proxyNet

            // 房屋信息
            initHouseInfo(it)

            // 房屋类型
            intent.putExtra("common_key_4", it.data.detail!!.house_type)

            // 初始化 申请续约
            // On a recreation (a rotation) the fragment manager has restored the earlier fragment:
            // that one is kept, and no second one is added.
            fm = supportFragmentManager.findFragmentById(R.id.fragment_container) as? RenewContractFragment ?: RenewContractFragment()
            // commitAllowingStateLoss lets the add go through even if the response lands after the
            // state was saved; the fragment is then not restored with that state.
            if (!fm!!.isAdded) supportFragmentManager.beginTransaction().add(R.id.fragment_container, fm!!)
                    .commitAllowingStateLoss()
        }
    }

    private fun initHouseInfo(houseDetail: HouseDetail) {
        val house_info = houseDetail.data.detail!!

        // For example, the values 2, 1, 1, 南, 5, 18, 35.5 produce "2室 1厅 1卫 朝南 5/18层 35.5㎡起".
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
        tv_location.text = house_info.community_addr

        // 房源名
        tv_store.text = house_info.show_name

        // 租金
        tv_price.text = CommonUtils.getPrice(house_info.min_price, house_info.max_price)

        // 提交
        btn_submit.setOnClickListener {
            fm?.createRenewContract()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReadProtocol(event: ProtocolEvent) {
        fm!!.view!!.findViewById<AppCompatCheckBox>(R.id.btn_check).isChecked = true
    }

}
