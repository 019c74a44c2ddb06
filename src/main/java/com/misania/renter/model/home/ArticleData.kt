/*
 * Holds an article's main title, subtitle and a nullable list of ArticleCell entries.
 */
package com.misania.renter.model.home

class ArticleData {
    val list: List<ArticleCell>? = null
    val main_title: String? = null  //文章主标题
    val subhead: String? = null    //文章副标题
}
