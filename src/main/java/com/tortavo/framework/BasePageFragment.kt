/*
 * Lazily loaded page fragment, for pages in a ViewPager: the view comes from getContentView, and
 * fetchData runs once, at the first resume while the page is the visible one, or when the page
 * later becomes visible, so a subclass's own onActivityCreated setup is done by then.
 */
package com.tortavo.framework

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BasePageFragment : BaseFragment() {

    private var fetched = false

    abstract fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View?

    abstract fun fetchData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return getContentView(inflater, container)
    }

    override fun onResume() {
        super.onResume()
        fetchOnce()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed) {
            fetchOnce()
        }
    }

    private fun fetchOnce() {
        if (!fetched && userVisibleHint) {
            fetched = true
            fetchData()
        }
    }
}
