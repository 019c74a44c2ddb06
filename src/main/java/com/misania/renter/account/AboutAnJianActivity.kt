package com.misania.renter.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.util.ToastUtils
import com.misania.renter.R

class AboutAnJianActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_an_jian)
        initView()
        setPageTitle(resources.getString(R.string.config_about_anjian))
    }

    fun initView() {
        // Reads versionName from this package's own PackageInfo with no flags, so a versionName of
        // 1.2.0 is shown after the label as V1.2.0.
        val versionName = applicationContext.packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.about_anjian_tv_version).text = "当前版本号：V$versionName"
        findViewById<TextView>(R.id.about_anjian_tv_appraise).setOnClickListener { skipToMarket() }
    }

    fun skipToMarket(){
        try {
            val uri = Uri.parse("market://details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showShort("您的手机没有安装Android应用市场")
            e.printStackTrace()
        }
    }



}
