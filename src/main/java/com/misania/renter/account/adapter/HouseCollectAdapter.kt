/*
 * Lists favourited houses in two row kinds: entries with a negative house_id get the empty layout,
 * and all others get the house layout. bindHouse fills the image, title, price, configuration,
 * tags and a rented watermark, and a tap opens the house detail. A long press asks for
 * confirmation and then sends cancelCollectHouse for that house_code. The entry is removed from
 * mList, and the list notified, only when that request succeeds.
 */
package com.misania.renter.account.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tortavo.framework.model.Const
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.SpanUtils
import com.tortavo.framework.util.ToastUtils
import com.tortavo.framework.util.ViewUtils
import com.tortavo.framework.util.displayImg
import com.tortavo.framework.util.setDrawable
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.ActivityHelper
import com.misania.renter.common.proxyNet
import com.misania.renter.main.adapter.BaseHolder
import com.misania.renter.main.adapter.BasicMultipleAdapter
import com.misania.renter.model.account.HouseCollectItem
import com.misania.renter.model.params.HouseCollectParam
import com.qmuiteam.qmui.widget.QMUIFloatLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundTextView
import com.braratro.framework.util.CommonUtils

class HouseCollectAdapter : BasicMultipleAdapter<HouseCollectItem>() {

    /**
     * Dispatches on the type from getItemViewType. Types other than 0 and 1 are left unbound.
     */
    override fun bindItemView(viewType: Int, pos: Int, holder: BaseHolder<HouseCollectItem>?, t: HouseCollectItem) {
        when (viewType) {
            0 -> {
                bindEmpty(holder, t)
            }
            1 -> {
                bindHouse(holder, t)
            }
        }
    }

    fun bindHouse(holder: BaseHolder<HouseCollectItem>?, t: HouseCollectItem) {
        holder!!.itemView.run {
            // Only the first image is shown. With no images an empty string is still passed, so
            // the view is rebound rather than keeping a previous image.
            if (ListChecker.isNotEmpty(t.show_imgs)) {
                findViewById<ImageView>(R.id.iv_house).displayImg(t.show_imgs!![0])
            } else {
                findViewById<ImageView>(R.id.iv_house).displayImg("")
            }
            initRoomFlag(this, t)
            // A null community_addr throws here.
            findViewById<TextView>(R.id.tv_location).text = t.community_addr!!
            findViewById<TextView>(R.id.tv_price).text = CommonUtils.getPrice(t.min_price, t.max_price)
            // Values fill the pattern in order. For example, 2, 1, 1, 南, 5, 18, 80 give "2室 1厅 1卫
            // 朝南 5/18层 80㎡起".
            findViewById<TextView>(R.id.tv_config).text = String.format("%s室 %s厅 %s卫 朝%s %s/%s层 %s㎡起", t.room_num, t.hall_num, t.toilet_num, t.orientate_name,
                    t.current_floor, t.total_floor, t.area_num)
            initTag(this, t)
            setOnClickListener {
                ActivityHelper.openHouseDetail(ViewUtils.getActivity(it)!!, t.house_type, t.layout_code, t.house_code)
            }
            // Statuses 10 and 20 hide the watermark. Any other status shows the rented icon.
            when (t.house_status) {

                10 -> {
                    findViewById<ImageView>(R.id.iv_watermark).visibility = View.GONE
                }

                20 -> {
                    findViewById<ImageView>(R.id.iv_watermark).visibility = View.GONE
                }

                else -> {
                    findViewById<ImageView>(R.id.iv_watermark).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_watermark).setDrawable(R.mipmap.icon_rented)
                }
            }
            setOnLongClickListener {
                // Returning true marks the long press as consumed.
                return@setOnLongClickListener houseItemLongClick(t)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initTag(root: View, t: HouseCollectItem) {
        // The tag layout is cleared on both branches, so tags from an earlier binding never
        // remain. Each room_config string becomes one inflated tag view.
        if (ListChecker.isNotEmpty(t.room_config)) {
            root.findViewById<QMUIFloatLayout>(R.id.tag_layout).removeAllViews()
            root.findViewById<QMUIFloatLayout>(R.id.tag_layout).visibility = View.VISIBLE
            t.room_config?.forEach { config ->
                val cornerTxtView = LayoutInflater.from(ctx)
                        .inflate(R.layout.item_tag, root.findViewById<QMUIFloatLayout>(R.id.tag_layout), false) as QMUIRoundTextView
                cornerTxtView.text = config
                root.findViewById<QMUIFloatLayout>(R.id.tag_layout).addView(cornerTxtView)
            }
        } else {
            root.findViewById<QMUIFloatLayout>(R.id.tag_layout).removeAllViews()
            root.findViewById<QMUIFloatLayout>(R.id.tag_layout).visibility = View.GONE
        }
    }

    /**
     * 房源类型为 2 时显示标记图标和名称，否则显示出租方式和名称
     */
    private fun initRoomFlag(root: View, t: HouseCollectItem) {
        if (t.house_type == 2) {
            // With no show_name, the title shows the mark alone.
            val flagStr = t.show_name ?: ""
            root.findViewById<TextView>(R.id.tv_house_name).text = SpanUtils()
                    .appendImage(R.mipmap.ic_room_tag, 2)
                    .append(flagStr)
                    .create()
        } else {
            // rent_type indexes Const.RENT_TYPE from 1, so rent_type 1 reads index 0. A rent_type
            // of 0, or one past the array's length, throws.
            root.findViewById<TextView>(R.id.tv_house_name).text = "${Const.RENT_TYPE[t.rent_type - 1]} | ${t.show_name}"
        }
    }

    override fun getViewIdByType(viewType: Int): Int {
        return when (viewType) {
            0 -> {
                // Maps types to layouts. Any other type falls back to item_view_fake.
                R.layout.item_hosue_empty
            }
            1 -> {
                R.layout.item_hosue
            }
            else -> R.layout.item_view_fake
        }
    }

    override fun getItemViewType(position: Int): Int {
        val e = mList?.get(position)
        // A negative house_id marks a placeholder drawn with the empty layout. A null mList throws
        // here.
        if (e!!.house_id < 0) {
            return 0
        }
        return 1
    }

    fun houseItemLongClick(t: HouseCollectItem): Boolean {
        showDeleteItemDialog(t)
        return true
    }

    fun showDeleteItemDialog(t: HouseCollectItem) {
        QMUIDialog.MessageDialogBuilder(ctx)
                .setMessage("确认删除此收藏?")
                .addAction("取消") { dialog, index ->
                    dialog?.dismiss()
                }
                .addAction("确认") { dialog, index ->
                    dialog?.dismiss()
                    deleteItemNet(t)
                }.show()
    }

    fun deleteItem(t: HouseCollectItem) {
        if (mList != null && mList!!.size > 0) {
            // The entry is found by equality. If it is absent, nothing changes.
            val index = mList!!.indexOf(t)
            if (index == -1) return
            mList!!.removeAt(index)
            notifyItemRemoved(index)
            // Refreshes rows from the removed position onward, so later rows rebind with their
            // shifted positions.
            notifyItemRangeChanged(index, mList!!.size)
        }
    }

    fun deleteItemNet(t: HouseCollectItem) {
        val service = NetManager.getInstance().create(AJService::class.java)
        // Only this item's house_code is sent, wrapped in a one-element list.
        service.cancelCollectHouse(HouseCollectParam(mutableListOf(t.house_code)))
                .proxyNet({
                    // On failure the server message is shown and the list is left unchanged.
                    ToastUtils.showShort(it!!.msg)
                }) {
                    ToastUtils.showShort("已取消收藏")
                    // The entry is removed locally only after the request succeeds.
                    deleteItem(t)
                }
    }

    /**
     * Empty rows bind no data.
     */
    private fun bindEmpty(holder: BaseHolder<HouseCollectItem>?, t: HouseCollectItem) {
    }

}
