/*
 * Binds service cells as square tiles with a thumbnail and a title. Tapping any tile calls
 * ActivityHelper.openService with only the view, so no cell data is passed to it.
 */
package com.misania.renter.main.adapter

import com.tortavo.framework.util.displayImg
import com.misania.renter.R
import com.misania.renter.common.ActivityHelper
import com.misania.renter.model.ServiceCell
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.item_service_view.view.*

class ServiceAdapter : BasicAdapter<ServiceCell>(R.layout.item_service_view) {
    override fun bindItemView(pos: Int, holder: BaseHolder<ServiceCell>?, t: ServiceCell) {
        val itemView = holder!!.itemView
        // Width and height are both a quarter of the screen width, using integer division; a 1080
        // px screen gives 270×270 tiles.
        itemView.layoutParams.width = QMUIDisplayHelper.getScreenWidth(itemView.context) / 4
        itemView.layoutParams.height = QMUIDisplayHelper.getScreenWidth(itemView.context) / 4
        itemView.iv_service.displayImg(t.thumbnail)
        itemView.tv_service.text = t.title

        itemView.setOnClickListener {
            ActivityHelper.openService(itemView)
        }
    }
}
