/*
 * Process-wide holder of one Retrofit instance whose OkHttp client adds headers, persisted
 * cookies, body logging and the error-code check. getInstance builds it lazily, and create returns
 * service proxies bound to the current Retrofit. resetClient rebuilds Retrofit from the current
 * base URL, while removeCookie and getCookies reach the stored cookies.
 */
package com.tortavo.framework.net;

import com.tortavo.framework.App;
import com.tortavo.framework.net.cookie.PersistentCookieJar;
import com.tortavo.framework.net.cookie.cache.SetCookieCache;
import com.tortavo.framework.net.cookie.persistence.SharedPrefsCookiePersistor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 网络请求配置
 */
public class NetManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile NetManager netManager;
    private Retrofit retrofit;
    private PersistentCookieJar cookieJar;
    private SharedPrefsCookiePersistor sp;

    private NetManager() {
        init();
    }


    public static NetManager getInstance() {

        if (null == netManager) {
            synchronized (NetManager.class) {
                if (null == netManager) {
                    netManager = new NetManager();
                }
            }
        }

        return netManager;
    }


    private OkHttpClient getClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();




        // Created once and reused by resetClient, so cookies survive a client rebuild.
        if(cookieJar==null){
                cookieJar =
                new PersistentCookieJar(new SetCookieCache(),
                        new SharedPrefsCookiePersistor( App.get() )
                );
        }


        // Interceptors run in the order added: headers are set before logging sees the request,
        // and ErrCodeInterceptor, added last, sees the response before logging does.
        builder.addInterceptor( new CommonInterceptor())
                .cookieJar(cookieJar)//自动保存拦截器

                .addInterceptor(interceptor)
                       .addInterceptor(new ErrCodeInterceptor())//自定义错误拦截器

                .connectTimeout(40, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .readTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS);


        return builder.build();
    }

    private void init() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create())
                .baseUrl(UrlConst.getBaseUrl())
                .client(getClient());
        retrofit = builder.build();

    }

    public void removeCookie(){
        if(cookieJar!=null){
            cookieJar.clear();
            cookieJar.clearSession();
        }

    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Services already obtained from create keep the old Retrofit, so call create again after a
     * reset.
     */
    public void resetClient(){
        init();
    }



    public List<Cookie> getCookies(){

        // Loads all cookies from a persistor built with the app context; it does not consult the
        // jar's in-memory cache.
        if(sp==null){
            sp =new SharedPrefsCookiePersistor(App.get());
        }

        return sp.loadAll();
    }

}
