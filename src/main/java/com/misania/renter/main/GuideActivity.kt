/*
 * Guide screen that shows four bundled images in a banner that does not play by itself, loading
 * each resource id with Glide. A page listener shows or hides the button, and tapping the button
 * opens MainActivity. The banner is released in onDestroy before the superclass call.
 */
package com.misania.renter.main

import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.banner.loader.ImageLoader
import com.misania.renter.R
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_guide.*
import org.jetbrains.anko.startActivity

class GuideActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        initGuide()
    }

    private fun initGuide() {
        guide_banner.isAutoPlay(false)
        guide_banner.setImages(mutableListOf(R.mipmap.guide_1, R.mipmap.guide_2,
                R.mipmap.guide_3, R.mipmap.guide_4))
        guide_banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                // The banner hands each item given to setImages back as path, so the cast to Int
                // holds because only resource ids are passed in.
                Glide.with(this@GuideActivity)
                        .load(path as Int)
                        .into(imageView!!)
            }
        })

        // the start button is shown only on the last guide page
        guide_banner.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == 3) {
                    findViewById<ImageView>(R.id.btn_guide).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.btn_guide).visibility = View.GONE
                }
            }
        })
        // banner style and indicator gravity codes of the banner library
        guide_banner.setBannerStyle(1)
        guide_banner.setIndicatorGravity(6)
        // start comes last, after the images, loader, listener and style are all set.
        guide_banner.start()
        findViewById<ImageView>(R.id.btn_guide).setOnClickListener {
            startActivity<MainActivity>()
            // Finishing removes the guide from the back stack, so Back from MainActivity does not
            // return to it.
            finish()
        }
    }

    override fun onDestroy() {
        guide_banner?.releaseBanner()
        super.onDestroy()
    }
}
