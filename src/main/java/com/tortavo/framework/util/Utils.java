/*
 * Gives the application context to code that has no context of its own.
 */
package com.tortavo.framework.util;

import android.content.Context;

import com.tortavo.framework.App;

public final class Utils {

    public static Context getApp() {
        return App.get();
    }
}
