/*
 * Wraps an AMap location client for one caller. location() asks for coarse and fine location
 * permission, and once it is granted builds a client for high-accuracy updates every 2000 ms,
 * passing each fix or error to the caller's LocationListener. The client and both listeners are
 * fields kept across calls. The client is built only while its field is null, so a later
 * location() call only swaps the listener. stopLocation() halts updates and unregisters the AMap
 * listener, while destroyLocation() releases the client and nulls it so the next location() builds
 * a new one.
 */
package com.tortavo.framework.util.map

import android.Manifest
import android.app.Activity
import android.content.Context

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.tortavo.framework.intreface.LocationListener
import com.tbruyelle.rxpermissions2.RxPermissions

class LocationClient {

    val TAG = this.javaClass.simpleName

    private var mLocationClient: AMapLocationClient? = null
    private var mLocationListener: LocationListener? = null
    private var mAMapListener: AMapLocationListener? = null

    fun location(act: Activity, locationListener: LocationListener) {
        // Stored before the permission prompt, so the denial message and all later fixes go to the
        // most recently passed listener.
        mLocationListener = locationListener
        //判断权限
        val rxPermissions = RxPermissions(act)
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe {
                if (it) {
                    if (mLocationClient == null) {
                        // The client gets the application context rather than the Activity.
                        aMapLocation(act.applicationContext)
                    }
                } else {
                    mLocationListener?.onLocationFailed("请打开相应权限")
                }
            }
    }

    private fun aMapLocation(context: Context) {

        mLocationClient = AMapLocationClient(context)

        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy//定位模式
        option.interval = 2000//定位间隔
        option.httpTimeOut = 8 * 1000//联网超时

        mLocationClient?.setLocationOption(option)

        mAMapListener = AMapLocationListener {
            if (it != null) {
                // Code 0 is a fix. Code 12 gets a fixed hint to grant permission or turn on
                // location service. Any other code forwards the SDK's errorInfo text.
                if (it.errorCode == 0) {
                    //定位成功回调信息，设置相关消息
                    mLocationListener?.onLocationChanged(LatLng(it.latitude, it.longitude))
                } else if (it.errorCode == 12) {
                    mLocationListener?.onLocationFailed("请为应用设置定位权限，或者打开定位服务")
                } else {
                    mLocationListener?.onLocationFailed(it.errorInfo)
                }
            } else {
                mLocationListener?.onLocationFailed("定位返回为空")
            }
        }
        mLocationClient?.setLocationListener(mAMapListener)

        mLocationClient?.startLocation()//启动定位
    }

    /*停止定位*/
    fun stopLocation() {
        if (mLocationClient != null && mLocationClient?.isStarted!!) {
            mLocationClient?.stopLocation()
            //取消监听
            mLocationClient?.unRegisterLocationListener(mAMapListener)
        }
    }

    /*销毁定位*/
    fun destroyLocation() {
        if (mLocationClient != null) {
            mLocationClient?.onDestroy()
            // Without nulling, location() would skip creating a client and no updates would start.
            mLocationClient = null
        }
    }
}
