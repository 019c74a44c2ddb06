/*
 * Binds the list of strings given at construction. Each string is written into its row's tv_filter
 * view after the parent binding runs.
 */
package com.misania.renter.account.adapter

import android.widget.TextView
import com.misania.renter.R
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter

class LockAdapter(list: List<String>, id: Int) : BasicAdapter<String>(list, id) {

    override fun bindItemView(pos: Int, holder: BaseHolder<String>?, t: String) {
        super.bindItemView(pos, holder, t)
        holder!!.getView<TextView>(R.id.tv_filter).text = t
    }

}
