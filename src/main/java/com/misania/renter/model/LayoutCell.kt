/*
 * Describes one layout: its code, name, price range, area, available count, and nullable image and
 * tag lists. All of these are read-only outside the class.
 */
package com.misania.renter.model

class LayoutCell {
    var available_house_num: Int = 0
        private set

    var layout_code: String? = null
        private set

    var layout_name: String? = null
        private set

    var min_price: Double = 0.0
        private set

    var max_price: Double = 0.0
        private set

    var area_num: Int = 0
        private set

    var house_shap: String? = null
        private set

    var show_imgs: List<String>? = null
        private set

    var tags: List<String>? = null
        private set
}
