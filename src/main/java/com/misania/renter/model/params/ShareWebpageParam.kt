/*
 * Groups a thumbnail, page link, title and description for sharing a webpage.
 */
package com.misania.renter.model.params

import android.graphics.Bitmap

class ShareWebpageParam {
    //缩略图
    var thumbImg: Bitmap? = null

    //网页url
    var webpageUrl: String? = ""

    //标题
    var title: String? = ""

    //具体描述
    var description: String? = ""
}
