/*
 * OkHttp interceptor that adds device and app identification headers to every outgoing request
 * before passing it down the chain.
 */
package com.tortavo.framework.net;

import com.tortavo.framework.util.AppUtils;
import com.tortavo.framework.util.DeviceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request original = chain.request();

        // header() replaces any header of the same name already set; Connection: close asks the
        // server not to keep the connection alive.
        Request customizedRequest = original.newBuilder()
                .header("os", "android")
                .header("osVersion", String.valueOf(DeviceUtils.getSDKVersion()))
                .header("appVersion", String.valueOf(AppUtils.getAppVersionCode()))
                .header("deviceModel", DeviceUtils.getModel())
                .header("deviceId", DeviceUtils.getAndroidID())
                .header("Connection", "close")
                .method(original.method(), original.body())
                .build();
        return chain.proceed(customizedRequest);
    }
}
