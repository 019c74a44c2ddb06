/*
 * Reads colours, strings and drawables through the application context.
 */
package com.tortavo.framework.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.tortavo.framework.App;

public final class ResourceUtils {

    /**
     * Resolved through the application context, so colours follow the app's configuration and
     * theme, not any activity's.
     */
    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(App.get(), id);
    }

    public static String getString(@StringRes int id) {
        return App.get().getString(id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(App.get(), id);
    }
}
