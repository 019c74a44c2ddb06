/*
 * Displays one house's details, identified by the code passed under the "common_key" extra.
 * onCreate prepares the map view and top bar, then starts requests for house info, collection
 * state and share options. When the house info succeeds it fills the info sections and the map,
 * and on either outcome it then requests nearby recommendations, which show or hide the near list.
 * Share options are kept in shareList so the share button can open the sheet at once, or fetch
 * them first and open it when they arrive. The map view's lifecycle is forwarded from onCreate,
 * onPause, onResume and onDestroy.
 */
package com.misania.renter.house

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.View
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.UserMgr
import com.misania.renter.common.proxyNet
import com.misania.renter.common.proxyNetWithCache
import com.misania.renter.main.view.ShareBottomSheet
import com.misania.renter.model.HomeService
import com.misania.renter.model.common.ShareCell
import com.misania.renter.model.house.HouseDetail
import com.misania.renter.model.params.CollectStateParams
import com.misania.renter.model.params.HouseRecommendParams
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_disperse.*
import org.jetbrains.anko.startActivity

class DisperseDetailActivity : BaseActivity() {
    /**
     * Stays null until a share request succeeds. The share button reads it to choose between
     * showing the sheet directly and fetching first.
     */
    private var shareList: List<ShareCell>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_disperse)
        // The map view gets the saved state before anything uses it, matching the lifecycle
        // forwards further down.
        map_view.onCreate(savedInstanceState)
        initView()
        getHouseInfo()
        getCollectState()
        getShareInfo(false)
    }

    /**
     * isShowSheet is false for the prefetch in onCreate and true when the share button finds no
     * cached options, so the sheet only opens after a tap.
     */
    private fun getShareInfo(isShowSheet: Boolean) {
        val houseCode = intent.getStringExtra("common_key")
        val houseService = NetManager.getInstance().create(AJService::class.java)
        houseService.getShareInfo(mapOf("house_code" to houseCode)).proxyNet {
            shareList = it.data
            if (isShowSheet) {
                ShareBottomSheet().show(this@DisperseDetailActivity, shareList)
            }
        }
    }

    private fun getNearList() {
        val houseCode = intent.getStringExtra("common_key")
        val houseService = NetManager.getInstance().create(AJService::class.java)
        houseService.getRecommendHouse(HouseRecommendParams(houseCode).mapParams).proxyNet {
            if (ListChecker.isNotEmpty(it.data)) {
                scroll_container.arrowScroll(View.FOCUS_UP)
                near_list_view.bindData(it.data)
                near_list_view.visibility = View.VISIBLE
            } else {
                near_list_view.visibility = View.GONE
            }

        }
    }

    private fun getCollectState() {
        // Collection state is only requested for a logged-in user. Otherwise setCollectState is
        // never called.
        if (UserMgr.get().isLogin()) {
            val houseService = NetManager.getInstance().create(AJService::class.java)
            houseService.checkCollectState(CollectStateParams(intent.getStringExtra("common_key"))).proxyNet {
                bottom_view.setCollectState(it.data.collect_status)
            }
        }
    }

    private fun initView() {
        alpha_top_bar.setTitle("房源详情")
        // On each scroll, the current scrollY and a 250 dp threshold converted to pixels are
        // passed to the top bar's setOutScroll.
        scroll_container.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            alpha_top_bar.setOutScroll(scrollY, QMUIDisplayHelper.dp2px(this@DisperseDetailActivity, 250))
        })
        iv_share.visibility = View.VISIBLE
        iv_share.setOnClickListener {
            if (ListChecker.isNotEmpty(shareList)) {
                ShareBottomSheet().show(this@DisperseDetailActivity, shareList)
            } else {
                getShareInfo(true)
            }

        }
    }


    private fun getHouseInfo() {
        showLoading()
        val houseService = NetManager.getInstance().create(AJService::class.java)
        // The failure handler still loads nearby houses, so recommendations can appear even when
        // the detail request fails. Both paths hide the loading indicator.
        houseService.getHouseInfo(mapOf("house_code" to intent.getStringExtra("common_key")))
                .proxyNet({
                    getNearList()
                    hiddenLoading()
                }, {
                    hiddenLoading()
                    setData(it)
                    getNearList()
                })
        val homeService = NetManager.getInstance().create(AJService::class.java)
        // The service list goes through the cached variant typed to HomeService. Its failure
        // handler is empty, so service_view stays unbound when it fails.
        homeService.getServiceList().proxyNetWithCache(HomeService::class.java, {
        }, {
            service_view.bindData(it.data)
        })
    }


    private fun initMap(latitude: Double, longitude: Double) {
        var aMap = map_view.map
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 50f))
        aMap.addMarker(MarkerOptions().position(LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.ic_red_location)))
                .draggable(true))
    }

    override fun onPause() {
        super.onPause()
        map_view.onPause()
    }

    override fun onResume() {
        super.onResume()
        map_view.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        map_view.onDestroy()
    }

    /**
     * The address, bottom and config sections are only bound when detail is non-null, and the map
     * only when coordinate is also non-null. top_info and house_info are always bound.
     */
    private fun setData(data: HouseDetail) {
        val item = data.data
        top_info.bindData(item)
        item.detail?.run {
            addr_info.bindData(this)
            bottom_view.setData(this)
            config_info.bindData(this)
            coordinate?.run {
                initMap(latitude, longitude)
            }
        }
        house_info.bindData(data)
    }

    companion object {

        /**
         * houseCode is stored under "common_key", the extra that every request in this activity
         * reads.
         */
        fun open(context: Context, houseCode: String?) {
            context.startActivity<DisperseDetailActivity>("common_key" to houseCode)
        }
    }

}
