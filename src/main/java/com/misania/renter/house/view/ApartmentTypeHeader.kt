/*
 * Shows an apartment type's header: a banner of the detail data's show_imgs, plus name,
 * configuration, price and description text. Construction inflates the layout, and only afterwards
 * can setData fill the banner and texts. Tapping a banner page opens an image pager at that page
 * on the hosting activity.
 */
package com.misania.renter.house.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.banner.listener.OnBannerListener
import com.tortavo.framework.banner.loader.ImageLoader
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.displayImg
import com.misania.renter.R
import com.misania.renter.model.house.ApartmentDetailData
import com.braratro.framework.model.ImagePagerModel
import com.braratro.framework.util.CommonUtils
import com.braratro.framework.view.ImagePagerFragment
import kotlinx.android.synthetic.main.apartment_type_header.view.*

class ApartmentTypeHeader : LinearLayout {
    // The one- and two-argument constructors delegate down to the three-argument one, so initView
    // runs once on every construction path.
    constructor(context: Context?) : this(context, null) {}
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        this.orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.apartment_type_header, this)
    }

    fun setData(data: ApartmentDetailData) {
        apartment_type_banner.setImages(data.show_imgs)
        apartment_type_banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                // Each entry of show_imgs must be a String, or this cast throws.
                val url = path as String
                imageView?.displayImg(url)
            }
        })
        apartment_type_banner.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                if (ListChecker.isNotEmpty(data.show_imgs)) {
                    // position is the tapped page, so the pager opens on that image; the !! runs
                    // only after the non-empty check above.
                    val param = ImagePagerModel(position, data.show_imgs!!, false)
                    val fragment = ImagePagerFragment.getFragment(param)
                    (context as BaseActivity).apply {
                        fragment?.show(supportFragmentManager, ImagePagerFragment::class.java.simpleName)
                    }
                }

            }
        })
        // indicator gravity and banner style codes of the banner library
        apartment_type_banner.setIndicatorGravity(7)
        apartment_type_banner.setBannerStyle(2)
        apartment_type_banner.isAutoPlay(false)
        apartment_type_banner.start()

        // Community A and layout B give A-B; a null part prints as null.
        tv_type_name.text = "${data.community_name}-${data.layout_name}"
        tv_config.text = data.house_shap
        tv_price.text = CommonUtils.getPrice(data.min_price, data.max_price)
        tv_desc.text =""
    }


}
