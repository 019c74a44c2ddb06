/*
 * Builds a vertical home-page section of recommended communities, with one inflated card for each
 * RecommendData. Construction inflates the section frame and wires the "more" icon and text to
 * open CommunityListActivity from the activity hosting this view. setData clears the card
 * container and calls initCellData for each item in list order. Each card fills in the community
 * name and address, an image banner with autoplay off that opens that community's detail page when
 * clicked, and a horizontal list of layouts backed by its own adapter.
 */
package com.misania.renter.main.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tortavo.framework.banner.Banner
import com.tortavo.framework.banner.listener.OnBannerListener
import com.tortavo.framework.banner.loader.ImageLoader
import com.tortavo.framework.util.ViewUtils
import com.tortavo.framework.util.displayImg
import com.misania.renter.R
import com.misania.renter.common.openApartmentDetail
import com.misania.renter.house.CommunityListActivity
import com.misania.renter.main.adapter.RecommendHouseAdapter
import com.misania.renter.model.RecommendData
import org.jetbrains.anko.startActivity

class HomeApartmentView : LinearLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context?) {

        orientation = VERTICAL

        LayoutInflater.from(context).inflate(R.layout.item_apartment_view, this)

        // The icon and the text both start the same screen, so either can be tapped.
        findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            val acty = ViewUtils.getActivity(this)
            acty.startActivity<CommunityListActivity>()
        }
        findViewById<TextView>(R.id.tv_more).setOnClickListener {
            val acty = ViewUtils.getActivity(this)
            acty.startActivity<CommunityListActivity>()
        }
    }

    /**
     * Each call replaces every earlier card, and an empty list leaves the container empty.
     */
    fun setData(data: List<RecommendData>) {

        findViewById<LinearLayout>(R.id.items_ll).removeAllViews()

        data.forEach {
            initCellData(it)
        }
    }

    private fun initCellData(data: RecommendData) {

        // The card is inflated with this view as parent for layout parameters but not attached,
        // because it is added to items_ll in the next step rather than directly to this view.
        val newlyView = LayoutInflater.from(context).inflate(R.layout.view_recommend_layout, this, false)

        findViewById<LinearLayout>(R.id.items_ll).addView(newlyView)

        newlyView.findViewById<TextView>(R.id.commu_name).text = data.community_name
        newlyView.findViewById<TextView>(R.id.commu_addr).text = data.community_addr

        newlyView.findViewById<Banner>(R.id.recommend_banner).releaseBanner()

        // The loader casts each banner path to String, so every entry of show_imgs must be a
        // String.
        newlyView.findViewById<Banner>(R.id.recommend_banner).setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                val imgStr = path as String
                imageView?.displayImg(imgStr)
            }

        })
        // A click on any page of the banner ignores the position and opens the detail for the
        // community captured by this card.
        newlyView.findViewById<Banner>(R.id.recommend_banner).setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                newlyView.openApartmentDetail(data.community_code)
            }

        })

        newlyView.findViewById<Banner>(R.id.recommend_banner).setIndicatorGravity(7)

        newlyView.findViewById<Banner>(R.id.recommend_banner).setBannerStyle(2)

        newlyView.findViewById<Banner>(R.id.recommend_banner).setImages(data.show_imgs)
        newlyView.findViewById<Banner>(R.id.recommend_banner).isAutoPlay(false)

        // start is called only after images, loader, listener and autoplay are set, so the banner
        // runs with that configuration.
        newlyView.findViewById<Banner>(R.id.recommend_banner).start()

        newlyView.findViewById<RecyclerView>(R.id.recommend_list).layoutManager = LinearLayoutManager(newlyView.context, LinearLayoutManager.HORIZONTAL, false)

        // Each card gets its own adapter instance holding only that community's layout_list.
        val houseListAdapter = RecommendHouseAdapter()
        newlyView.findViewById<RecyclerView>(R.id.recommend_list).adapter = houseListAdapter
        houseListAdapter.setData(data.layout_list)
    }
}
