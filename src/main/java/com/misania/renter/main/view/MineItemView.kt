/*
 * Builds a clickable row with an icon, a label and an optional divider, all taken from XML
 * attributes. A click from a logged-out user opens the login screen. For a logged-in user it goes
 * to the caller's listener or, when none is set, to a screen chosen by the jump_type attribute.
 * Attributes are read before the layout is inflated, so the fields hold their values when they are
 * copied into the child views. The public setOnClickListener is overridden to store the listener
 * rather than attach it, so the login check always runs first.
 */
package com.misania.renter.main.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tortavo.framework.util.ToastAny
import com.tortavo.framework.util.ViewUtils
import com.misania.renter.R
import com.misania.renter.account.AccountBalanceActivity
import com.misania.renter.account.CollectActivity
import com.misania.renter.account.CouponListActivity
import com.misania.renter.account.ElectricManagementActivity
import com.misania.renter.account.LockActivity
import com.misania.renter.account.LookHouseRecordActivity
import com.misania.renter.account.RepairActivity
import com.misania.renter.bill.BillListActivity
import com.misania.renter.common.UserMgr
import com.misania.renter.contract.ContractApplyListActivity
import com.misania.renter.contract.MineContractActivity
import com.misania.renter.login.LoginActivity
import com.braratro.framework.util.ActivityUtils

class MineItemView @JvmOverloads constructor(
        ctx: Context?, attr: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(ctx, attr, defStyle) {
    var minePic: Drawable? = null
    var mineTxt: String? = null
    var showLine = true
    var jumpType = 0//跳转类型

    init {
        initAttrs(ctx, attr)
        initView(ctx)
    }

    private fun initAttrs(ctx: Context?, attr: AttributeSet?) {
        val a = ctx!!.obtainStyledAttributes(attr, R.styleable.MineItemView)
        try {
            minePic = a.getDrawable(R.styleable.MineItemView_mine_item_pic)
            mineTxt = a.getString(R.styleable.MineItemView_mine_item_text)
            showLine = a.getBoolean(R.styleable.MineItemView_mine_item_line_showabel, true)
            // jumpType falls back to its own initial value of 0, which matches no branch in
            // jumpPage. A row without jump_type therefore does nothing for a logged-in user unless
            // a listener has been set.
            jumpType = a.getInt(R.styleable.MineItemView_jump_type, jumpType)
        } finally {
            a.recycle()
        }
    }

    private fun initView(ctx: Context?) {
        View.inflate(ctx, R.layout.mine_item_layout, this)
        findViewById<ImageView>(R.id.iv_mine).setImageDrawable(minePic)
        findViewById<TextView>(R.id.tv_mine).text = mineTxt
        if (showLine) findViewById<View>(R.id.line).setVisibility(View.VISIBLE) else findViewById<View>(R.id.line).setVisibility(View.GONE)

        // super is used because this class's own setOnClickListener only stores the listener;
        // calling it here would leave the row with no real click handler.
        super.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (UserMgr.get().isLogin()) {
                    // A listener set by the caller replaces the jump table entirely; for example,
                    // a row with jumpType 3 and a listener never opens the balance screen.
                    if (clickListener != null) {
                        clickListener!!.onClick(view)
                    } else {
                        jumpPage()
                    }
                } else {//未登录 跳引导登录
                    ActivityUtils.startActivity(ViewUtils.getActivity(view), LoginActivity::class.java)
                }
            }

        })
    }

    /**
     * 跳转页面
     */
    private fun jumpPage() {
        // Each value from 1 to 10 opens one activity, started from the activity that hosts this
        // view. 11 only shows a toast, and any other value is ignored.
        when (jumpType) {
            1 ->{//我的收藏
                ActivityUtils.startActivity(ViewUtils.getActivity(this), CollectActivity::class.java)
            }
            2 -> {//看房记录
                ActivityUtils.startActivity(ViewUtils.getActivity(this), LookHouseRecordActivity::class.java)
            }
            3 -> {//账户余额
                ActivityUtils.startActivity(ViewUtils.getActivity(this), AccountBalanceActivity::class.java)
            }
            4 -> {//优惠券列表
                ActivityUtils.startActivity(ViewUtils.getActivity(this), CouponListActivity::class.java)
            }
            5 -> {//我的合同
                ActivityUtils.startActivity(ViewUtils.getActivity(this), MineContractActivity::class.java)
            }
            6 -> {//帐单管理
                ActivityUtils.startActivity(ViewUtils.getActivity(this), BillListActivity::class.java)
            }
            7 -> {//合同审核
                ActivityUtils.startActivity(ViewUtils.getActivity(this), ContractApplyListActivity::class.java)
            }
            8 -> {//锁
                ActivityUtils.startActivity(ViewUtils.getActivity(this), LockActivity::class.java)
            }
            9 -> {//电表
                ActivityUtils.startActivity(ViewUtils.getActivity(this), ElectricManagementActivity::class.java)
            }
            10 -> {//我要报修
                ActivityUtils.startActivity(ViewUtils.getActivity(this), RepairActivity::class.java)
            }
            11 -> ToastAny.showToast(this, "即将上线，敬请期待～")
        }
    }

    /**
     * Holds the listener passed to setOnClickListener; while it is null, a logged-in user's click
     * goes to jumpPage.
     */
    private var clickListener: OnClickListener? = null

    override fun setOnClickListener(clickListener: OnClickListener?) {
        this.clickListener = clickListener
    }
}
