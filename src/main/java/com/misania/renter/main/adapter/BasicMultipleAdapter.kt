/*
 * Base adapter for lists with several row layouts. Each view type maps to a layout id, and rows
 * are inflated by type. Binding passes the item's view type to an abstract bindItemView.
 */
package com.misania.renter.main.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

abstract class BasicMultipleAdapter<T> : BasicAdapter<T>() {

    /**
     * open
     * */
    open fun getViewIdByType(viewType: Int): Int {
        return 0
    }

    open fun getItemView(viewType: Int, parent: ViewGroup?): View {
        // Uses ctx, which onCreateViewHolder sets just before calling this method.
        return LayoutInflater.from(ctx).inflate(getViewIdByType(viewType), parent, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<T> {
        ctx = parent.context
        var view = getItemView(viewType, parent)
        // Every row is forced to full width and content height, whatever the layout's root
        // declares.
        view.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        return BaseHolder(view, listener)
    }

    override fun onBindViewHolder(holder: BaseHolder<T>, position: Int) {
        // 执行 item 绑定数据
        holder?.bindData(position, mList!!.get(position))
        // The view type comes from getItemViewType, which subclasses override. The inherited
        // three-argument bindItemView is not called here.
        bindItemView(getItemViewType(position), position, holder, mList!!.get(position))
    }

    override fun getItemCount(): Int {
        if (mList == null)
            return 0
        return mList!!.size
    }

    abstract fun bindItemView(viewType: Int, pos: Int, holder: BaseHolder<T>?, t: T)

}
