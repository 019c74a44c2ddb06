/*
 * Holds the query for house recommendations and flattens it into string pairs.
 */
package com.misania.renter.model.params

data class HouseRecommendParams(var house_code: String, var house_type: Int = 1, var keywords: String = "", var dimension: Int = 1, var count: Int = 3) {
    /**
     * Rebuilt on each read, with numbers turned into decimal strings.
     */
    val mapParams: Map<String, String> get() {
        return mapOf("house_code" to house_code, "house_type" to house_type.toString(), "keywords" to keywords, "count" to count.toString(), "dimension" to dimension.toString())
    }
}
