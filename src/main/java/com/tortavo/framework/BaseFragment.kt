/*
 * Base fragment, the fragment counterpart of BaseActivity: it owns one loading dialog, replaced on
 * each show and dismissed on stop, and registers with EventBus from create to destroy when
 * useEventBus returns true, so events posted while another screen is in front still arrive.
 */
package com.tortavo.framework

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import org.greenrobot.eventbus.EventBus

open class BaseFragment : Fragment() {

    private var dialog: QMUITipDialog? = null

    open fun useEventBus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        hiddenLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The fragment's view; the support library of this app has no requireView of its own.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    fun showLoading() {
        hiddenLoading()
        val builder = QMUITipDialog.Builder(requireContext())
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
        builder.setTipWord("处理中...")
        dialog = builder.create()
        dialog?.show()
    }

    fun hiddenLoading() {
        dialog?.dismiss()
    }
}
