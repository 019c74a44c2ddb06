/*
 * Carries a layout code and paging values, defaulting to 0 and 10.
 */
package com.misania.renter.model.params

data class LayoutHouseParams(var layout_code: String, var page: Int = 0, var page_size: Int = 10)
