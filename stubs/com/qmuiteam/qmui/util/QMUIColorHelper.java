/*
 * Replaces QMUI's QMUIColorHelper (the library is not served here), written from the app's call:
 * the colour a fraction of the way from one colour to another, channel by channel.
 */
package com.qmuiteam.qmui.util;

import android.graphics.Color;

public class QMUIColorHelper {

    public static int computeColor(int fromColor, int toColor, float fraction) {
        fraction = Math.max(Math.min(fraction, 1f), 0f);
        return Color.argb(
                mix(Color.alpha(fromColor), Color.alpha(toColor), fraction),
                mix(Color.red(fromColor), Color.red(toColor), fraction),
                mix(Color.green(fromColor), Color.green(toColor), fraction),
                mix(Color.blue(fromColor), Color.blue(toColor), fraction));
    }

    private static int mix(int from, int to, float fraction) {
        return (int) (from + (to - from) * fraction);
    }
}
