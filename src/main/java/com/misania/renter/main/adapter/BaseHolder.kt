/*
 * Holds one row view, finds child views by id and sends row taps to the listener the adapter held
 * when this holder was created.
 */
package com.misania.renter.main.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

class BaseHolder<T>(itemView: View, var listener: BasicAdapter.OnItemClickListener<T>?) : RecyclerView.ViewHolder(itemView) {

    fun <M : View> getView(id: Int): M {
        return itemView.findViewById<M>(id)
    }

    fun bindData(pos: Int, t: T) {
        itemView.setOnClickListener { v -> listener?.onItemClick(pos, itemView, t) }
    }
}
