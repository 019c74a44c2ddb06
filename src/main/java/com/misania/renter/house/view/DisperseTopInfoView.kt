/*
 * Fills the top block of a house detail: an image banner, the name, the price range, tag chips and
 * the room, area, floor and orientation text. bindData rebuilds the banner from detail.show_imgs
 * first, then writes the text fields and tags. Tapping a banner image opens ImagePagerFragment
 * over the host activity with the whole image list.
 */
package com.misania.renter.house.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.displayImg
import com.misania.renter.R
import com.misania.renter.model.house.HouseDetail
import com.misania.renter.model.house.HouseDetailData
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundTextView
import com.braratro.framework.model.ImagePagerModel
import com.braratro.framework.util.CommonUtils
import com.braratro.framework.view.ImagePagerFragment

import kotlinx.android.synthetic.main.disperse_top_layout.view.*

class DisperseTopInfoView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        LinearLayout(context,attrs,defStyleAttr) {
    init {
        initView()
    }

    private fun initView(){
        orientation = VERTICAL
        View.inflate(context,R.layout.disperse_top_layout,this)
    }

    fun bindData(data: HouseDetail.HouseDataWrapper){

        // data.detail is assumed non-null; a null detail throws here before anything is bound.
        val detail = data.detail!!
        // The banner is released and set up again on each bind, so rebinding does not keep the
        // previous images or listener.
        initBanner(detail)

        tv_comm_name.text = detail.show_name
        tv_price.text = CommonUtils.getPrice(detail.min_price, detail.max_price)

        // The tags of an earlier bind are removed first, so binding the same view twice shows
        // one set of tags.
        tag_layout.removeAllViews()
        // Each room_config string becomes one item_tag chip. A null or empty list hides the tag
        // row instead.
        if(ListChecker.isNotEmpty(data.room_config)){
            tag_layout.visibility = View.VISIBLE
            data.room_config?.forEach {
               // The view is inflated against tag_layout without attaching, so it takes that
               // parent's layout params. addView below then adds it exactly once.
               val view = LayoutInflater.from(context)
                       .inflate(R.layout.item_tag, tag_layout, false) as QMUIRoundTextView
                view.text = it
                tag_layout.addView(view)
            }
        }else{
            tag_layout.visibility = View.GONE
        }

        // Room 3, hall 2, toilet 1 gives "3室2厅1卫".
        tv_room_num.text = String.format("%s室%s厅%s卫",detail.room_num,detail.hall_num,detail.toilet_num)
        // The area text is whatever getDoubleLimit returns for area_num, with ㎡ appended.
        tv_area_num.text = CommonUtils.getDoubleLimit(detail.area_num) + "㎡"
        // Floor 5 of 18 gives "5/18层".
        tv_floor.text = String.format("%s/%s层",detail.current_floor,detail.total_floor)
        tv_orientate.text = "朝"+detail.orientate_name

    }

    private fun initBanner(detail: HouseDetailData) {
        disperse_banner.releaseBanner()
        disperse_banner.setImages(detail.show_imgs)
        disperse_banner.setImageLoader(object : com.tortavo.framework.banner.loader.ImageLoader() {
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                // Each banner path is cast to String, so a show_imgs entry of any other type
                // throws here.
                val url = path as String
                imageView?.displayImg(url)
            }
        })

        disperse_banner.setIndicatorGravity(7)
        //轮播样式
        disperse_banner.setBannerStyle(2)
        // The listener's argument goes into ImagePagerModel together with the full show_imgs list.
        // The context cast requires the host to be a BaseActivity.
        disperse_banner.setOnBannerListener {
            if(ListChecker.isNotEmpty(detail.show_imgs)){
                val model = ImagePagerModel(it, detail.show_imgs!!, false)
                val fragment = ImagePagerFragment.getFragment(model)
                val activity = context as BaseActivity
                fragment?.show(activity.supportFragmentManager, ImagePagerFragment::class.java.simpleName)
            }
        }

        // Every setting above is applied before start(), with auto-play disabled.
        disperse_banner.isAutoPlay(false)//设置自动播放
        disperse_banner.start()//开始启动轮播
    }
}
