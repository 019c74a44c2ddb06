/*
 * Shows the user's door locks. getLockList fetches the user's houses, and initFilter feeds them
 * into a house filter. Picking a house calls initLockInfo, which builds one LockCardView page per
 * lock and a matching indicator dot. The pager's page-change listener keeps one dot enabled, using
 * lastEnableIndex to remember which dot to switch off. If the request ends in its message handler
 * or returns no houses, the blank view is shown instead.
 */
package com.misania.renter.account

import android.graphics.Paint
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.intreface.ICallback
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.ToastUtils
import com.misania.renter.R
import com.misania.renter.account.adapter.LockAdapter
import com.misania.renter.account.adapter.LockBannerViewPagerAdapter
import com.misania.renter.account.view.LockCardView
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.model.account.UserHouseInfo
import com.tortavo.framework.util.ViewUtils
import com.braratro.framework.util.CommonUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_lock.*

class LockActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock)
        initView()
        setPageTitle("我的门锁")
    }

    // Index of the indicator dot that is currently enabled. It is reset to 0 whenever a house's
    // cards are rebuilt, so onPageSelected always disables the dot that is actually lit.
    private var lastEnableIndex = 0

    private var adapter: LockAdapter? = null
    fun initView() {
        getLockList()
        findViewById<TextView>(R.id.lock_tv_how_change).paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    fun initFilter(data: List<UserHouseInfo>?) {
        if (ListChecker.isNotEmpty(data)) {
            lock_filter.initView(object : ICallback<UserHouseInfo> {
                override fun onCall(t: UserHouseInfo?) {
                    t?.let {
                        initLockInfo(t)
                    }
                }
            },
                data!!)
            // Selecting index 0 highlights the first house, and the next line renders that house
            // directly through initLockInfo, so the page is filled without waiting for a tap.
            lock_filter.selectView(0)
            initLockInfo(data[0])
        } else {
            // Both null and empty house lists end here and only reveal the blank view.
            lock_ll_blank.visibility = View.VISIBLE
        }
    }


    fun initLockInfo(userHouseInfo: UserHouseInfo) {
        // Dots are cleared first so a house switch never keeps dots from the previous house. One
        // dot is added per lock in the loop, so the dot count equals the page count: three locks
        // give pages 0–2 and dots 0–2.
        lock_viewpager_banner_point.removeAllViews()
        if (ListChecker.isNotEmpty(userHouseInfo.lock_info)) {
            val cardViews = ArrayList<LockCardView>()
            userHouseInfo.lock_info?.forEach {
                val view = LockCardView(this@LockActivity)
                view.initView(it, userHouseInfo.contract_id)
                cardViews.add(view)
                lock_viewpager_banner_point.addView(initPoint())
            }
            initViewPageBanner(cardViews)
            // Child 0 exists because the lock list was checked non-empty and one dot was added for
            // each lock.
            lock_viewpager_banner_point.getChildAt(0).isEnabled = true
            lastEnableIndex = 0
        } else {
            // A house without locks shows no cards, so no page of the previous house is left.
            lock_viewpager_banner.adapter = null
        }
        // The call button is rebound on every house switch, so it uses the employee of the
        // selected house, even when that house has no locks.
        lock_iv_link_store_call.setOnClickListener {
            CommonUtils.callPhone(ViewUtils.getActivity(it), userHouseInfo.employee)
        }

    }

    fun initViewPageBanner(lockCardViews: List<LockCardView>) {
        lock_viewpager_banner.adapter = LockBannerViewPagerAdapter(lockCardViews)
        lock_viewpager_banner.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The old dot is turned off before the new one is turned on. The position also
                // indexes a dot because dots and pages are created one to one.
                lock_viewpager_banner_point.getChildAt(lastEnableIndex).isEnabled = false
                lock_viewpager_banner_point.getChildAt(position).isEnabled = true
                lastEnableIndex = position
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
        })
    }

    fun getLockList() {
        showLoading()
        val request: AJService = NetManager.getInstance().create(AJService::class.java)
        // The first handler hides loading, toasts the message and shows the blank view. The second
        // passes the house list in it.data to initFilter.
        proxyNet(request.getLockListUser(), {
            hiddenLoading()
            ToastUtils.showShort(it?.msg)
            lock_ll_blank.visibility = View.VISIBLE
        },
            {
                hiddenLoading()
                initFilter(it.data)
            })
    }

    private fun initPoint(): ImageView {
        val point = ImageView(this)
        // Each dot is a 5dp square with a 10dp right gap and starts disabled; only the pager
        // listener and initLockInfo enable one.
        val layoutParams = LinearLayout.LayoutParams(QMUIDisplayHelper.dp2px(this, 5), QMUIDisplayHelper.dp2px(this, 5))
        layoutParams.rightMargin = (QMUIDisplayHelper.dp2px(this, 10))
        point.layoutParams = layoutParams
        point.setImageResource(R.drawable.bg_circle_c5_c15)
        point.isEnabled = false
        return point
    }
}
