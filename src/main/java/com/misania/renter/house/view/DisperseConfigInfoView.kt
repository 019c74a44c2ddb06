/*
 * Shows a preview of the house's configuration: the first configuration group, cut to at most five
 * items, in a list inside this view. The view hides itself when there is nothing to preview. Both
 * "more" controls open HouseConfigActivity with the complete, untrimmed house_config.
 */
package com.misania.renter.house.view

import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.tortavo.framework.util.ListChecker
import com.misania.renter.R
import com.misania.renter.house.HouseConfigActivity
import com.misania.renter.house.adapter.ApartmentConfigAdapter
import com.misania.renter.model.house.HouseDetailData
import com.misania.renter.model.house.RoomConfig
import com.misania.renter.model.house.RoomConfigItem

import kotlinx.android.synthetic.main.disperse_config_layout.view.*

class DisperseConfigInfoView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        LinearLayout(context,attrs,defStyleAttr) {
    init {
        initView()
    }

    private fun initView(){
        orientation = VERTICAL
        View.inflate(context, R.layout.disperse_config_layout, this)
        // Vertical scrolling is switched off for the inner list.
        config_list.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        adapter = ApartmentConfigAdapter()
        config_list.adapter = adapter
    }

    var adapter: ApartmentConfigAdapter? = null

    fun bindData(data: HouseDetailData){
        // The view is shown only when house_config has a group and that first group has items. If
        // the first group's detail is empty, the view hides, even if later groups have items.
        if(ListChecker.isNotEmpty(data.house_config) && ListChecker.isNotEmpty(data.house_config!![0].detail)){
            visibility = View.VISIBLE
            // A copy of the first group, so that shortening it below leaves data.house_config whole
            // for the full list screen.
            val config = RoomConfig().apply { data.house_config!![0].let { area = it.area; name = it.name; detail = it.detail } }
            // Only the trimmed first group goes in here. Later groups are seen only on the full
            // configuration screen.
            val configs = ArrayList<RoomConfig>()
            // 最多显示前5项配置
            if(config.detail!!.size > 5){
                var con = ArrayList<RoomConfigItem>()
                // The filter keeps indices 0 to 4. With 8 items, con gets items 0 through 4 and
                // replaces config.detail, while the original group's list keeps all 8.
                val details = config.detail!!.filterIndexed { index, roomConfigItem -> index < 5 }
                for (detail in details){
                    con.add(detail)
                }
                config.detail= con
            }
            configs.add(config)
            adapter?.setData(configs)
        }else{
            visibility = View.GONE
        }

        // The listeners are set even when the view is GONE. They pass the full house_config, not
        // the trimmed copy. The context cast means this view must be created with an Activity as
        // its context.
        tv_config_more.setOnClickListener {
            HouseConfigActivity.open(context as Activity, data.house_config)
        }
        iv_config_more.setOnClickListener {
            HouseConfigActivity.open(context as Activity, data.house_config)
        }
    }

}
