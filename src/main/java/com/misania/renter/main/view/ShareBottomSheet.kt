/*
 * Shows a bottom sheet of share targets and sends a web-page share for the one tapped. show
 * reveals only the views in the share layout whose tag equals a cell's channel and wires each one
 * to share that cell and close the sheet. shareByType then loads an optional thumbnail in the
 * background, tags the link and picks the share scene from the channel.
 */
package com.misania.renter.main.view

import android.app.Activity
import android.graphics.Bitmap
import android.view.View

import com.tortavo.framework.App
import com.tortavo.framework.util.StringChecker
import com.tortavo.framework.util.share.WXShareUtils
import com.misania.renter.R
import com.misania.renter.model.common.ShareCell
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

import org.jetbrains.anko.doAsync

import java.util.concurrent.ExecutionException

class ShareBottomSheet {

    fun show(act: Activity, shareList: List<ShareCell>?) {
        QMUIBottomSheet(act).apply {
            setContentView(R.layout.layout_share)
            contentView.apply {
                shareList?.let {
                    for (cell in it) {
                        // Cells whose channel matches no tagged view are skipped, and a null list
                        // leaves every target at its layout's default visibility.
                        findViewWithTag<View>(cell.channel)?.let {
                            it.visibility = View.VISIBLE
                            it.setOnClickListener {
                                shareByType(cell)
                                dismiss()
                            }
                        }

                    }
                }
            }
            show()
        }

    }

    private fun shareByType(shareCell: ShareCell) {
        // 新起线程进行bitmap获取
        shareCell.doAsync {
            // Glide's blocking get() must not run on the main thread, hence the background block.
            // A 60x60 thumbnail is fetched; with no image URL, or one that fails to load (get()
            // throws ExecutionException), the share goes out without one.
            val bmp: Bitmap? = if (!StringChecker.isEmpty(shareCell.img_url)) {
                try { Glide.with(App.get()).asBitmap().load(shareCell.img_url).submit(60, 60).get() } catch (e: ExecutionException) { null }
            } else null
            var shareLink = shareCell.link
            if (!StringChecker.isEmpty(shareLink)) {//添加要share的标志
                // The marker joins as a further query parameter when a '?' appears after the first
                // character; otherwise it starts the query. For example, 'a?x=1' becomes
                // 'a?x=1&refer=share', and 'a' becomes 'a?refer=share'.
                shareLink += if (shareLink!!.indexOf("?") > 0) "&refer=share" else "?refer=share"
            }
            // Only the two channel constants send anything; any other channel still loads the
            // bitmap and then shares nothing.
            when (shareCell.channel) {
                CHANNEL_WX -> {
                    WXShareUtils.shareWebpageMsg(shareLink, shareCell.title,
                            shareCell.desc, bmp, WXShareUtils.WXSceneSession)
                }
                CHANNEL_WX_P -> {
                    WXShareUtils.shareWebpageMsg(shareLink, shareCell.title,
                            shareCell.desc, bmp, WXShareUtils.WXSceneTimeline)
                }
            }
        }
    }


    companion object {
        const val CHANNEL_WX = "wx"
        const val CHANNEL_WX_P = "wx-p"
    }
}
