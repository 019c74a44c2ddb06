/*
 * Overlays its content with one of several states: a loading spinner, a title/detail message with
 * a retry button, an inflated empty layout, or the content itself. The constructor reads the
 * styled attributes, inflates view_loading and applies the initial state. Each state method first
 * makes the layout visible, or hides it in the case of hide. It then clears the widgets that state
 * doesn't use and raises the matching child with bringChildToFront. setRetryListener stores a
 * listener that the button click calls after switching to loading.
 */
package com.braratro.framework.view

import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.braratro.framework.R

class LoadingLayout : FrameLayout {
    private var mLoadingView: QMUILoadingView? = null
    private var mTitleTextView: TextView? = null
    private var mDetailTextView: TextView? = null
    private var mButton: QMUIRoundButton? = null
    private var listener: OnClickListener? = null

    /**
     * Default empty layout, replaced by the empty_layout_id attribute; inflated lazily by
     * showEmpty().
     */
    private var emptyId = R.layout.common_empty_layout

    constructor(context: Context?) : this(context, null) {}
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr) {
        // The constructors accept a nullable Context, but a null one throws here.
        val ta = context!!.obtainStyledAttributes(attrs, R.styleable.LoadingLayout)
        val showLoading = ta.getBoolean(R.styleable.LoadingLayout_show_loading, false)
        val titleTxt = ta.getString(R.styleable.LoadingLayout_loading_title_txt)
        val detailTxt = ta.getString(R.styleable.LoadingLayout_loading_detail_txt)
        val btnTxt = ta.getString(R.styleable.LoadingLayout_loading_err_btn_txt)

        emptyId = ta.getResourceId(R.styleable.LoadingLayout_empty_layout_id,
            R.layout.common_empty_layout)
        ta.recycle()
        // initView must run before show, because every setter dereferences the inflated views with
        // !!.
        initView()
        show(showLoading, titleTxt, detailTxt, btnTxt)
    }

    fun isShowing(): Boolean {
        return (visibility == VISIBLE)
    }

    fun isLoading(): Boolean {
        // Reports only the spinner's visibility, not whether the layout itself is shown.
        return (mLoadingView!!.visibility == VISIBLE)
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_loading, this, true)
        mLoadingView = findViewById(R.id.empty_view_loading)
        mTitleTextView = findViewById(R.id.empty_view_title)
        mDetailTextView = findViewById(R.id.empty_view_detail)
        mButton = findViewById(R.id.empty_view_button)
        // A clickable view consumes touches that land on it, so they don't reach views behind it.
        isClickable = true
    }

    private fun show(
        showLoading: Boolean, titleTxt: String?, detailTxt: String?, btnTxt: String?,
    ) {
        setLoadingShowing(showLoading)
        setTitleText(titleTxt)
        setDetailText(detailTxt)
        setButton(btnTxt)
        visibility = VISIBLE
    }

    fun setRetryListener(listener: OnClickListener) {
        this.listener = listener
    }


    fun showEmpty() {
        visibility = VISIBLE
        setLoadingShowing(false)
        setTitleText(null)
        setDetailText(null)
        setButton(null)
        // The empty layout is inflated at most once; this check works only if that layout defines
        // R.id.empty_view.
        if (findViewById<View>(R.id.empty_view) == null) {
            LayoutInflater.from(context).inflate(emptyId, this, true)
        }
        // bringChildToFront moves the child to the end of the child list, so it draws above the
        // others.
        bringChildToFront(findViewById(R.id.empty_view))
    }

    /**
     * The emptyId parameter shadows the field; if an empty view was already inflated by either
     * overload, the given id is ignored.
     */
    fun showEmpty(emptyId: Int): View {
        visibility = VISIBLE
        setLoadingShowing(false)
        setTitleText(null)
        setDetailText(null)
        setButton(null)
        // The given layout must define empty_view: the check, the child raised and the one
        // returned are all looked up by R.id.empty_view, so the layout is inflated only once.
        if (findViewById<View>(R.id.empty_view) == null) {
            LayoutInflater.from(context).inflate(emptyId, this, true)
        }
        bringChildToFront(findViewById(R.id.empty_view))
        return findViewById(R.id.empty_view)
    }

    fun show(showLoading: Boolean) {
        visibility = VISIBLE
        setLoadingShowing(showLoading)
        setTitleText(null)
        setDetailText(null)
        setButton(null)
        bringChildToFront(findViewById(R.id.loading_view))
    }

    fun showContent() {
        visibility = VISIBLE
        setLoadingShowing(false)
        setTitleText(null)
        setDetailText(null)
        setButton(null)
        // Skips the last child, which is already in front, and raises the first one that is
        // neither loading_view nor empty_view. E.g. with [content, loading_view, empty_view],
        // content is raised; with [loading_view, content], nothing moves because content is
        // already last.
        for (i in 0 until childCount - 1) {
            val view = getChildAt(i)
            val viewId = view.id
            if (viewId != R.id.loading_view && viewId != R.id.empty_view) {
                bringChildToFront(view)
                break
            }
        }
    }

    fun showErr() {
        visibility = VISIBLE
        // Nothing resets this color, so later titles keep color_c3 too.
        setTitleColor(ContextCompat.getColor(context, R.color.color_c3))
        // Passing button text makes the retry button visible.
        show(false, "加载失败", null, "点击重试")

        bringChildToFront(findViewById(R.id.loading_view))
    }

    /**
     * Unlike the other state methods, this one changes no child order, so the message shows in
     * whatever z order is current.
     */
    fun show(titleTxt: String, detailTxt: String) {
        visibility = VISIBLE
        setLoadingShowing(false)
        setTitleText(titleTxt)
        setDetailText(detailTxt)
        setButton(null)
    }

    fun hide() {
        visibility = GONE
        setLoadingShowing(false)
        setTitleText(null)
        setDetailText(null)
        setButton(null)
    }
    //****************************** setter method ******************************
    /**
     * set loading view show or gone
     *
     * @param showLoading show if true else gone
     */
    fun setLoadingShowing(showLoading: Boolean) {
        mLoadingView!!.visibility = if (showLoading) VISIBLE else GONE
    }

    /**
     * set title content
     *
     * @param text content, null for gone
     */
    fun setTitleText(text: String?) {
        mTitleTextView!!.text = text
        mTitleTextView!!.visibility = if (text != null) VISIBLE else GONE
    }

    /**
     * set detail content for empty tip
     *
     * @param text detail content, null for gone
     */
    fun setDetailText(text: String?) {
        mDetailTextView!!.text = text
        mDetailTextView!!.visibility = if (text != null) VISIBLE else GONE
    }

    fun setTitleColor(color: Int) {
        mTitleTextView!!.setTextColor(color)
    }

    fun setDetailColor(color: Int) {
        mDetailTextView!!.setTextColor(color)
    }

    /**
     * set error button content
     *
     * @param content error content, null for gone
     */
    private fun setButton(content: String?) {
        // The background must be a QMUIRoundButtonDrawable or the cast throws; its stroke and the
        // text color are reset on every call.
        val background = mButton?.background
        (background as QMUIRoundButtonDrawable).setStrokeData(
            QMUIDisplayHelper.dpToPx(1),
            ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.color_c3)))
        if (mButton != null)
            mButton!!.setTextColor(ContextCompat.getColor(context, R.color.color_c3))
        if (mButton != null)
            mButton!!.text = content
        if (mButton != null)
            mButton!!.visibility = if (content != null) VISIBLE else GONE
        if (mButton != null)
            mButton!!.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    // Clicks do nothing until setRetryListener has run. With a listener, the
                    // layout switches to loading first, so the listener can start a reload and
                    // later call showContent or showErr.
                    if (listener != null) {
                        show(true)
                        listener!!.onClick(v)
                    }
                }
            })
    }
}
