/*
 * Shows one apartment building's detail page: onCreate sets up the map, the scroll header and two
 * network requests, one for the service list and one for the building detail keyed by the
 * "common_key" intent extra. When the detail arrives, initData fills the text views, the image
 * banner, the map marker and the room-type list in turn. The room-type list shows at most five
 * entries until the toggle row expands it, and the size of the adapter's current list decides
 * which state it is in. The activity forwards its lifecycle calls to the map view.
 */
package com.misania.renter.house

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.banner.listener.OnBannerListener
import com.tortavo.framework.banner.loader.ImageLoader
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.displayImg
import com.misania.renter.R
import com.misania.renter.common.ActivityHelper
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.common.proxyNetWithCache
import com.misania.renter.house.adapter.ApartmentTypeAdapter
import com.misania.renter.main.adapter.ServiceAdapter
import com.misania.renter.model.HomeService
import com.misania.renter.model.house.ApartDetailData
import com.misania.renter.model.house.ApartmentDetail
import com.misania.renter.model.house.LayoutItem
import com.braratro.framework.model.ImagePagerModel
import com.braratro.framework.view.ImagePagerFragment
import kotlinx.android.synthetic.main.activity_apartment_detail.*

class ApartmentDetailActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apartment_detail)

        // The map view must get onCreate with the saved state before initMap uses its map.
        // onPause, onResume and onDestroy below are forwarded to it the same way.
        map_view.onCreate(savedInstanceState)
        initView()
        // The two requests run independently, so the service list and the detail can arrive in
        // either order.
        getService()
        getData()
    }

    /**
     * 获取服务列表
     */
    private fun getService() {
        NetManager.getInstance().create(AJService::class.java)
                .getServiceList()
                .proxyNetWithCache(HomeService::class.java, { }, {
                    val data = it.data
                    // The layout manager and adapter are only created inside the success callback,
                    // so the list stays empty until data arrives.
                    service_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                    val serviceAdapter = ServiceAdapter()
                    service_list.adapter = serviceAdapter
                    serviceAdapter.setData(data.list)
                    service_more.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            ActivityHelper.openService(this@ApartmentDetailActivity)
                        }
                    })
                })

    }

    /**
     * 初始化页面
     */
    private fun initView() {
        // On each scroll change, the listener passes the current vertical offset and the banner's
        // height to the top bar.
        scroll_container.isNestedScrollingEnabled = false
        scroll_container.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            alpha_top_bar.setOutScroll(scrollY, apartment_banner.height)
        })
    }

    /**
     * 初始化地图数据
     */
    private fun initMap(latitude: Double, longitude: Double) {
        val aMap = map_view.map
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 50f))
        aMap.addMarker(MarkerOptions()
                .position(LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.ic_red_location)))
                .draggable(true))


    }

    /**
     * 获取公寓详细数据
     */
    private fun getData() {
        // hiddenLoading is called in both callbacks, but only the second one passes the result to
        // initData.
        showLoading()
        NetManager.getInstance().create(AJService::class.java)
                .getApartmentDetail(mapOf(Pair("building_code", intent.getStringExtra("common_key"))))
                .proxyNet({
                    hiddenLoading()
                }, {
                    hiddenLoading()
                    initData(it)
                })

    }

    private fun initData(data: ApartmentDetail) {
        val apartDetailData = data.data
        initBanner(apartDetailData)
        tv_comm_name.text = apartDetailData.community_name
        tv_desc.text = apartDetailData.community_desc
        alpha_top_bar.setTitle(apartDetailData.community_name)
        tv_location.text = apartDetailData.community_addr
        // Both lists must be non-empty, and only their first entries are used. For example, lines
        // ["2"], stations ["A"] and a distance of 300 give 距2号线A站300米.
        if (ListChecker.isNotEmpty(apartDetailData.subway_lines) && ListChecker.isNotEmpty(apartDetailData.subways)) {
            tv_subway.text = "距${apartDetailData.subway_lines!![0]}号线${apartDetailData.subways!![0]}站${apartDetailData.subway_distance}米"
        }
        // location holds longitude first and latitude second, so [121.4, 31.2] becomes latitude
        // 31.2 and longitude 121.4. A list with fewer than two values adds no marker and leaves
        // the camera unmoved.
        if (ListChecker.isNotEmpty(apartDetailData.location) && apartDetailData.location!!.size > 1) {
            initMap(apartDetailData.location!![1], apartDetailData.location!![0])
        }
        //初始化房型数据
        initRoomType(apartDetailData)
    }

    private fun initRoomType(apartDetailData: ApartDetailData) {
        // Vertical scrolling is turned off so that this list does not scroll on its own inside the
        // outer scroll container.
        room_type_list.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val roomTypeAdapter = ApartmentTypeAdapter()
        room_type_list.adapter = roomTypeAdapter
        // If the list is empty or missing, the adapter stays empty and show_cl keeps its
        // visibility from the layout. With five or fewer entries, all of them are shown and the
        // toggle row is hidden.
        if (ListChecker.isNotEmpty(apartDetailData.layout_list)) {
            if (apartDetailData.layout_list!!.size > 5) {
                initShowRoomType(apartDetailData, roomTypeAdapter)
            } else {
                roomTypeAdapter.setData(apartDetailData.layout_list)
                show_cl.visibility = View.GONE
            }
        }
    }

    private fun initShowRoomType(apartDetailData: ApartDetailData, roomTypeAdapter: ApartmentTypeAdapter) {
        // Both lists are fresh copies, so the adapter always holds one of two separate lists
        // rather than layout_list itself.
        val partRoomType = mutableListOf<LayoutItem>()
        partRoomType.addAll(apartDetailData.layout_list!!.subList(0, 5))
        val allRoomType = mutableListOf<LayoutItem>()
        allRoomType.addAll(apartDetailData.layout_list!!)
        roomTypeAdapter.setData(partRoomType)
        show_cl.visibility = View.VISIBLE
        show_cl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val data = roomTypeAdapter.getData()!!
                // The current size shows the state: five or fewer means collapsed, so the tap
                // expands. With eight layouts, taps go 5 → 8 → 5, and the arrow and label flip
                // each time.
                if (data.size <= 5) {
                    show_arr.rotation = 270f
                    tv_show.text = "收起"
                    roomTypeAdapter.setData(allRoomType)
                } else {
                    tv_show.text = "显示全部"
                    show_arr.rotation = 90f
                    roomTypeAdapter.setData(partRoomType)
                }
            }
        })
    }


    private fun initBanner(apartDetailData: ApartDetailData) {
        apartment_banner.setImages(apartDetailData.show_imgs)
        apartment_banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                // Each banner item is cast to String, so show_imgs entries must be strings. A null
                // target view is skipped.
                val stringImg = path as String
                if (imageView != null) {
                    imageView.displayImg(stringImg)
                }
            }
        })
        apartment_banner.setIndicatorGravity(7)
        apartment_banner.setBannerStyle(2)
        apartment_banner.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // A tap opens an image pager over the same image list, starting at the tapped
                // position.
                if (ListChecker.isNotEmpty(apartDetailData.show_imgs)) {
                    val imagePagerModel = ImagePagerModel(position, apartDetailData.show_imgs!!, false)
                    val imagePagerFragment = ImagePagerFragment.getFragment(imagePagerModel)
                    imagePagerFragment?.show(supportFragmentManager, ImagePagerFragment::class.java.simpleName)
                }
            }
        })
        apartment_banner.isAutoPlay(false)
        apartment_banner.start()

    }


    override fun onDestroy() {
        super.onDestroy()
        // The map view is told of destruction after the activity's own onDestroy has run.
        map_view.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        map_view.onPause()
    }

    override fun onResume() {
        super.onResume()
        map_view.onResume()
    }
}
