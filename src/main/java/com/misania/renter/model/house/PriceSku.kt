/*
 * Groups price combos under a month range from min_month to max_month.
 */
package com.misania.renter.model.house

class PriceSku {
    var max_month: Int = 0
    var min_month: Int = 0
    var price_combo: List<PriceCombo>? = null
}
