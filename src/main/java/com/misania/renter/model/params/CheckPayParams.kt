package com.misania.renter.model.params

/**
 * description:检查支付状态
 */
data class CheckPayParams(
        /**
         * 支付单号id
         */
        var payment_id: Long,
        /**
         * 支付类型
         */
        var pay_type: Int
)
