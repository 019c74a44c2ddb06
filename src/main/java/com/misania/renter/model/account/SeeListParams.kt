/*
 * Open paging parameters: a status filter plus page and page_size.
 */
package com.misania.renter.model.account

open class SeeListParams(var status: Int, var page: Int, var page_size: Int) {

}
