/*
 * Generic RecyclerView adapter that keeps its items in a mutable list and inflates one layout for
 * every row. Binding runs bindData first, which sets up the click listener, and then the
 * bindItemView hook that subclasses can override. Every change method edits the list in place and
 * then refreshes the whole view with notifyDataSetChanged.
 */
package com.misania.renter.main.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BasicAdapter<T> : RecyclerView.Adapter<BaseHolder<T>> {

    /**
     * layoutId stays null here, so this constructor fits subclasses that create their row views
     * some other way.
     */
    constructor()

    constructor(id: Int) {
        layoutId = id
    }

    constructor(list: List<T>, id: Int) {
        // The cast keeps the caller's own list instance, so the caller's later edits to that list
        // show here after the next refresh.
        this.mList = list as? MutableList<T> ?: list.toMutableList()
        layoutId = id
    }

    var mList: MutableList<T>? = ArrayList()

    var layoutId: Int? = null
    var listener: OnItemClickListener<T>? = null
    var ctx: Context? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<T> {
        ctx = parent.context
        val view = LayoutInflater.from(ctx).inflate(layoutId!!, parent, false)
        return BaseHolder(view, listener)
    }

    override fun onBindViewHolder(holder: BaseHolder<T>, position: Int) {
        // 执行 item 绑定数据
        holder.bindData(position, mList!![position])
        // Both calls get the same item. bindItemView runs second, so a click listener it sets on
        // itemView replaces the one bindData set.
        bindItemView(position, holder, mList!![position])
    }


    /**
     * open
     * */
    open fun bindItemView(pos: Int, holder: BaseHolder<T>?, t: T) {

    }


    // 设置监听器
    fun setOnItemClick(listener: OnItemClickListener<T>) {
        this.listener = listener
    }

    // 刷新 适配器数据
    fun setData(mList: List<T>?) {
        // Passing null empties the list view, since getItemCount then returns 0. A list that
        // cannot be changed is copied, so addMore and the removes keep working.
        this.mList = mList as? MutableList<T> ?: mList?.toMutableList()
        notifyDataSetChanged()
    }

    fun getData():MutableList<T>?{
        return mList
    }

    // 添加数据 到 已有数据源 尾部
    fun addMore(list: List<T>) {
        if (mList == null)
            // A null list, for example after setData(null), is replaced with a new empty list
            // before appending.
            mList = ArrayList<T>()
        mList?.addAll(list)
        notifyDataSetChanged()
    }

    // 清空数据源
    fun removeAll() {
        if (mList == null)
            return
        mList?.clear()
        notifyDataSetChanged()
    }

    //删除指定对象 更新适配器
    fun removeItem(t: T) {
        // Removes only the first equal item. The view is refreshed even when nothing matched.
        mList?.remove(t)
        notifyDataSetChanged()
    }

    //删除指定位置 更新适配器
    fun removeAtPosition(position: Int) {
        // Positions at or past the end are ignored: with 3 items, removeAtPosition(3) does
        // nothing.
        if (mList == null || mList!!.size <= position)
            return
        mList!!.removeAt(position)
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        if (mList == null)
            return 0
        return mList!!.size
    }

    interface OnItemClickListener<T> {
        fun onItemClick(pos: Int, view: View, t: T)
    }

}
