/*
 * Fragment that loads the page from UrlConst.getH5ActivityUrl into an AJWebView and passes its own
 * pause, resume and view-destruction callbacks on to that view, so the page follows the fragment's
 * lifecycle.
 */
package com.misania.renter.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tortavo.framework.BaseFragment
import com.tortavo.framework.net.UrlConst
import com.tortavo.framework.view.AJWebView
import com.misania.renter.R
import com.qmuiteam.qmui.widget.QMUIProgressBar

class ActivityTabFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_activity_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The top progress bar is attached before loadUrl is called, so it is already in place
        // when the first load starts.
        this.view!!.findViewById<AJWebView>(R.id.aj_web).progressForOuter(this.view!!.findViewById<QMUIProgressBar>(R.id.top_progress))
        this.view!!.findViewById<AJWebView>(R.id.aj_web).loadUrl(UrlConst.getH5ActivityUrl())

    }

    override fun onPause() {
        super.onPause()
        // Each lifecycle method looks the web view up again by id instead of keeping it in a
        // field, so these calls depend on the fragment's view being present.
        view!!.findViewById<AJWebView>(R.id.aj_web).onPause()
    }

    override fun onResume() {
        super.onResume()
        view!!.findViewById<AJWebView>(R.id.aj_web).onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view!!.findViewById<AJWebView>(R.id.aj_web).onDestroy()
    }
}
