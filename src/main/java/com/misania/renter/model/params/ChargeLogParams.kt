package com.misania.renter.model.params

/**
 * description:充退明细参数
 */
data class ChargeLogParams(var house_id: Long?,var house_code: String?,var charge_type: Int, var page: Int, var page_size: Int = 10)
