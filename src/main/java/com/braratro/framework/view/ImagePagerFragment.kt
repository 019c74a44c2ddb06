/*
 * Shows a list of image paths as a swipeable pager inside a dialog fragment, with a top bar title
 * such as "2/5" and an optional delete button. onCreate reads the position, list and delete flag
 * from the model that getFragment stores in the arguments, so instances must be created through
 * getFragment. onViewCreated wires the back button, the adapter, a page listener and the delete
 * confirmation dialog, then jumps to the starting page. curPos is shared state: the page listener
 * writes it, and both removeItem and getTopbarTitle read it.
 */
package com.braratro.framework.view

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.tortavo.framework.BaseDialogFragment
import com.tortavo.framework.intreface.OnDeletePager
import com.tortavo.framework.util.ViewUtils
import com.tortavo.framework.view.GalleryViewPager
import com.tortavo.framework.view.TopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.braratro.framework.R
import com.braratro.framework.model.ImagePagerModel

class ImagePagerFragment : BaseDialogFragment() {
    /**
     * Zero-based index of the page on screen; the page listener and removeItem keep it in step
     * with the pager.
     */
    var curPos = 0
    /**
     * Filled by getTopbarTitle with the one-based position and the count, e.g. curPos 0 with 5
     * images gives "1/5".
     */
    val title = "%s/%s"
    var showDel = false
    var imageList: MutableList<String>? = null
    var adapter: ImagePagerAdapter? = null

    var iDeletePager: OnDeletePager<Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // The key must match the one written in getFragment.
            val model = this.getParcelable<ImagePagerModel>("common_key")
            curPos = model!!.curPosition
            // Copied into a new mutable list so removeItem can drop entries without touching the
            // model.
            imageList = model.imgList.toMutableList()
            showDel = model.showDel
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_image_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<RelativeLayout>(R.id.del_rl).visibility =
            if (showDel) View.VISIBLE else View.GONE

        getView()!!.findViewById<TopBar>(R.id.top_bar).setTitle(getTopbarTitle())
        getView()!!.findViewById<TopBar>(R.id.top_bar).backBtn?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        adapter = ImagePagerAdapter(activity!!, imageList!!)
        getView()!!.findViewById<GalleryViewPager>(R.id.image_pager).adapter = adapter
        getView()!!.findViewById<GalleryViewPager>(R.id.image_pager)
            .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    curPos = position
                    getView()!!.findViewById<TopBar>(R.id.top_bar).setTitle(getTopbarTitle())
                }
            })
        getView()!!.findViewById<QMUIRoundButton>(R.id.btn_delete).setOnClickListener {
            QMUIDialog.MessageDialogBuilder(ViewUtils.getActivity(it))
                .setTitle("删除图片")
                .setMessage("确定要删除吗？")
                .addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                    removeItem()
                    dialog.dismiss()
                }
                .show()

        }
        // Runs after the adapter is attached so the pager can move to the position read in
        // onCreate.
        getView()!!.findViewById<GalleryViewPager>(R.id.image_pager)
            .setCurrentItem(curPos, true)

    }

    private fun removeItem() {
        if (iDeletePager != null) {
            // The callback gets the path before it is removed from the list.
            iDeletePager?.onPageDelte(imageList?.get(curPos))
        }
        imageList?.removeAt(curPos)
        // Removing the last image closes the dialog instead of showing an empty pager.
        if (imageList?.size == 0) {
            dismissAllowingStateLoss()
            return
        }
        // Moves back one page when the removed item was the last one, e.g. 3 images at curPos 2
        // leaves 2 images, and 2 + 1 > 2 sets curPos to 1.
        if (curPos + 1 > imageList!!.size) {
            curPos--
        }
        // A new adapter over the shortened list replaces the old one; setCurrentItem then restores
        // curPos and the title is recomputed.
        adapter = ImagePagerAdapter(activity!!, imageList!!)
        view!!.findViewById<GalleryViewPager>(R.id.image_pager).adapter = adapter
        adapter?.notifyDataSetChanged()
        view!!.findViewById<GalleryViewPager>(R.id.image_pager)
            .setCurrentItem(curPos)
        view!!.findViewById<TopBar>(R.id.top_bar).setTitle(getTopbarTitle())
    }

    fun getTopbarTitle(): String? {
        return String.format(title, curPos + 1, imageList!!.size)
    }

    fun <T> setOnPageDelete(iDeletePager: OnDeletePager<T>) {
        // The cast drops the type parameter; onPageDelte is called with a String? entry from
        // imageList.
        this.iDeletePager = iDeletePager as OnDeletePager<Any>
    }

    companion object {
        fun getFragment(model: ImagePagerModel): ImagePagerFragment? {
            val f = ImagePagerFragment()
            val bundle = Bundle()
            bundle.putParcelable("common_key", model)
            f.arguments = bundle
            return f
        }
    }
}
