/*
 * Base dialog fragment that drops the title bar and applies the AJDialog_Style theme. Once the
 * dialog window exists, it tints the window's status area translucent black and sets a light-mode
 * status bar.
 */
package com.tortavo.framework

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment

import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.braratro.framework.R

open class BaseDialogFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AJDialog_Style)
    }


    override fun onStart() {
        super.onStart()
        // An alpha of 64 out of 255 gives roughly 25% black.
        QMUIStatusBarHelper.translucentWindow(this.dialog.window, Color.argb(64, 0, 0, 0))
        QMUIStatusBarHelper.setStatusBarLightModeWindow(this.dialog.window)
    }
}
