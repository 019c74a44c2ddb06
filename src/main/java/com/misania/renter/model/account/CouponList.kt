package com.misania.renter.model.account

import com.tortavo.framework.model.BaseModel

/**
 * Response envelope holding a list of coupons.
 */
class CouponList : BaseModel<List<CouponData>>() {
}
