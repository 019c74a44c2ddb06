/*
 * Shows a read-only list of room configurations that arrive through the intent instead of being
 * fetched. refreshData reads the parcelable list under "common_key" and hands it to the base list.
 * Load-more is turned off, and loadMoreData only finishes any pending load-more on the refresh
 * layout. Each row sets its RoomConfig on the item's config_item view, an ApartmentConfigView.
 */
package com.misania.renter.house

import android.app.Activity
import android.os.Bundle
import com.misania.renter.R
import com.misania.renter.common.BaseListActivity
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.house.RoomConfig
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.house_config_item.view.*
import org.jetbrains.anko.startActivity

class HouseConfigActivity : BaseListActivity<RoomConfig>() {
    override var loadMore: Boolean = false

    override fun getmAdapter(): BasicAdapter<RoomConfig> =
        object : BasicAdapter<RoomConfig>(R.layout.house_config_item) {
            override fun bindItemView(pos: Int, holder: BaseHolder<RoomConfig>?, t: RoomConfig) {
                holder!!.itemView.config_item.setData(t)
            }
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageTitle = resources.getString(R.string.house_config)
    }
    override fun refreshData() {
        super.refreshData()
        val list = intent.getParcelableArrayListExtra<RoomConfig>("common_key")
        // When the extra is missing, refreshLogic is never called for this refresh.
        list?.run {
            refreshLogic(this)
        }
    }

    override fun loadMoreData() {
        super.loadMoreData()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore()
    }

    companion object {
        /**
         * The ArrayList is put under "common_key", where refreshData reads it back.
         */
        fun open(act: Activity, houseConfig: ArrayList<RoomConfig>?) {
            act.startActivity<HouseConfigActivity>("common_key" to houseConfig)
        }
    }
}
