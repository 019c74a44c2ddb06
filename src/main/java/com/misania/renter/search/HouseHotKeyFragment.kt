/*
 * Shows two tag groups. Hot search terms are fetched from getHouseAttrs with type hot_search when
 * the activity is created. Search history is read from CacheMgr's key cache and rebuilt on every
 * resume. Tapping a tag in either group opens HouseSearchResultActivity with its text, and the
 * clear button asks for confirmation before emptying both the history tags and the cache.
 */
package com.misania.renter.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tortavo.framework.BaseFragment
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.StringChecker
import com.tortavo.framework.view.tagview.TagContainerLayout
import com.tortavo.framework.view.tagview.TagView
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.main.CacheMgr
import com.misania.renter.model.house.Attr
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class HouseHotKeyFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_key_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getKey()
    }

    private fun initHistoryTag() {
        // Cleared first because this runs on every onResume; without it the history tags would
        // repeat each time the screen comes back.
        view!!.findViewById<TagContainerLayout>(R.id.history_tag).removeAllTags()
        CacheMgr.get().getKeyCache {
            // The keys can come after the user left the screen and the view was destroyed: no tags then.
            if (view == null) return@getKeyCache
            // Entries with an empty key are skipped so no blank tags appear.
            it.filter {
                !StringChecker.isEmpty(it.key)
            }.forEach {
                view!!.findViewById<TagContainerLayout>(R.id.history_tag).addTag(it.key)
            }
        }
        view!!.findViewById<TagContainerLayout>(R.id.history_tag).setOnTagClickListener(object :
            TagView.OnTagClickListener {
            override fun onTagClick(tagView: TagView?, position: Int, text: String?) {
                HouseSearchResultActivity.openSearch(activity!!, text)
            }

            // Long-press and cross clicks do nothing.
            override fun onTagLongClick(position: Int, text: String?) {
            }

            override fun onTagCrossClick(position: Int) {
            }

        })
        // The clear button only opens the confirmation dialog; nothing is deleted until the
        // confirm action runs.
        view!!.findViewById<QMUIRoundButton>(R.id.btn_clear).setOnClickListener {
            alertDelete()
        }
    }

    override fun onResume() {
        super.onResume()
        initHistoryTag()
    }

    private fun alertDelete() {
        QMUIDialog.MessageDialogBuilder(activity)
            .setMessage("确定清除搜索记录么？")
            .addAction("取消") { dialog, _ -> dialog.dismiss() }
            .addAction("确定") { dialog, _ ->
                dialog.dismiss()
                // The visible tags are removed along with the cache, so the screen matches it
                // without waiting for the next resume.
                view!!.findViewById<TagContainerLayout>(R.id.history_tag).removeAllTags()
                CacheMgr.get().clearKey()
            }.show()
    }

    private fun getKey() {
        // Both proxyNet callbacks hide the loading indicator started here.
        showLoading()
        val service = NetManager.getInstance().create(AJService::class.java)
        // Hot terms come from the attribute endpoint, selected by the hot_search type.
        service.getHouseAttrs(mapOf("type" to "hot_search"))
            .proxyNet({
                hiddenLoading()
            }) {
                initHotTag(it.data)
                hiddenLoading()
            }
    }

    private fun initHotTag(data: List<Attr>?) {
        // The answer can come after the user left the screen and the view was destroyed: no tags then.
        if (view == null) return
        // A null list adds no tags, but the click listener below is still set.
        data?.forEach {
            view!!.findViewById<TagContainerLayout>(R.id.hot_tag).addTag(it.name)
        }
        view!!.findViewById<TagContainerLayout>(R.id.hot_tag).setOnTagClickListener(object :
            TagView.OnTagClickListener {
            override fun onTagClick(tagView: TagView?, position: Int, text: String?) {
                HouseSearchResultActivity.openSearch(activity!!, text)
            }

            override fun onTagLongClick(position: Int, text: String?) {
            }

            override fun onTagCrossClick(position: Int) {
            }

        })
    }
}
