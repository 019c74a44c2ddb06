/*
 * Shows a web page whose URL comes from the "common_key" extra and turns the submit button into an
 * acceptance button: tapping it posts a ProtocolEvent on the default EventBus and closes the page,
 * so a subscriber on an earlier screen can react.
 */
package com.misania.renter.house

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.tortavo.framework.BaseWebActivity
import com.misania.renter.model.event.ProtocolEvent
import com.braratro.framework.R
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class ProtocolActivity : BaseWebActivity() {

    companion object {
        fun openWebActivity(ctx: Activity, url: String) {
            ctx.startActivity<ProtocolActivity>(
                    "common_key" to url
            )
        }

        /**
         * Works like the one-argument form, but also stores a title under "common_key_2".
         */
        fun openWebActivity(ctx: Activity, url: String, title: String) {
            ctx.startActivity<ProtocolActivity>(
                    "common_key" to url,
                    "common_key_2" to title
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.btn_submit).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // RenewContractActivity's main-thread subscriber ticks the agreement checkbox when
                // this event arrives.
                EventBus.getDefault().post(ProtocolEvent())
                finish()
            }
        }
    }

    /**
     * Reads the URL from "common_key", the key that both openWebActivity variants write.
     */
    override val loadUrl: String get() = intent.getStringExtra("common_key")

}
