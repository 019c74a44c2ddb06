/*
 * Mutable summary of one community: its code, name, address, rent range, images and tags.
 */
package com.misania.renter.model.house

class Community {
    var community_code: String? = null
    var community_name :String ? = null //小区名称
    var community_addr :String ? = null // 小区地址
    var min_price : Double = 0.0  //最低租金
    var max_price : Double = 0.0  //最高租金
    var show_imgs : List<String> ? =null //小区图片
    var tags : List<String> ? = null
}
