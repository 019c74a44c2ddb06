/*
 * Shows the home-page image carousel built from BannerCell entries. Construction inflates the
 * layout. setBannerData configures the banner and starts it: it releases the banner, sets the
 * cells, sets a loader that draws each cell's pic, and sets a click handler that opens the cell's
 * url in WebActivity. Autoplay is on for this banner.
 */
package com.misania.renter.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.tortavo.framework.WebActivity
import com.tortavo.framework.banner.Banner
import com.tortavo.framework.banner.listener.OnBannerListener
import com.tortavo.framework.banner.loader.ImageLoader
import com.tortavo.framework.util.StringChecker
import com.tortavo.framework.util.ViewUtils
import com.tortavo.framework.util.displayImg
import com.misania.renter.R
import com.misania.renter.model.BannerCell

class HomeBanner : LinearLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr){

        initView(context)
    }

    private fun initView(context: Context?) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_banner_view, this)
    }

    /**
     * The list is handed to the banner as given, and the click handler indexes the same list by
     * the clicked position.
     */
    fun setBannerData(bannerList: List<BannerCell>?){
        findViewById<Banner>(R.id.home_banner_pager).let {
            it.releaseBanner()
            it.setImages(bannerList)
            it.setImageLoader(object : ImageLoader() {
                // Each path the banner passes in is one element of bannerList, cast to BannerCell,
                // and only its pic field is displayed.
                override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                    (path as BannerCell).let { cell->
                        imageView?.displayImg(cell.pic)
                    }
                }
            })
            it.setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {

                    // A click opens WebActivity only when that cell's url is non-empty and passes
                    // isHttpUrl. For example, clicking a cell whose url is empty does nothing.
                    if (!StringChecker.isEmpty(bannerList!![position].url)){
                       if (StringChecker.isHttpUrl(bannerList!![position].url))
                             WebActivity.openWebActivity(ViewUtils.getActivity(this@HomeBanner), bannerList[position].url!!)
                    }
                }
            })
            // start comes after all other settings, so the banner begins with autoplay and the
            // listener in place.
            it.isAutoPlay(true)
            it.start()
        }
    }
}
