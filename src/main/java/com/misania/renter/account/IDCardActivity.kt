/*
 * Hosts a real-name verification form held in a VerifyInfoFragment. The title overrides the base
 * class's pageTitle. The submit button hands control to the fragment.
 */
package com.misania.renter.account

import android.os.Bundle
import com.tortavo.framework.BaseActivity
import com.misania.renter.R
import kotlinx.android.synthetic.main.activity_id_verify_layout.*

class IDCardActivity : BaseActivity() {

    override var pageTitle: String? = "实名认证"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_id_verify_layout)
        // After a recreation (a rotation) the restored form is kept instead of adding a new one.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? VerifyInfoFragment ?: VerifyInfoFragment()
        if (!fragment.isAdded) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss()
        }
        btn_submit.setOnClickListener {
            // The activity finishes only when submit invokes the given callback.
            fragment.submit { finish() }
        }
    }
}
