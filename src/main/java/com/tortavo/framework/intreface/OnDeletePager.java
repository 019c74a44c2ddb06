/*
 * Callback notified with the item of a page that is being deleted.
 */
package com.tortavo.framework.intreface;

public interface OnDeletePager<T> {

    void onPageDelte(T path);
}
