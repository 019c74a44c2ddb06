/*
 * Collects feedback text plus attached pictures and submits them. Blank text is rejected;
 * otherwise the picture view uploads its images first, and postData sends the trimmed text with
 * the returned paths only when every upload succeeds. The loading indicator shown before the
 * upload is hidden on each exit path: upload failure, request failure, or success, which also
 * closes the screen.
 */
package com.misania.renter.account

import android.os.Bundle
import android.widget.Toast
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.StringChecker
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.model.params.SuggestionParams
import kotlinx.android.synthetic.main.activity_suggestion_layout.*

/**
 * 意见反馈界面
 */
class SuggestionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suggestion_layout)
        setPageTitle(getString(R.string.suggestion))
        initView()
    }

    private fun initView() {
        suggest_pics_view.updateState(true)

        btn_submit.setOnClickListener {
            val content = et_content.text.toString()
            // The text is trimmed before the check, so input made only of spaces or newlines
            // counts as empty and nothing is uploaded.
            if (StringChecker.isEmpty(content.trim())) {
                Toast.makeText(this, getString(R.string.suggestion_empty_tips), Toast.LENGTH_SHORT).show()
            } else {
                showLoading()
                suggest_pics_view.uploadImage { isAllUploaded, pathList ->
                    if (isAllUploaded) {
                        postData(pathList)
                    } else {
                        hiddenLoading()
                        Toast.makeText(this, R.string.upload_err_tips, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    fun postData(pics: List<String>?) {
        val service = NetManager.getInstance().create(AJService::class.java)
        val content = et_content.text.toString().trim()
        // The first lambda handles failure by showing the server message and leaving the screen
        // open for a retry; the second handles success and closes the activity.
        service.submitSuggestion(SuggestionParams(content, pics)).proxyNet({
            Toast.makeText(this, it!!.msg, Toast.LENGTH_SHORT).show()
            hiddenLoading()
        }) {
            hiddenLoading()
            Toast.makeText(this, getString(R.string.suggestion_success), Toast.LENGTH_SHORT).show()
            finish()
        }

    }
}
