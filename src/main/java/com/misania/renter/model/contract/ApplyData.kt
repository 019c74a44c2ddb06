/*
 * Holds one contract change application and derives its display text and button type from
 * apply_type and apply_status. applyStatusString maps each known type and status pair to a Chinese
 * label. getShowBtnType checks three private predicates in turn to pick a single button code from
 * 0 to 3.
 */
package com.misania.renter.model.contract

class ApplyData {
    //申请id
    var apply_code: String? = null
    //申请类型 1 续约 2 换房 4 退租
    var apply_type: Int = 0
    //正在租的房屋名字
    var house_name: String? = null
    //正在租的房屋状态
    var house_status: Int = 0
    //申请状态
    var apply_status: Int = 0
    //起租时间
    var start_time: Long = 0
    //到期时间
    var end_time: Long = 0
    //申请时间
    var apply_time: Long = 0

    var new_house_name: String? = null
    var new_house_status: Int = 0
    var new_end_time: Long = 0
    var new_contract_code: String? = null
    var operator_name: String? = null
    var originator_name: String? = null
    var contract_code: String? = null
    var change_memo: String? = null

    //总金额
    var total_amount: Double = 0.0
    var latest_pay_time : Long = 0L

    /**
     * The same status code means different things for each apply_type, so the outer when picks the
     * type first. Any unknown type or status gives an empty string. For example, type 1 with
     * status 21 gives "", while type 2 with status 21 gives 退房中.
     */
    fun applyStatusString(): String {
        return when (apply_type) {
            1 -> {
                when (apply_status) {
                    10 -> "待支付"
                    20 -> "续约成功"
                    30 -> "已取消"
                    else -> ""
                }
            }
            2 -> {
                when (apply_status) {
                    10 -> "待支付"
                    20 -> "待退房"
                    21 -> "退房中"
                    30 -> "换房成功"
                    40 -> "已取消"
                    else -> ""
                }
            }
            3 -> {
                when (apply_status) {
                    1 -> "续约申请"
                    2 -> "换房申请"
                    3 -> "转租申请"
                    4 -> "退租申请"
                    6 -> "已取消"
                    else -> ""
                }
            }
            4 -> {
                when (apply_status) {
                    10 -> "待确认"
                    15 -> "待审核"
                    20 -> "待支付"
                    30 -> "退租完成"
                    40 -> "已取消"
                    else -> ""
                }
            }
            else -> ""
        }
    }

    /**
     * True exactly where applyStatusString shows 待支付: types 1 and 2 at status 10, and type 4 at
     * status 20.
     */
    private fun showPayBtn(): Boolean {
        return ((apply_type == 1 && apply_status == 10) || (apply_type == 2 && apply_status == 10)
                || (apply_type == 4 && apply_status == 20))
    }

    /**
     * Only a completed type 4 application (status 30) with total_amount above zero qualifies, so a
     * total of 0.0 shows no button.
     */
    private fun showAmountBtn(): Boolean {
        return (apply_type == 4 && total_amount > 0 && apply_status == 30)
    }

    /**
     * Room change at status 20, which is labelled 待退房 above.
     */
    private fun showCheckoutBtn(): Boolean {
        return (apply_type == 2 && apply_status == 20)
    }

    //显示按钮类型，0为不显示，1为显示支付金额，2为显示退租金额，3为显示退房按钮
    fun getShowBtnType(): Int {
        // No two predicates can hold at once because each needs a different type and status pair.
        // For example, type 4 at status 20 gives 1, type 4 at status 30 with total_amount 50.0
        // gives 2, and type 2 at status 20 gives 3.
        return if (showPayBtn()) { 1 } else if (showAmountBtn()) { 2 } else if (showCheckoutBtn()) { 3 } else { 0 }
    }
}
