/*
 * The sortable photo grid: a RecyclerView of DragAdapter cells in rows of itemSpanCount, holding
 * at most maxItemCount photos. While sortable, a long press drags a photo to a new place. Taps go
 * to the Delegate (GridPicView).
 */
package com.tortavo.framework.view.recylerbase.drag;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.tortavo.framework.model.Pic;
import com.tortavo.framework.view.recylerbase.DragAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The grid keeps no list of its own: its data methods go through the DragAdapter's list. With no
 * adapter set, getData returns a new empty list and setData and addMoreData do nothing.
 */
public class DragLayout extends RecyclerView {
    private boolean isPlusSwitchOpened = true;
    private boolean isSortable = true;
    private int maxItemCount = 9;
    private final GridLayoutManager gridLayoutManager;
    private final ItemTouchHelper touchHelper;
    private DragAdapter<Pic> dragAdapter;
    private Delegate delegate;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rows start with 3 columns; setItemSpanCount can change this later.
        gridLayoutManager = new GridLayoutManager(context, 3);
        setLayoutManager(gridLayoutManager);
        setNestedScrollingEnabled(false);
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder holder) {
                // A drag is allowed only while the grid is sortable, an adapter is set and the
                // cell is not the plus cell. The swipe flags are always 0, so onSwiped is never
                // reached.
                boolean movable = isSortable && dragAdapter != null && !dragAdapter.isPlusItem(holder.getAdapterPosition());
                int all = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(movable ? all : 0, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
                int a = from.getAdapterPosition();
                int b = to.getAdapterPosition();
                // Refuses to drop onto the plus cell, so it stays after the photos.
                if (a < 0 || b < 0 || dragAdapter.isPlusItem(b)) {
                    return false;
                }
                // Swaps the entries in the adapter's list (the same list getData returns) and
                // moves the cells, so the data and the screen stay in step.
                Collections.swap(dragAdapter.getData(), a, b);
                dragAdapter.notifyItemMoved(a, b);
                return true;
            }

            @Override
            public void onSwiped(ViewHolder holder, int direction) {
            }
        });
    }

    /**
     * Only stores the flag on this view; DragAdapter.isPlusItem reads the adapter's own
     * mIsPlusSwitchOpened field.
     */
    public void setIsPlusSwitchOpened(boolean opened) {
        isPlusSwitchOpened = opened;
    }

    public boolean isPlusSwitchOpened() {
        return isPlusSwitchOpened;
    }

    public void setIsSortable(boolean sortable) {
        isSortable = sortable;
    }

    /**
     * GridLayoutManager throws IllegalArgumentException for a count below 1.
     */
    public void setItemSpanCount(int count) {
        gridLayoutManager.setSpanCount(count);
    }

    /**
     * Stored on this view; the adapter's isPlusItem compares against its own mMaxItemCount.
     */
    public void setMaxItemCount(int count) {
        maxItemCount = count;
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    /** The number of photos (the plus cell not counted). */
    public int getItemCount() {
        // Counts only the list. With 4 photos and the plus cell shown, this returns 4 while the
        // adapter's getItemCount returns 5.
        return getData().size();
    }

    /** Nothing to keep: the cell fill (CommonPicAdapter) draws the plus cell itself. */
    public void setPlusDrawableResId(int resId) {
    }

    public void setDragAdapter(DragAdapter<Pic> adapter) {
        dragAdapter = adapter;
    }

    /** Shows the adapter given to setDragAdapter and turns on drag sorting. */
    public void init(Activity activity) {
        // Must come after setDragAdapter: called earlier, it shows a null adapter, and a later
        // setDragAdapter does not show the new one.
        setAdapter(dragAdapter);
        // Long-press dragging starts working only once this has run.
        touchHelper.attachToRecyclerView(this);
    }

    public Delegate getDelegate() {
        return delegate;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public List<Pic> getData() {
        return dragAdapter == null ? new ArrayList<>() : dragAdapter.getData();
    }

    public void setData(List<Pic> data) {
        if (dragAdapter != null) {
            // The adapter copies the list, so later changes to data do not show.
            dragAdapter.setData(data);
        }
    }

    public void addMoreData(Pic pic) {
        addMoreData(Collections.singletonList(pic));
    }

    public void addMoreData(List<Pic> pics) {
        if (dragAdapter != null) {
            // Appends to the adapter's list without checking maxItemCount, so the caller has to
            // stay within the cap. The plus cell disappears once the size reaches the adapter's
            // cap.
            dragAdapter.getData().addAll(pics);
            dragAdapter.notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        // Out-of-range positions, -1 included, are ignored.
        if (dragAdapter != null && position >= 0 && position < dragAdapter.getData().size()) {
            dragAdapter.getData().remove(position);
            dragAdapter.notifyDataSetChanged();
        }
    }
}
