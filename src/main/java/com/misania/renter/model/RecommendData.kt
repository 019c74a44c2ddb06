/*
 * Describes a community by code, name, description and address, with a nullable list of image
 * strings and the LayoutCell entries it offers.
 */
package com.misania.renter.model

class RecommendData {
    var community_code: String? = null
        private set

    var community_name: String? = null
        private set

    var community_desc: String? = null
        private set

    var community_addr: String? = null
        private set

    var show_imgs: List<String>? = null
        private set

    var layout_list: List<LayoutCell>? = null
        private set
}
