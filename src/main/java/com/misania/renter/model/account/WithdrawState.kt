/*
 * Holds one withdrawal's amount, card suffix, status, bank type, submit time and transfer failure
 * text; its text fields start empty rather than null.
 */
package com.misania.renter.model.account

class WithdrawState {
    var amount : Double = 0.0               //提现金额
    var bank_account_suffix: String = ""                    // 提现到账的银行卡后4位
    /**
     * The status starts at 0, which is none of the listed codes.
     */
    var withdraw_status = 0                    //101:待审核,102:审核失败, 201:待转账,301:转账成功,302:转账失败
    var bank_type: Int = 0                  //1:对公账号 2:一般储蓄卡
    var submit_time: Long = 0L               // 提交时间
    var transfer_desc: String = ""                   // 转账失败原因描述
}
