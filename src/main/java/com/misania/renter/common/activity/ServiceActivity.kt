/*
 * Shows the service list as one page of cells, each with a title, a description and an image
 * loaded from the cell's picture field. On refresh it shows a loading indicator, then requests the
 * list through proxyNetWithCache, which parses the response as HomeService. On success it passes
 * data.list to refreshLogic. Both callbacks hide the loading indicator.
 */
package com.misania.renter.common.activity

import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.displayImg
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.BaseListActivity
import com.misania.renter.common.proxyNetWithCache
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicAdapter
import com.misania.renter.model.HomeService
import com.misania.renter.model.ServiceCell
import kotlinx.android.synthetic.main.item_service_full_view.view.*

class ServiceActivity : BaseListActivity<ServiceCell>() {
    override var pageTitle: String? = "悦居服务"

    override var loadMore: Boolean = false

    override fun getmAdapter(): BasicAdapter<ServiceCell> {
        return object : BasicAdapter<ServiceCell>(R.layout.item_service_full_view) {
            override fun bindItemView(pos: Int, holder: BaseHolder<ServiceCell>?, t: ServiceCell) {
                // The holder is force-unwrapped, so a null holder throws here instead of skipping
                // the row.
                holder!!.itemView.apply {
                    tv_service_title.text = t.title
                    tv_service_content.text = t.desc
                    iv_service.displayImg(t.pic)
                }
            }
        }
    }

    override fun refreshData() {
        showLoading()
        // Loading is shown before the request starts, so every callback below must hide it again.
        NetManager.getInstance().create(AJService::class.java)
                .getServiceList()
                .proxyNetWithCache(HomeService::class.java, success = {
                    hiddenLoading()
                    refreshLogic(it.data.list)
                }, fail = {
                    hiddenLoading()
                })

    }
}
