/*
 * Receives home-screen content from HomePresenter: one show method per section plus loading
 * controls. A show method may run twice per load, first with cached data and then with fresh data,
 * so each must replace the old content.
 */
package com.misania.renter.main.mvp

import com.misania.renter.model.HomeData
import com.misania.renter.model.HomeServiceData
import com.misania.renter.model.RecommendData
import com.misania.renter.model.home.ArticleData
import com.misania.renter.model.house.HouseItem

interface IHomeView {

    fun showBannerView(banner : HomeData)

    fun showRecommendView(recommend: List<RecommendData>)

    fun showServiceView(service: HomeServiceData)

    fun showArticleView(articles: ArticleData)

    fun showFamilyView(families: List<HouseItem>)

    /**
     * HomePresenter calls this after every reply, successful or failed, and once per section.
     */
    fun hiddenLoading()

    fun showmLoading()
}
