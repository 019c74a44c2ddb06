/*
 * Replaces SmartRefreshLayout 1.0's OnLoadmoreListener (lower-case m, as the app spells it; the
 * library is not served here), written from the app's uses: called when a pull up at the end of
 * the content starts loading more.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
