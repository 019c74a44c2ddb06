/*
 * Wraps the list of BillInfo summaries, which stays null until assigned.
 */
package com.misania.renter.model.bill

class BillListData {
    var bill_info: List<BillInfo>? = null
}
