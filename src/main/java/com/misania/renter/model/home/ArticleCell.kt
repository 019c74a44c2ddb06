package com.misania.renter.model.home

/**
 * One article entry; every field is nullable, so a missing key leaves it null.
 */
class ArticleCell {
    val title: String? = null  //标题
    val desc: String? = null  //标题描述
    val article: String? = null  //文章内容
    val pic: String? = null  //图片
}
