package com.tortavo.framework.util

import android.support.annotation.DrawableRes
import android.widget.ImageView

fun ImageView.displayImg(url: String?) {
    YJImageLoader.display(this, url)
}
/**
 * Note the argument order differs: the loader takes radius before url.
 */
fun ImageView.displayCorner(url: String?,radius:Int) {
    YJImageLoader.displayCorner(this, radius, url)
}
/**
 * Plain-function form with the view first, for callers that do not use the extension form.
 */
@JvmName("displayImgOf")
fun displayImg(iv: ImageView, url: String?) {
    iv.displayImg(url)
}
fun ImageView.displayCircle(url: String?) {
    YJImageLoader.displayCircle(this, url)
}
fun ImageView.displayCircle(url: String?,isAvatar:Boolean) {
    YJImageLoader.displayCircle(this, url,isAvatar)
}
/**
 * Resolves the drawable through ResourceUtils, which may return null.
 */
fun ImageView.setDrawable(@DrawableRes id: Int){
    setImageDrawable(ResourceUtils.getDrawable(id))
}
