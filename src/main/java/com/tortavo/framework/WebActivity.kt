/*
 * Opens web pages by passing the URL, and optionally a title, as extras under the keys that the
 * base class and loadUrl read back.
 */
package com.tortavo.framework

import android.app.Activity

import org.jetbrains.anko.startActivity

class WebActivity : BaseWebActivity() {
    companion object {

        fun openWebActivity(ctx: Activity, url: String) {
            ctx.startActivity<WebActivity>("common_key" to url)
        }

        fun openWebActivity(ctx: Activity, url: String, title: String) {
            ctx.startActivity<WebActivity>("common_key" to url, "common_key_2" to title)
        }
    }

    override val loadUrl: String
        get() {
            return intent.getStringExtra("common_key")
        }
}
