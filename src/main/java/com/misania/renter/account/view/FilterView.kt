/*
 * A drop-down picker for choosing a house: a header shows the current item, and tapping it slides
 * a list down from above while a mask fades in. initView must run first, because it fills the
 * header from the first item, builds the adapter and wires the header, mask and item clicks. Open
 * and closed are read from the list's translationY: 0 or more counts as open and exactly y counts
 * as closed, so during an animation open and close do nothing. Picking an item highlights it
 * through selectPos, rewrites the header, starts closing the list and then passes the item to the
 * callback.
 */
package com.misania.renter.account.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tortavo.framework.intreface.ICallback
import com.tortavo.framework.util.ListChecker
import com.misania.renter.R
import com.misania.renter.account.adapter.FilterBaseAdapter
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.account.ElectricManageHouseData
import com.misania.renter.model.account.UserHouseInfo
import com.qmuiteam.qmui.util.QMUIDisplayHelper

//选择房源过滤view
class FilterView : LinearLayout {
    /**
     * Translation of the closed list, which is 300 dp upward converted to pixels; with density 2
     * it is -600f. It is both the target of close and the value open tests for.
     */
    private var y: Float? = 0f
    /**
     * Index of the highlighted row; -1 highlights no row until selectView runs.
     */
    private var selectPos = -1

    /**
     * Duration in milliseconds of every mask and list animation.
     */
    private val TIME = 200L

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.filter_view_layout, this)
        y = -QMUIDisplayHelper.dpToPx(300).toFloat()
    }

    fun <T> initView(call: ICallback<T>, list: List<T>) {
        findViewById<RecyclerView>(R.id.filter_list).layoutManager = LinearLayoutManager(context)
        // Only the first item sets the header, and only for the two known types; an empty list or
        // another type leaves the header text from the layout.
        if (ListChecker.isNotEmpty(list)) {
            if (list[0] is ElectricManageHouseData) {
                (list[0] as ElectricManageHouseData).apply {
                    findViewById<TextView>(R.id.filter_tv_addr).text = "${community_name}-${house_no}"
                }
            } else if (list[0] is UserHouseInfo) {
                (list[0] as UserHouseInfo).apply {
                    findViewById<TextView>(R.id.filter_tv_addr).text = house_info
                }
            }
        }

        val adapter = object : FilterBaseAdapter<T>() {
            override fun bindItemView(pos: Int, holder: BaseHolder<T>?, t: T) {
                bindItem(pos, t, holder)
            }
        }
        adapter.setData(list)
        findViewById<RecyclerView>(R.id.filter_list).adapter = adapter
        // The header is updated and the close is started before the caller receives the item.
        adapter.setOnItemClick(object : BasicAdapter.OnItemClickListener<T> {
            override fun onItemClick(pos: Int, view: View, data: T) {
                selectView(pos)
                close()
                call.onCall(data)
            }

        })
        // A tap on the mask around the list closes it.
        findViewById<View>(R.id.mask).setOnClickListener { close() }
        findViewById<ConstraintLayout>(R.id.filter_anchor_view).setOnClickListener {
            // A tap on the anchor toggles the list: a fully open list closes and a fully closed
            // list opens, while a list in mid-slide stays as it is.
            if (findViewById<LinearLayout>(R.id.list_ll).translationY >= 0) {
                close()
            } else if (findViewById<LinearLayout>(R.id.list_ll).translationY == y!!) {
                open()
            }
        }
    }

    /**
     * pos must be a valid index into the adapter data, or get throws. The full rebind lets
     * bindItem move the highlight to the new row.
     */
    fun selectView(pos: Int) {
        selectPos = pos
        (findViewById<RecyclerView>(R.id.filter_list).adapter as FilterBaseAdapter<*>).apply {
            notifyDataSetChanged()
        }.apply {
            val data = this.getData()?.get(pos)
            if (data is ElectricManageHouseData) {
                data.apply {
                    findViewById<TextView>(R.id.filter_tv_addr).text = "${community_name}-${house_no}"
                }
            } else if (data is UserHouseInfo) {
                data.apply {
                    findViewById<TextView>(R.id.filter_tv_addr).text = house_info
                }
            }
        }

    }

    /**
     * holder must not be null. Items of other types keep whatever text the row already had.
     */
    private fun <T> bindItem(pos: Int, t: T, holder: BaseHolder<T>?) {
        val tv = holder!!.getView<TextView>(R.id.tv_filter)
        // With selectPos 2 only row 2 is selected; with -1 no row is.
        tv.isSelected = pos == selectPos
        when (t) {
            is ElectricManageHouseData -> {
                tv.text = "${t.community_name}-${t.house_no}"
            }
            is UserHouseInfo -> {
                tv.text = t.house_info
            }
        }
    }

    private fun open() {
        if (findViewById<LinearLayout>(R.id.list_ll).translationY == y!!) {
            // The mask is made visible when the fade starts, so that the fade-in can be seen.
            findViewById<View>(R.id.mask)
                    .animate()
                    .withStartAction {
                        findViewById<View>(R.id.mask).visibility = View.VISIBLE
                    }
                    .alpha(1f)
                    .setDuration(TIME)
                    .start()
            findViewById<LinearLayout>(R.id.list_ll)
                    .animate()
                    .withStartAction {
                        // The arrow and address switch to their selected look as the slide begins.
                        findViewById<ImageView>(R.id.anchor_arr).isSelected = true
                        findViewById<TextView>(R.id.filter_tv_addr).isSelected = true
                        findViewById<LinearLayout>(R.id.list_ll).visibility = View.VISIBLE
                    }
                    .translationY(0f)
                    .setDuration(TIME)
                    .start()
        }

    }

    /**
     * Returns true only when an open list was told to close; a false result leaves the back press
     * to the caller.
     */
    fun backClick(): Boolean {
        if (findViewById<LinearLayout>(R.id.list_ll).translationY >= 0) {
            close()
            return true
        }
        return false
    }

    private fun close() {
        if (findViewById<LinearLayout>(R.id.list_ll).translationY >= 0) {
            findViewById<View>(R.id.mask)
                    .animate()
                    .withEndAction {
                        // The mask hides and the header selection clears only after the fade has
                        // ended.
                        findViewById<View>(R.id.mask).visibility = View.GONE
                        findViewById<ImageView>(R.id.anchor_arr).isSelected = false
                        findViewById<TextView>(R.id.filter_tv_addr).isSelected = false
                    }
                    .alpha(0f)
                    .setDuration(TIME)
                    .start()
            findViewById<LinearLayout>(R.id.list_ll)
                    .animate()
                    .withEndAction {
                        // The list is hidden once it has reached y, which is the position open
                        // checks for.
                        findViewById<LinearLayout>(R.id.list_ll).visibility = View.GONE
                    }
                    .translationY(y!!)
                    .setDuration(TIME)
                    .start()


        }

    }
}
