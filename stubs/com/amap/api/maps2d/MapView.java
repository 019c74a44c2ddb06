/*
 * Stands in for AMap map2d's MapView (the served jar fetches its tiles and licence from fixed
 * internet hosts): a plain frame whose map records the markers and the camera it is given and
 * draws nothing. The lifecycle calls the screens forward to it do nothing.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public final void onCreate(Bundle state) {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
    }
}
