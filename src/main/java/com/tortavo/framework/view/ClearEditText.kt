/*
 * An EditText with a clear mark at its right end while it holds text. Tapping the mark empties the
 * text and calls the delete callback.
 */
package com.tortavo.framework.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent

class ClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var deleteCallback: (() -> Unit)? = null

    private val clearMark = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(0xFFCCCCCC.toInt())
        val size = (16 * resources.displayMetrics.density).toInt()
        setSize(size, size)
        setBounds(0, 0, size, size)
    }

    init {
        showMark()
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = showMark()
        })
    }

    fun setDeleteCallback(callback: () -> Unit) {
        deleteCallback = callback
    }

    private fun showMark() {
        val d = compoundDrawables
        setCompoundDrawables(d[0], d[1], if (text.isNullOrEmpty()) null else clearMark, d[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null &&
            event.x >= width - totalPaddingRight
        ) {
            setText("")
            deleteCallback?.invoke()
            return true
        }
        return super.onTouchEvent(event)
    }
}
