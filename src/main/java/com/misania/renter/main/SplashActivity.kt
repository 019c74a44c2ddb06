/*
 * Asks for external storage read and write permission, then opens the guide on the first launch or
 * the main screen on later ones, and closes itself.
 */
package com.misania.renter.main

import android.Manifest
import android.os.Bundle

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.util.getSpBoolean
import com.tortavo.framework.util.saveSpBoolean
import com.tortavo.framework.net.SpConst
import com.misania.renter.R
import com.tbruyelle.rxpermissions2.RxPermissions

import org.jetbrains.anko.startActivity

class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        requestPermission()
    }

    private fun requestPermission() {
        RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
            // RxPermissions emits true only when every requested permission is granted; any denial
            // finishes this screen without moving on.
            if (it) goOn() else finish()
        }

    }

    private fun goOn() {
        // The flag defaults to true, so the first launch shows the guide. It is cleared before the
        // guide starts, so later launches go straight to MainActivity.
        if (getSpBoolean(SpConst.SP_IS_SHOW_GUIDE, true)) {
            saveSpBoolean(SpConst.SP_IS_SHOW_GUIDE, false)
            startActivity<GuideActivity>()
        } else {
            startActivity<MainActivity>()
        }
        finish()
    }
}
