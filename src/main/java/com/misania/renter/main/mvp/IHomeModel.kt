/*
 * Declares the five home-screen loads; results travel only through side effects.
 */
package com.misania.renter.main.mvp

interface IHomeModel {

    fun getBanner()

    fun getRecommend()

    fun getService()

    fun getArticles()

    fun getFamily()
}
