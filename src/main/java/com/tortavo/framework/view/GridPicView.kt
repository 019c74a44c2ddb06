/*
 * Shows a grid of picture URLs in a DragLayout and handles its callbacks as its Delegate. Tapping
 * a picture opens a full-screen pager, the delete icon asks for confirmation, and the plus item
 * opens a media picker limited to the remaining slots. Layout attributes seed the flags and
 * counts, but setImageList and updateState overwrite the flags and call setAdapter, which pushes
 * them into the grid and builds a fresh adapter. setImageList loads URLs read-only,
 * updateState(true) turns on adding and sorting while keeping the current pictures, and
 * uploadImage sends the current URLs and reloads whatever list the upload returns.
 */
package com.tortavo.framework.view

import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.intreface.MediaCallback
import com.tortavo.framework.intreface.OnDeletePager
import com.tortavo.framework.model.Pic
import com.tortavo.framework.util.ViewUtils
import com.tortavo.framework.view.recylerbase.drag.Delegate
import com.tortavo.framework.view.recylerbase.drag.DragLayout
import com.tortavo.housekeeper.manager.UploadCallback
import com.tortavo.housekeeper.manager.UploadEngine
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.braratro.framework.R
import com.braratro.framework.model.ImagePagerModel
import com.braratro.framework.view.ImagePagerFragment
import kotlinx.android.synthetic.main.gird_pic_layout.view.*

class GridPicView : LinearLayout, Delegate {
    private var mIsPlusSwitchOpened = false
    private var mIsSortable = false
    private var mIsDeleteDrawableOverlapQuarter = false
    // These defaults are used when the XML does not set the matching DragLayout attribute.
    private var mMaxItemCount = 9
    private var mItemSpanCount = 3
    private var mPlusDrawableResId = R.drawable.ic_add_more
    private var adapter: CommonPicAdapter? = null

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Attributes are read before inflation, so the fields already hold their XML values when
        // the grid is configured.
        initAttrs(context!!, attrs)
        View.inflate(context, R.layout.gird_pic_layout, this)
        initView()

    }

    private fun initView() {
        orientation = VERTICAL

    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.DragLayout)
        // Only the attributes present in the XML are visited, so absent ones keep the field
        // defaults.
        for (i in 0 until ta.indexCount) {
            initAttr(ta.getIndex(i), ta)
        }
        ta.recycle()
    }

    private fun setAdapter() {
        pics_view.setIsPlusSwitchOpened(mIsPlusSwitchOpened)
        pics_view.setIsSortable(mIsSortable)
        pics_view.setItemSpanCount(mItemSpanCount)
        pics_view.setMaxItemCount(mMaxItemCount)
        pics_view.setPlusDrawableResId(mPlusDrawableResId)
        // A new adapter is created on every call, which drops the grid's previous data. Callers
        // read getData first and restore it with setData afterwards.
        adapter = CommonPicAdapter(pics_view, mIsPlusSwitchOpened)
        pics_view.setDragAdapter(adapter)
        pics_view.init(ViewUtils.getActivity(this))
        // The delegate is registered only here, so the callbacks below arrive only after
        // setAdapter has run and adapter is non-null inside them.
        pics_view.delegate = this@GridPicView
    }

    private fun getPics(urlList: List<String>?): List<Pic> =
        arrayListOf<Pic>().apply {
            // A null list yields an empty list.
            urlList?.map { Pic(it) }?.forEach { add(it) }
        }

    /**
     * 更新编辑状态
     */
    fun updateState(isEdit: Boolean) {
        // Before the first setAdapter the grid has no adapter, so start from an empty list instead
        // of reading its data.
        val pics = if (adapter != null) {
            pics_view.getData()
        } else {
            arrayListOf<Pic>()
        }
        mIsPlusSwitchOpened = isEdit
        mIsSortable = isEdit
        mIsDeleteDrawableOverlapQuarter = isEdit
        setAdapter()
        pics_view.setData(pics)
    }


    private fun initAttr(attr: Int, typedArray: TypedArray) {
        when (attr) {
            R.styleable.DragLayout_bga_snpl_isPlusSwitchOpened -> {
                mIsPlusSwitchOpened = typedArray.getBoolean(attr, mIsPlusSwitchOpened)
            }
            R.styleable.DragLayout_bga_snpl_isSortable -> {
                mIsSortable = typedArray.getBoolean(attr, mIsSortable)
            }
            R.styleable.DragLayout_bga_snpl_isDeleteDrawableOverlapQuarter -> {
                mIsDeleteDrawableOverlapQuarter = typedArray.getBoolean(attr, mIsDeleteDrawableOverlapQuarter)
            }
            R.styleable.DragLayout_bga_snpl_maxItemCount -> {
                mMaxItemCount = typedArray.getInteger(attr, mMaxItemCount)
            }
            R.styleable.DragLayout_bga_snpl_itemSpanCount -> {
                mItemSpanCount = typedArray.getInteger(attr, mItemSpanCount)
            }
            R.styleable.DragLayout_bga_snpl_plusDrawable -> {
                mPlusDrawableResId = typedArray.getResourceId(attr, mPlusDrawableResId)
            }
        }
    }

    override fun onClickPhotoItem(sortableNinePhotoLayout: DragLayout ? , view: View?, position: Int, model: Any?, models: MutableList<Any> ? ) {
        val pics = getPics()
        // The pager gets every current URL with the tapped position as its start page. It shows
        // delete only when the adapter does.
        val model = ImagePagerModel(position, pics, adapter!!.showDelete)

        val fragment = ImagePagerFragment.getFragment(model)
        fragment?.setOnPageDelete(object : OnDeletePager<String> {
            override fun onPageDelte(it: String) {
                removeItem(it)
            }

        })
        val activity = ViewUtils.getActivity(this) as BaseActivity
        fragment?.show(activity.supportFragmentManager, ImagePagerFragment::class.java.simpleName)

    }

    // Returns an empty list until setAdapter has run. Otherwise it returns the URL of each picture
    // in grid order.
    private fun getPics(): List<String> = if (adapter == null) {
        arrayListOf()
    } else {
        this.pics_view.getData().map { it.url }
    }

    private fun removeItem(it: String) {
        // Only the first picture with a matching URL is removed. TextUtils.equals also treats two
        // nulls as a match.
        val indexOfFirst =
            pics_view.getData().indexOfFirst { pic -> TextUtils.equals(it, pic.url) }
        if (indexOfFirst >= 0) {
            pics_view.removeItem(indexOfFirst)
        }
    }
     fun setImageList(list: List<String>?) {
         // Edit mode is cleared so the list shows read-only. Call updateState(true) afterwards to
         // allow editing.
         if(pics_view!=null){
             mIsPlusSwitchOpened = false
             mIsSortable = false
             mIsDeleteDrawableOverlapQuarter = false
             val pics = getPics(list)
             setAdapter()
             pics_view.setData(pics)
         }

     }
    fun getImageList(): List<String> {
       return getPics()
    }

    override fun onDeletePhotoItem(sortableNinePhotoLayout: DragLayout ? , view: View?, position: Int, model: Any?, models: MutableList<Any> ? ) {
        // The item at position is removed only when the confirm action is chosen. The other action
        // just dismisses the dialog.
        QMUIDialog.MessageDialogBuilder(ViewUtils.getActivity(this))
            .setTitle("删除图片")
            .setMessage("是否确认删除此图片？？")
            .addAction("取消") { dialog, index -> dialog.dismiss() }
            .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) {
                    dialog, index ->
                sortableNinePhotoLayout?.removeItem(position)
                dialog.dismiss()
            }
            .show()
    }

    override fun addPhotoItem(dragView: DragLayout ? , view: View?, position: Int, models: MutableList<Any> ? ) {
        val dialog = MediaSelectDialog()
        var args = Bundle()
        // The picker may return at most the free slots. For example, with maxItemCount 9 and 4
        // pictures, it gets 5.
        args.putInt(MediaSelectDialog.MAX_ITEM, dragView!!.maxItemCount - dragView.itemCount)
        dialog.arguments = args
        (context as BaseActivity).supportFragmentManager.run {
            // The current time is used as the fragment tag.
            dialog.show(this, System.currentTimeMillis().toString())
        }
        dialog.setCallback(object : MediaCallback<String> {
            // The camera returns one path and the gallery returns a list. Both are appended to the
            // grid as Pic items.
            override fun onCameraResult(pic: String?) {
                dragView.addMoreData(Pic(pic))
            }

            override fun onPhotoSelect(pics: MutableList<String>?) {
                dragView.addMoreData(pics!!.map { Pic(it) } )
            }

        })
    }



    // Edit mode is tracked by the plus switch, which updateState and setImageList set.
    fun isEdit(): Boolean {
        return mIsPlusSwitchOpened
    }


    // Success and failure are handled alike. The grid is reloaded with the list the engine
    // returns, edit mode is turned back on, and body gets the outcome flag with that list.
    fun uploadImage(body: (Boolean, List<String>?) -> Unit) {
        val uploadEngine = UploadEngine(getPics(), object : UploadCallback {
            override fun onFail(list: List<String>?) {
                setImageList(list)
                updateState(true)
                body(false, list)
            }

            override fun onSuccess(list: List<String>?) {
                setImageList(list)
                updateState(true)
                body(true, list)
            }

        })
        uploadEngine.start()
    }
}
