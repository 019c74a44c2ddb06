/*
 * What the sortable photo grid (DragLayout) reports: a photo tapped, a photo's delete mark tapped,
 * and the plus cell tapped.
 */
package com.tortavo.framework.view.recylerbase.drag;

import android.view.View;

import java.util.List;

public interface Delegate {
    void onClickPhotoItem(DragLayout layout, View view, int position, Object model, List<Object> models);

    void onDeletePhotoItem(DragLayout layout, View view, int position, Object model, List<Object> models);

    void addPhotoItem(DragLayout layout, View view, int position, List<Object> models);
}
