package com.misania.renter.model.params

/**
 * description: 用户账单详情
 */
data class BillDetailParam(
        /**
         *	合同编号
         */
        var contract_code: String?,
        /**
         *	账单类型
         */
        var bill_type: Int?,
        /**
         *	账单号
         */
        var bill_code: String?
)
