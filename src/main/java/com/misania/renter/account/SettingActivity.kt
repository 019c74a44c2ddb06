/*
 * Settings page that shows the app's total cache size, lets the user clear it, and links to the
 * about page.
 */
package com.misania.renter.account

import android.os.Bundle
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.util.CleanUtils
import com.tortavo.framework.util.ToastUtils
import com.misania.renter.R
import kotlinx.android.synthetic.main.activity_setting.*
import org.jetbrains.anko.intentFor

class SettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        setPageTitle(resources.getString(R.string.setting))

        initView()
    }

    fun initView(){
        config_clear_cache_tv_totle.text=CleanUtils.getTotalCacheSize()

        config_clear_cache_tv_totle.setOnClickListener {
            // The label is reset to "0K" only when cleanAllCache reports success; on failure the
            // old size stays and a failure toast is shown.
            if(CleanUtils.cleanAllCache()){
                config_clear_cache_tv_totle.text="0K"
                ToastUtils.showShort("缓存清除成功")
            }else{
                ToastUtils.showShort("缓存清除失败")
            }
        }

        config_clear_cache_tv_about_anjian.setOnClickListener {
            startActivity(intentFor<AboutAnJianActivity>())
        }
    }

}
