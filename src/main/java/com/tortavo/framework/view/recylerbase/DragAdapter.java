/*
 * Adapter of the sortable photo grid: one cell per item from the given layout, plus a trailing
 * "add" cell while the plus switch is on and there is room. A tap on a cell, on its delete mark
 * (id iv_delete) or on the plus cell goes to the grid's Delegate.
 */
package com.tortavo.framework.view.recylerbase;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braratro.framework.R;
import com.tortavo.framework.view.recylerbase.drag.Delegate;
import com.tortavo.framework.view.recylerbase.drag.DragLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The list in mData is the one DragLayout reorders, appends to and removes from through getData,
 * so the adapter and the grid work on the same list.
 */
public abstract class DragAdapter<M> extends RecyclerView.Adapter<DragAdapter.Holder> {
    protected boolean mIsPlusSwitchOpened;
    /**
     * With 9 items the plus cell is gone: isPlusItem is false at every position and getItemCount
     * returns 9.
     */
    protected int mMaxItemCount = 9;
    private final DragLayout mLayout;
    private final int mItemLayoutId;
    private List<M> mData = new ArrayList<>();

    public static class Holder extends RecyclerView.ViewHolder {
        final ViewHolderHelper helper;

        Holder(View itemView) {
            super(itemView);
            helper = new ViewHolderHelper(itemView);
        }
    }

    public DragAdapter(DragLayout layout, @LayoutRes int itemLayoutId) {
        mLayout = layout;
        mItemLayoutId = itemLayoutId;
    }

    public abstract void fillData(ViewHolderHelper helper, int position, M model);

    /**
     * The plus cell can only be at the index just past the last item. With the switch on, 4 items
     * and a cap of 9, position 4 is the plus cell and getItemCount returns 5.
     */
    public boolean isPlusItem(int position) {
        return mIsPlusSwitchOpened && mData.size() < mMaxItemCount && position == mData.size();
    }

    public M getItem(int position) {
        return mData.get(position);
    }

    public List<M> getData() {
        return mData;
    }

    public void setData(List<M> data) {
        // Keeps a copy, so later changes to the caller's list do not reach the grid. A null list
        // gives an empty grid.
        mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size() + (isPlusItem(mData.size()) ? 1 : 0);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The plus cell inflates the same layout as the photo cells; onBindViewHolder hands
        // fillData a null model for it.
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not when the cell was bound, so it is
            // still right after a drag has moved the cell. NO_POSITION (-1) is ignored.
            int position = holder.getAdapterPosition();
            Delegate delegate = mLayout.getDelegate();
            if (position < 0 || delegate == null) {
                return;
            }
            if (isPlusItem(position)) {
                // The delegate gets a new copy of the list, so changing that copy leaves the grid
                // as it is.
                delegate.addPhotoItem(mLayout, v, position, new ArrayList<Object>(mData));
            } else {
                delegate.onClickPhotoItem(mLayout, v, position, getItem(position), new ArrayList<Object>(mData));
            }
        });
        // Looked up once for each holder. A layout without iv_delete gets no delete handler.
        View delete = holder.itemView.findViewById(R.id.iv_delete);
        if (delete != null) {
            delete.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                Delegate delegate = mLayout.getDelegate();
                // Taps on the delete mark of the plus cell are ignored, since it has no item to
                // delete.
                if (position >= 0 && delegate != null && !isPlusItem(position)) {
                    delegate.onDeletePhotoItem(mLayout, v, position, getItem(position), new ArrayList<Object>(mData));
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Photo positions get their item; the plus cell gets null.
        fillData(holder.helper, position, isPlusItem(position) ? null : mData.get(position));
    }
}
