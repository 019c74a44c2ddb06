/*
 * Told which banner page was tapped.
 */
package com.tortavo.framework.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
