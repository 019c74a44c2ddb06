/*
 * Lets the user rate a repair order with stars and a review text of at most 60 characters. A text
 * watcher cuts longer input and updates the counter. The rating listener updates the description
 * text. The submit button only posts once a rating above zero is set. A successful post sets the
 * reload flag keyed by RepairActivity's simple name, closes the previous screen if it is a
 * RepairDetailActivity, and then closes this one.
 */
package com.misania.renter.account

import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.model.Const
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ToastAny
import com.tortavo.framework.util.saveSpBoolean
import com.tortavo.framework.view.ratingbar.BaseRatingBar
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.model.account.CommentParams
import com.jakewharton.rxbinding2.widget.RxTextView
import com.braratro.framework.util.ActLifeCallback
import kotlinx.android.synthetic.main.activity_comment.*

/**
 * 评论
 */
class CommentActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        setPageTitle("评价")

        initView()
    }

    private fun initView() {


        RxTextView.beforeTextChangeEvents(et_content)
            .map { it.count() }
            .subscribe {

            }

        // 限制最多输入60个字符
        RxTextView.afterTextChangeEvents(et_content)
            .map {
                // Pasting 75 characters gives delete(60, 75), which leaves 60, so the counter
                // never shows more than 60/60.
                val editable = it.editable()
                val length = editable!!.length
                if (length > 60) {
                    editable.delete(60, length)
                }
                editable.length
            }
            .subscribe {
                // Reaching exactly 60 switches the counter to color_c3; any shorter length uses
                // color_c4.
                if (it != null && it == 60) {
                    tv_counter.setTextColor(ContextCompat.getColor(this, R.color.color_c3))
                } else {
                    tv_counter.setTextColor(ContextCompat.getColor(this, R.color.color_c4))
                }
                tv_counter.text = String.format("%s/60", it)
            }


        btn_submit.setOnClickListener {


            // A rating of 0 means no stars were chosen, so only a toast is shown.
            if (rating_view.rating > 0) {
                postData()
            } else {
                ToastAny.showToast(this, "请先评分")
            }
        }

        rating_view.setOnRatingChangeListener(object : BaseRatingBar.OnRatingChangeListener{
            override fun onRatingChange(ratingView:BaseRatingBar?, rating:Float) {
                rate_desc.text = Const.getCommentDesc(rating)
            }
        })

    }

    private fun postData() {

        // The order id falls back to 0 when the extra is absent.
        val orderId = intent.getLongExtra("common_key", 0)
        val orderCode = intent.getStringExtra("common_key_2")
        showLoading()

        val service = NetManager.getInstance().create(AJService::class.java)
        // Stars are truncated to an integer, so a rating of 3.5 is sent as 3.
        val stars = rating_view.rating.toInt()
        val message = et_content.text.trim().toString()
        service.sendComment(
            CommentParams(orderId,orderCode,stars,message)
        ).proxyNet({
            ToastAny.showToast(this,it?.msg)
            hiddenLoading()

        },{
            hiddenLoading()
            saveSpBoolean(RepairActivity::class.java.simpleName, true)

            if (ActLifeCallback.get().beforeAct is RepairDetailActivity)
                ActLifeCallback.get().beforeAct?.finish()

            finish()
        })
    }


}
