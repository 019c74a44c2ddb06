/*
 * Replaces QMUI's QMUIProgressBar (the library is not served here), written from the app's uses:
 * a thin horizontal bar filled to progress out of 100 (the web page loading bar).
 * progressDrict is the app's name for setting the value at once, as when the bar restarts at 0.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class QMUIProgressBar extends View {

    private static final int MAX_VALUE = 100;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public QMUIProgressBar(Context context) {
        this(context, null);
    }

    public QMUIProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF3F82F7);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, MAX_VALUE));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgressDrict(int progress) {
        setProgress(progress);
    }

    public int getProgressDrict() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float right = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * mProgress / (float) MAX_VALUE;
        canvas.drawRect(getPaddingLeft(), getPaddingTop(), right, getHeight() - getPaddingBottom(), mPaint);
    }
}
