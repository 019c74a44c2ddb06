/*
 * Told which item of a single-column picker was confirmed: its index and the item itself.
 */
package com.tortavo.framework.view.picker;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
