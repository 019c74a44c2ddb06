/*
 * Replaces SmartRefreshLayout's OnRefreshListener (the library is not served here), written from
 * the app's uses: called when a pull down or autoRefresh starts a refresh.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
