package com.misania.renter.house

import android.os.Bundle
import android.support.v7.widget.AppCompatCheckBox
import android.widget.ImageView
import android.widget.TextView
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.util.displayImg
import com.tortavo.framework.util.getSpBoolean
import com.tortavo.framework.net.SpConst
import com.misania.renter.R
import com.misania.renter.model.event.ProtocolEvent
import com.misania.renter.model.house.HouseIntentParams
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SignContractActivity : BaseActivity() {
    override var pageTitle: String? = "签约合同"
    private var fm: SignContractFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_contract)
        // The fragment is created before initView so the submit listener can reach it through fm,
        // and it is added only afterwards. On a recreation (a rotation) the fragment manager has
        // restored the earlier fragment: that one is kept, and no second one is added.
        fm = supportFragmentManager.findFragmentById(R.id.fragment_container) as? SignContractFragment ?: SignContractFragment()
        initView()
        // commitAllowingStateLoss lets the add run even after the activity state has been saved,
        // at the cost of that transaction not being kept in the saved state.
        if (!fm!!.isAdded) supportFragmentManager.beginTransaction().add(R.id.fragment_container, fm!!).commitAllowingStateLoss()
    }

    private fun initView() {
        // Requires a HouseIntentParams under "common_key"; the non-null type makes a missing extra
        // fail right here.
        val house: HouseIntentParams = intent.getParcelableExtra("common_key")
        findViewById<ImageView>(R.id.iv_pic).displayImg(house.pic)
        findViewById<TextView>(R.id.tv_config).text = house.configStr
        findViewById<TextView>(R.id.tv_location).text = house.houseAddr
        findViewById<TextView>(R.id.tv_store).text = house.houseName
        findViewById<TextView>(R.id.tv_price).text = house.priceStr
        findViewById<QMUIAlphaButton>(R.id.btn_submit).setOnClickListener {
            //提交
            val isChangeHouse = SpConst.SP_IS_CHANGE_HOUSE.getSpBoolean()
            if (isChangeHouse) {
                fm?.createReplaceContract()
            }else
            {
                fm?.createContract()
            }
        }
    }


    /**
     * Turns on event bus registration in BaseActivity so onReadProtocol below receives events.
     */
    override var isRegisterBus = true
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReadProtocol(event: ProtocolEvent) {
        // Requires the fragment to be attached with its view inflated; the handler reaches
        // straight into the fragment's layout for the checkbox.
        fm!!.view!!.findViewById<AppCompatCheckBox>(R.id.check_btn).isChecked = true
    }
}
