/*
 * Puts one banner item (whatever was given to Banner.setImages) into the page's ImageView.
 */
package com.tortavo.framework.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
