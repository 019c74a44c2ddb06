package com.misania.renter.common

import com.tortavo.framework.model.BaseModel
import com.tortavo.framework.model.NetStatus
import com.tortavo.framework.net.CallbackWrapper
import com.tortavo.framework.net.NetManager
import com.misania.renter.main.CacheMgr
import retrofit2.Call

/**
 * 通过retrofit封装的service网络请求类
 */

/**
 * 获取service实例
 */
fun getAJService(): AJService = NetManager.getInstance().create(AJService::class.java)

/**
 * 封装网络请求的便捷方法
 */
fun <T : BaseModel<*>> Call<T>.proxyNet(
        requestError: (NetStatus?) -> Unit,
        requestSuccess: (T) -> Unit
) {
    // Enqueue runs asynchronously. Both callbacks are delegated to CallbackWrapper, which decides
    // what counts as success or failure.
    this.enqueue(object : CallbackWrapper<T>() {
        override fun failed(netStatus: NetStatus?) {
            requestError(netStatus)
        }

        override fun success(t: T) {
            requestSuccess(t)
        }
    })
}

/**
 * 函数形式：proxyNet(call, onError, callSuccess)
 */
@JvmName("proxyNetOf")
fun <T : BaseModel<*>> proxyNet(call: Call<T>, onError: (NetStatus?) -> Unit, callSuccess: (T) -> Unit) =
        call.proxyNet(onError, callSuccess)

/**
 * 与上面区别在于，不处理不成功的请求，只在接收到数据的时候调用
 * 如果想统一处理不成功的情况，在Wrapper中处理
 */
fun <T : BaseModel<*>> Call<T>.proxyNet(
        callSuccess: (T) -> Unit
) {
    // Failures are dropped on purpose here. callSuccess is the only callback, so the caller never
    // hears about errors or empty results.
    this.enqueue(object : CallbackWrapper<T>() {
        override fun success(t: T) {
            callSuccess(t)
        }

        // Left empty so that unsuccessful requests produce no caller callback. Any shared handling
        // must live in CallbackWrapper.
        override fun failed(netStatus: NetStatus?) {
        }
    })
}

/**
 * 在proxyNet基础上增添缓存功能
 *
 * clazz用于按url读取缓存
 */
fun <T : BaseModel<*>> Call<T>.proxyNetWithCache(clazz: Class<T>, fail: (NetStatus?) -> Unit,
                                       success: (T) -> Unit) {
    val callFail = fail
    val callSuccess = success
    // The cache key is the whole request URL, so calls to the same path with different query
    // parameters keep their own cache entries.
    val key = request().url().toString()
    // Any cached value is delivered before the network call is queued. callSuccess can therefore
    // run twice: first with the cached data, then with the fresh response.
    CacheMgr.get().getByUrl(key, clazz,
            { callSuccess(it) })

    this.enqueue(object : CallbackWrapper<T>() {
        override fun failed(netStatus: NetStatus?) {
            callFail(netStatus)
        }

        override fun success(t: T) {
            // The caller is notified before the cache is written. A failed request leaves the
            // previous cache entry untouched.
            callSuccess(t)
            //缓存
            CacheMgr.get().cacheByUrl(key, t)
        }
    })
}
