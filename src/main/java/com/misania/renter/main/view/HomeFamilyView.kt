/*
 * Shows a home-page strip of HouseItem entries in a horizontal list, with "more" controls that
 * open the house search screen. Construction only inflates the layout. setData installs a new
 * layout manager and adapter, loads the items, and only then binds the "more" click listeners.
 * Until setData runs, the controls do nothing when tapped.
 */
package com.misania.renter.main.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tortavo.framework.util.ViewUtils
import com.misania.renter.R
import com.misania.renter.main.adapter.HomeFamilyAdapter
import com.misania.renter.model.house.HouseItem
import com.misania.renter.search.HouseSearchResultActivity

class HomeFamilyView : LinearLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initView(context)
    }

    private fun initView(context: Context?) {

        LayoutInflater.from(context).inflate(R.layout.home_family_view, this)
    }

    /**
     * Calling this again replaces the layout manager and the adapter and rebinds both listeners,
     * so the last list passed in is the one shown.
     */
    fun setData(data: List<HouseItem>){
        // The context is asserted non-null here, and the list scrolls horizontally.
        findViewById<RecyclerView>(R.id.family_list).layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
        val houseListAdapter = HomeFamilyAdapter()
        findViewById<RecyclerView>(R.id.family_list).adapter = houseListAdapter
        houseListAdapter.setData(data)

        // The host activity is looked up from the clicked view, and both controls call openSearch
        // with the same arguments.
        findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            val acty = ViewUtils.getActivity(it)
            HouseSearchResultActivity.openSearch(acty, "")
        }

        findViewById<TextView>(R.id.tv_more).setOnClickListener {
            val acty = ViewUtils.getActivity(it)
            HouseSearchResultActivity.openSearch(acty, "")
        }
    }
}
