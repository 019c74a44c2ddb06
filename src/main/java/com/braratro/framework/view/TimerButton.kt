/*
 * Counts down once per second, showing remaining seconds as text, then restores the given label.
 * Ticks are emitted on the computation scheduler and handled on the main thread; isForbidden keeps
 * the button disabled until reset, which re-enables it only when the linked EditText has text.
 */
package com.braratro.framework.view

import android.content.Context
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet
import android.widget.EditText
import com.tortavo.framework.util.DisposeUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 简单说明:计时改变文字
 */
class TimerButton : AppCompatButton {

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, attributeSet: AttributeSet) : super(ctx, attributeSet)
    constructor(ctx: Context, attributeSet: AttributeSet, defStyle: Int) : super(ctx, attributeSet, defStyle)

    private var dispose: Disposable? = null

    fun startTimer(totalTime: Long, realText: String) {
        // Cancels any running countdown so two never update the text at once.
        DisposeUtils.dispose(dispose)
        dispose = Observable.interval(1, TimeUnit.SECONDS, Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The first tick is 0, one second in, so totalTime 3 shows 3s, 2s, 1s, then resets
                // on tick 3.
                if (totalTime - it > 0) {
                    isForbidden = true
                    isEnabled = false
                    text = "${(totalTime - it)}s"
                } else {
                    reset(realText)
                }
            }
    }

    var rlEt: EditText? = null

    fun setRelationView(rlEt: EditText) {
        this.rlEt = rlEt
    }


    override fun setEnabled(enabled: Boolean) {
        if (!isForbidden) {
            super.setEnabled(enabled)
        } else {
            // While counting, every enable request becomes disabled.
            super.setEnabled(false)
        }

    }

    private var isForbidden: Boolean = false

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops ticks once the view leaves the window.
        DisposeUtils.dispose(dispose)
    }

    fun reset(realText: String) {
        DisposeUtils.dispose(dispose)
        isForbidden = false
        // With no linked EditText, null.toString() gives "null", so the button is enabled.
        isEnabled = rlEt?.text.toString().isNotEmpty()
        text = realText
    }
}
