package com.tortavo.framework.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class WatermarkTransformation(context: Context ,var watermarkId: Int) : BitmapTransformation() {

    /**
     * Nullable, but addWatermark asserts it is non-null when decoding the resource.
     */
    var mContext: Context? = context

    /**
     * Nothing is written to the cache key, so watermark id does not separate cached results.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {}

    /**
     * The pool and target size are ignored; the returned bitmap keeps its original dimensions.
     */
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        return addWatermark(toTransform)
    }

    /**
     * 加水印操作
     * @param baseBitmap
     */
    fun addWatermark(baseBitmap: Bitmap): Bitmap {
        val baseWidth = baseBitmap.width.toFloat()
        val baseHeight = baseBitmap.height.toFloat()

        val paint = Paint()
        // The canvas draws straight into the incoming bitmap, so the source is changed in place
        // rather than copied.
        val canvas = Canvas(baseBitmap)
        canvas.drawBitmap(baseBitmap, 0f, 0f, paint) // 在 0，0坐标开始画入原始图

        // A stroking Paint outlines the image; a default (filling) Paint would cover it.
        paint.style = Paint.Style.STROKE
        canvas.drawRect(0f, 0f, baseWidth, baseHeight, paint)
        // The watermark is drawn inside the bottom-right corner of the base image, offset by its
        // own size.
        val watermark = BitmapFactory.decodeResource(mContext!!.resources,watermarkId)
        canvas.drawBitmap(watermark, baseWidth - watermark.width,
            baseHeight - watermark.height, paint)
        return baseBitmap
    }



}
