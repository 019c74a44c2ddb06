/*
 * Glide image loading into an ImageView: plain, with rounded corners, or cropped to a circle
 * (an avatar shows a grey circle while loading and when there is no image).
 */
package com.tortavo.framework.util;

import android.widget.ImageView;

import com.braratro.framework.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public final class YJImageLoader {

    public static void display(ImageView iv, String url) {
        Glide.with(iv).load(url).into(iv);
    }

    public static void displayCorner(ImageView iv, int radius, String url) {
        Glide.with(iv).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))))
                .into(iv);
    }

    public static void displayCircle(ImageView iv, String url) {
        Glide.with(iv).load(url).apply(RequestOptions.circleCropTransform()).into(iv);
    }

    public static void displayCircle(ImageView iv, String url, boolean isAvatar) {
        RequestOptions options = RequestOptions.circleCropTransform();
        if (isAvatar) {
            options = options.placeholder(R.drawable.fw_default_avatar).error(R.drawable.fw_default_avatar);
        }
        Glide.with(iv).load(url).apply(options).into(iv);
    }
}
