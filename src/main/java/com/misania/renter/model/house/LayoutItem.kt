/*
 * Describes one floor-plan layout with its area, free house count, price range, orientation,
 * images and tags. base_price is Any?, so it can hold any type.
 */
package com.misania.renter.model.house

class LayoutItem {
    var area_num: Double? = null
    var available_house_num: Int = 0
    var base_price: Any? = null
    var house_shap: String? = null
    var layout_code: String? = null
    var layout_id: Int = 0
    var layout_name: String? = null
    var max_price: Double = 0.0
    var min_price: Double = 0.0

    var orientate_name: String? = null

    var show_imgs: List<String>? = null
    var tags: List<String>? = null
}
