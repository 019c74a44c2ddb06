/*
 * Paging parameters that default to page 0 and page_size 10, with value equality because it is a
 * data class.
 */
package com.misania.renter.model.common

data class PageParams( var page: Int = 0,  var page_size: Int = 10)
