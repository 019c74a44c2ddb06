/*
 * Loads the five home-screen sections and pushes each one to an IHomeView. Each loader first asks
 * CacheMgr for data stored under a fixed URL path and hands it to the view, then makes the
 * matching AJService request through proxyNet. On success the fresh data replaces what is shown
 * and is cached under the same path. On error only the loading indicator is hidden, so any cached
 * content stays on screen. getHomeData starts all five loads.
 */
package com.misania.renter.main.mvp

import com.tortavo.framework.net.NetManager
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.main.CacheMgr
import com.misania.renter.model.HomeData
import com.misania.renter.model.HomeRecommend
import com.misania.renter.model.HomeService
import com.misania.renter.model.home.HomeArticles
import com.misania.renter.model.home.HomeRandom

class HomePresenter(private var homeView: IHomeView) : IHomeModel {

    private var homeModel: IHomeModel = HomeModelIMp()

    override fun getBanner() {
        // The banner cache holds the bare HomeData, because success stores it.data, so the cached
        // object is shown as is, without unwrapping.
        CacheMgr.get().getByUrl(
            "/officeweb/v2.0.0/home",
            HomeData::class.java
        ) { homeView.showBannerView(it) }

        // Whether the request succeeds or fails, hiddenLoading is called, so the indicator never
        // stays up after a reply.
        NetManager.getInstance().create(AJService::class.java).getBannerInfo().proxyNet(
            requestError = {
                homeView.hiddenLoading()
            },
            requestSuccess = {
                homeView.hiddenLoading()
                homeView.showBannerView(it.data)
                CacheMgr.get().cacheByUrl("/officeweb/v2.0.0/home", it.data)
            }
        )
    }

    override fun getRecommend() {
        // Unlike the banner, this section caches the whole response, so the cached HomeRecommend
        // must be unwrapped with .data, the same as the network result.
        CacheMgr.get().getByUrl("/officeweb/v2.0.0/app_home_recommend",
            HomeRecommend::class.java
        ) { homeView.showRecommendView(it.data) }

        NetManager.getInstance().create(AJService::class.java).getRecommendInfo().proxyNet(
            requestError = {
                homeView.hiddenLoading()
            },
            requestSuccess = {
                homeView.hiddenLoading()
                homeView.showRecommendView(it.data)
                CacheMgr.get().cacheByUrl("/officeweb/v2.0.0/app_home_recommend", it)
            }
        )
    }

    override fun getService() {
        CacheMgr.get().getByUrl("/officeweb/v2.0.0/home_service_list",
            HomeService::class.java
        ) { homeView.showServiceView(it.data) }
        NetManager.getInstance().create(AJService::class.java).getServiceList().proxyNet(
            requestError = {
                homeView.hiddenLoading()
            },
            requestSuccess = {
                homeView.hiddenLoading()
                homeView.showServiceView(it.data)
                CacheMgr.get().cacheByUrl("/officeweb/v2.0.0/home_service_list", it)
            }
        )
    }

    override fun getArticles() {
        CacheMgr.get().getByUrl("/officeweb/v2.0.0/home_article_list",
            HomeArticles::class.java
        ) { homeView.showArticleView(it.data) }
        NetManager.getInstance().create(AJService::class.java).getArticleList().proxyNet(
            requestError = {
                homeView.hiddenLoading()
            },
            requestSuccess = {
                homeView.hiddenLoading()
                homeView.showArticleView(it.data)
                CacheMgr.get().cacheByUrl("/officeweb/v2.0.0/home_article_list", it)
            }
        )
    }

    override fun getFamily() {
        CacheMgr.get().getByUrl(
            "/house/v2.0.0/search/random_house",
            HomeRandom::class.java
        ) { homeView.showFamilyView(it.data) }
        // The cache key and the value stored must keep matching the type read back by getByUrl,
        // here the whole HomeRandom response.
        NetManager.getInstance().create(AJService::class.java).getRandomHouse().proxyNet(
            requestError = {
                homeView.hiddenLoading()
            },
            requestSuccess = {
                homeView.hiddenLoading()
                homeView.showFamilyView(it.data)
                CacheMgr.get().cacheByUrl("/house/v2.0.0/search/random_house", it)
            }
        )

    }

    /**
     * The five loads run independently with no ordering between replies, and each one calls
     * hiddenLoading, so the first reply to arrive hides the indicator.
     */
    fun getHomeData() {
        getBanner()
        getRecommend()
        getService()
        getArticles()
        getFamily()
    }
}
