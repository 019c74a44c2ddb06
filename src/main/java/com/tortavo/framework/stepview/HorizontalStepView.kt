/*
 * A row of step labels, one per StepBean, joined by lines: done steps in blue, the current step in
 * bold orange, steps not reached in grey.
 */
package com.tortavo.framework.stepview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.tortavo.framework.stepview.bean.StepBean

class HorizontalStepView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Removes the old views and rebuilds the row on every call. An empty list leaves the row
     * empty.
     */
    fun setStepViewTexts(steps: List<StepBean>) {
        removeAllViews()
        val dp = resources.displayMetrics.density
        steps.forEachIndexed { i, step ->
            val color = when (step.state) {
                StepBean.STEP_COMPLETED -> 0xFF3A8EE6.toInt()
                StepBean.STEP_CURRENT -> 0xFFFF8800.toInt()
                else -> 0xFFBBBBBB.toInt()
            }
            // Each step after the first gets a line before its label, coloured by that step's
            // state. Three steps give label, line, label, line, label, with widths in the ratio 1
            // : 0.3 : 1 : 0.3 : 1.
            if (i > 0) {
                // The line is about 1 dp thick, and never less than 1 px on low-density screens.
                addView(View(context).apply { setBackgroundColor(color) }, LayoutParams(0, dp.toInt().coerceAtLeast(1), 0.3f))
            }
            addView(TextView(context).apply {
                text = step.name
                textSize = 12f
                gravity = Gravity.CENTER
                setTextColor(color)
                // Only the current step is bold.
                setTypeface(null, if (step.state == StepBean.STEP_CURRENT) Typeface.BOLD else Typeface.NORMAL)
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
