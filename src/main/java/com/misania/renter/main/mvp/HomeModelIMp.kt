/*
 * Implements every IHomeModel call with an empty body, so calling any of them does nothing.
 */
package com.misania.renter.main.mvp

class HomeModelIMp : IHomeModel{
    override fun getBanner() {


    }

    override fun getRecommend() {
    }

    override fun getService() {
    }

    override fun getArticles() {
    }

    override fun getFamily() {
    }

}
