/*
 * Stand-in for AMap location 4.7.2's client (the served one is a device that does not run under
 * Robolectric), written from the app's calls: once started it reports, at once and then every
 * interval, the newest location that Android's LocationManager holds for its enabled providers
 * (a Robolectric test sets it). No location yet reports error 13, a missing location permission
 * error 12, as the served client's codes do.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            if (listener != null) listener.onLocationChanged(locate());
            if (started) handler.postDelayed(this, option.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) this.listener = null;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (newest == null || l.getTime() > newest.getTime())) newest = l;
            }
        } catch (SecurityException e) {
            return failure(12, "缺少定位权限");
        }
        return newest == null ? failure(13, "定位失败，未获得定位结果") : new AMapLocation(newest);
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation l = new AMapLocation("");
        l.setErrorCode(code);
        l.setErrorInfo(info);
        return l;
    }
}
