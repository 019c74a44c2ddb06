/*
 * A dialog listing items to choose one from. The confirm button (BUTTON_POSITIVE) hands the
 * selected index and item to the OnItemPickListener.
 */
package com.tortavo.framework.view.picker;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class SinglePicker<T> {
    private final Activity activity;
    private final List<T> items;
    private String title;
    private int selectedIndex;
    private OnItemPickListener<T> listener;

    public SinglePicker(Activity activity, List<? extends T> items) {
        this.activity = activity;
        this.items = new ArrayList<>(items);
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    /** Style only: the platform dialog's look is kept. */
    public void setDefaultStyle() {
    }

    /** Style only: the list takes the dialog's width. */
    public void setItemWidth(int width) {
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    public void show() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(labels, selectedIndex, (dialog, which) -> selectedIndex = which)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
                        listener.onItemPicked(selectedIndex, items.get(selectedIndex));
                    }
                })
                .show();
    }
}
