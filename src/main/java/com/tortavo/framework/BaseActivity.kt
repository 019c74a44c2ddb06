/*
 * Base activity that locks the screen to portrait and uses a translucent, light-mode status bar.
 * It wires an optional top bar once, on the first start, and calls refreshPage on resume when the
 * flag stored under the activity's simple class name is true. It disposes registered Rx
 * subscriptions on destroy. It also owns one loading dialog, which is replaced on each show and
 * dismissed on stop.
 */
package com.tortavo.framework

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.tortavo.framework.util.DisposeUtils
import com.tortavo.framework.util.getSpBoolean
import com.tortavo.framework.util.removeSp
import com.tortavo.framework.util.saveSpBoolean
import com.tortavo.framework.view.TopBar
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.braratro.framework.R

import io.reactivex.disposables.Disposable

open class BaseActivity : AppCompatActivity(), OnLoadmoreListener, OnRefreshListener {

    var dialog: QMUITipDialog? = null

    open var isRegisterBus: Boolean = false

    private var isTopInit = false

    /**
     * The refresh flag is keyed by the simple class name, so all instances of one activity class
     * share one flag.
     */
    var tag: String = this.javaClass.simpleName

    private val disposeList = mutableListOf<Disposable>()

    open var pageTitle: String? = ""

    // Java-style forms of pageTitle and isRegisterBus, as some subclasses and callers use them.
    @JvmName("changePageTitle")
    fun setPageTitle(title: String?) {
        pageTitle = title
    }

    @JvmName("changeRegisterBus")
    fun setRegisterBus(register: Boolean) {
        isRegisterBus = register
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Each new instance starts with the flag false, so a refresh only follows a later write of
        // true under this tag.
        saveSpBoolean(tag, false)
    }

    override fun onStart() {
        super.onStart()
        if (!isTopInit) {
            // initTopBar always returns true, so the bar is wired only once. The layout must
            // already be set by this point. A later change to pageTitle is not pushed to the bar.
            isTopInit = initTopBar()
        }
    }

    private fun initTopBar(): Boolean {
        val bar = findViewById<TopBar?>(R.id.top_bar)
        bar?.backBtn?.setOnClickListener {
            onBackPressed()
        }
        bar?.closeBtn?.setOnClickListener {
            finish()
        }
        bar?.title = pageTitle
        return true
    }

    override fun onLoadmore(refreshlayout: RefreshLayout?) {

    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {

    }

    override fun onResume() {
        super.onResume()
        // The flag is removed after refreshing, so the next resume does not refresh again.
        if (getSpBoolean(tag)) {
            refreshPage()
            removeSp(tag)
        }
    }

    open fun refreshPage() {

    }

    override fun onStop() {
        super.onStop()
        hiddenLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        for (disposable in disposeList) {
            DisposeUtils.dispose(disposable)
        }
    }

    fun addDispose(disposable: Disposable) {
        disposeList.add(disposable)
    }

    fun showLoading(title: String): QMUITipDialog? {
        // Only the single dialog field is tracked, so a dialog that is still showing is dismissed
        // before the field is replaced.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
        val builder = QMUITipDialog.Builder(this)
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
        if (title.length > 0) {
            builder.setTipWord(title)
        } else {
            builder.setTipWord("处理中...")
        }
        dialog = builder.create()
        dialog?.show()
        return dialog
    }

    fun showLoading(): QMUITipDialog? {
        return showLoading("")
    }

    fun hiddenLoading() {
        dialog?.dismiss()
    }

}
