/*
 * Generic adapter base that fixes the row layout to view_filter_item for subclasses.
 */
package com.misania.renter.account.adapter

import com.misania.renter.R
import com.misania.renter.main.adapter.BasicAdapter

abstract class FilterBaseAdapter<T> : BasicAdapter<T>(R.layout.view_filter_item) {

}
