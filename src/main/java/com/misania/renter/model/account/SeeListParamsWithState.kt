/*
 * Same paging fields plus a house_statuses array, but does not extend SeeListParams.
 */
package com.misania.renter.model.account

class SeeListParamsWithState(var house_statuses: IntArray,
                             var status: Int,
                             var page: Int,
                             var page_size: Int) {
}
