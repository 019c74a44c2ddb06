/*
 * Finds and fills the views of one grid cell for DragAdapter.fillData, caching each lookup.
 */
package com.tortavo.framework.view.recylerbase;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

public class ViewHolderHelper {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolderHelper(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int id) {
        // Lookups are cached by id. An id that is not found is stored as null, and SparseArray.get
        // returns null for it as well, so that lookup repeats findViewById every time and returns
        // null.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the caller uses the result.
        return (T) view;
    }

    public ImageView getImageView(@IdRes int id) {
        return getView(id);
    }

    public ViewHolderHelper setImageResource(@IdRes int id, @DrawableRes int resId) {
        getImageView(id).setImageResource(resId);
        // Returns this so several calls can be chained.
        return this;
    }
}
