/*
 * Binds Pic items into a draggable photo grid backed by a DragLayout. The plus slot shows an add
 * icon, and other slots show rounded thumbnails with an optional delete icon. The init block
 * copies the plus switch and the item limit from the layout into the base adapter. getItem returns
 * null for the plus slot.
 */
package com.tortavo.framework.view

import android.view.View

import com.tortavo.framework.model.Pic
import com.tortavo.framework.util.displayCorner
import com.tortavo.framework.view.recylerbase.DragAdapter
import com.tortavo.framework.view.recylerbase.ViewHolderHelper
import com.tortavo.framework.view.recylerbase.drag.DragLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.braratro.framework.R

class CommonPicAdapter @JvmOverloads constructor(
    recyclerView: DragLayout,
    val showDelete: Boolean = false
) :
    DragAdapter<Pic>(recyclerView, R.layout.drag_photo_layout) {

    private val dragLayout: DragLayout = recyclerView

    override fun fillData(helper: ViewHolderHelper, position: Int, model: Pic?) {
        // The plus slot shows the add icon and never a delete button.
        if (isPlusItem(position)) {
            helper.setImageResource(
                R.id.iv_item_nine_photo_photo, R.drawable.ic_add_more
            )
            val iv = helper.getView<View>(R.id.iv_delete)
            iv.visibility = View.GONE
        } else {
            // On photo slots, the delete icon's visibility follows showDelete.
            if (showDelete) {
                val iv = helper.getView<View>(R.id.iv_delete)
                iv.visibility = View.VISIBLE
            } else {
                val iv = helper.getView<View>(R.id.iv_delete)
                iv.visibility = View.GONE
            }
            val iv = helper.getImageView(R.id.iv_item_nine_photo_photo)
            // The image is loaded from model.url with a 4 dp corner radius, converted to pixels.
            iv.displayCorner(model?.url, QMUIDisplayHelper.dpToPx(4))
        }

    }


    init {
        // dragLayout is declared before this block, so it is already assigned when these values
        // are copied.
        mIsPlusSwitchOpened = dragLayout.isPlusSwitchOpened
        mMaxItemCount = dragLayout.getMaxItemCount()
    }

    override fun getItem(position: Int): Pic? {
        // The plus slot has no Pic of its own, so it maps to null.
        return if (isPlusItem(position)) null else super.getItem(position)
    }


}
