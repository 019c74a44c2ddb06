/*
 * Hosts a web view page. The layout is set first so the synthetic views exist, and the title comes
 * from an intent extra or else from the loaded page. Lifecycle calls and back presses are
 * forwarded to the web view.
 */
package com.tortavo.framework

import android.os.Bundle

import com.tortavo.framework.util.StringChecker
import com.braratro.framework.R

import kotlinx.android.synthetic.main.webview_activity_layout.*

abstract class BaseWebActivity : BaseActivity() {
    abstract val loadUrl: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview_activity_layout)
        // This runs before onStart, so the base top-bar setup shows this title when one is
        // supplied.
        pageTitle = intent.getStringExtra("common_key_2")
        initView()
        aj_web.loadUrl(loadUrl)
    }

    private fun initView() {
        aj_web.progressForOuter(top_progress)
        aj_web.receiveTitle { title ->
            if (StringChecker.isEmpty(pageTitle)) {
                top_bar.title = title
            }
        }
    }

    override fun onPause() {
        super.onPause()
        aj_web.onPause()
    }

    override fun onResume() {
        super.onResume()
        aj_web.onResume()
    }

    override fun onDestroy() {
        aj_web.onDestroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back navigation goes through the web history first. The activity leaves only when the
        // web view reports that it did not handle the back press.
        if (!aj_web.onBackPressed()) {
            super.onBackPressed()
        }
    }
}
