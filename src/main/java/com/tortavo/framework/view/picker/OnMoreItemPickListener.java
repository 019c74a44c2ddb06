/*
 * Told what a linked picker confirmed: the item of each column (null for a column it lacks).
 */
package com.tortavo.framework.view.picker;

public interface OnMoreItemPickListener<T> {
    void onItemPicked(T first, T second, T third);
}
