/*
 * Shows the house chosen for signing, read from a HouseIntentParams parcel under "common_key",
 * above an embedded VerifyInfoFragment. The submit button hands off to the fragment's submit
 * method, and the sign-contract flow is opened from the callback passed to it, using the same
 * parcel. When the current user is not verified, a real-name hint is added to the divider.
 */
package com.misania.renter.house

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.util.ResourceUtils
import com.tortavo.framework.util.SpanUtils
import com.tortavo.framework.util.displayImg
import com.tortavo.framework.view.DividerView
import com.misania.renter.R
import com.misania.renter.account.VerifyInfoFragment
import com.misania.renter.common.ActivityHelper
import com.misania.renter.common.UserMgr
import com.misania.renter.model.house.HouseIntentParams
import com.qmuiteam.qmui.alpha.QMUIAlphaButton

class SignConfirmInfoActivity : BaseActivity() {
    override var pageTitle: String? = "确认信息"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_info)

        initHouseInfo()
        initView()

        // On a recreation (a rotation) the fragment manager has restored the earlier fragment, which
        // holds the user's input: that one is kept, and no second one is added.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? VerifyInfoFragment ?: VerifyInfoFragment()
        // Committed allowing state loss, so the add does not throw even if the activity state has
        // already been saved.
        if (!fragment.isAdded) supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss()

        findViewById<QMUIAlphaButton>(R.id.btn_submit).setOnClickListener {
            // Opening the sign-contract screen is left to the callback given to submit, not done
            // directly by the click.
            fragment.submit{
                ActivityHelper.openSignContract(this, intent.getParcelableExtra<HouseIntentParams>("common_key"))
            }
        }
    }

    private fun initView() {
        val divider = findViewById<DividerView>(R.id.view_divider) ?: throw NullPointerException()
        // Verified users keep the divider unchanged. Others see the title in one colour, followed
        // by a smaller hint in a second colour.
        if(!UserMgr.get().isVerify()){
            val hintColor = ResourceUtils.getColor(R.color.color_c3)
            val titleColor = ResourceUtils.getColor(R.color.color_c5)
            val messageSpannable = SpanUtils()
                .append("实名认证").setForegroundColor(titleColor)
                .append("  (为了保障您的权益，新签约时请务必先实名认证)").setFontSize(10, true).setForegroundColor(hintColor)
                .create()
            divider.setSpan(messageSpannable)
        }
    }

    private fun initHouseInfo() {
        val houseIntentParams = intent.getParcelableExtra<HouseIntentParams>("common_key")

        val iv_pic: ImageView = findViewById(R.id.iv_pic)
        houseIntentParams.let {
            iv_pic.displayImg(it.pic)
        }

        val tv_config: TextView = findViewById(R.id.tv_config)
        tv_config.text = houseIntentParams.configStr


        val tv_location: TextView = findViewById(R.id.tv_location)
        tv_location.text = houseIntentParams.houseAddr

        val tv_store: TextView = findViewById(R.id.tv_store)
        tv_store.text = houseIntentParams.houseName

        val tv_price: TextView = findViewById(R.id.tv_price)
        tv_price.text = houseIntentParams.priceStr
    }

}
