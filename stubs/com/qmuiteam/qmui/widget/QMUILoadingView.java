/*
 * Replaces QMUI's QMUILoadingView (the library is not served here), written from the app's uses:
 * a spinner of twelve spokes of fading opacity that turns while it is attached and visible.
 */
package com.qmuiteam.qmui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class QMUILoadingView extends View {

    private static final int LINE_COUNT = 12;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;
    private int mStep;
    private ValueAnimator mAnimator;

    public QMUILoadingView(Context context) {
        this(context, null);
    }

    public QMUILoadingView(Context context, AttributeSet attrs) {
        // Every spinner inflated from a layout is 32dp and gray whatever the layout sets, since
        // the attribute set only reaches View here, while QMUI's QMUILoadingView reads its size
        // and colour from layout attributes.
        this(context, attrs, QMUIDisplayHelper.dp2px(context, 32), Color.GRAY);
    }

    /** Used by the tip dialog, which wants a white spinner. */
    public QMUILoadingView(Context context, int size, int color) {
        this(context, null, size, color);
    }

    private QMUILoadingView(Context context, AttributeSet attrs, int size, int color) {
        super(context, attrs);
        mSize = size;
        mPaint.setColor(color);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mSize, widthMeasureSpec), resolveSize(mSize, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        boolean run = isAttachedToWindow() && isShown();
        if (run && mAnimator == null) {
            mAnimator = ValueAnimator.ofInt(0, LINE_COUNT - 1);
            mAnimator.setDuration(600);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(a -> {
                mStep = (int) a.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else if (!run && mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        float width = size / 12f;
        mPaint.setStrokeWidth(width);
        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.rotate(mStep * 360f / LINE_COUNT);
        for (int i = 0; i < LINE_COUNT; i++) {
            mPaint.setAlpha(255 * (i + 1) / LINE_COUNT);
            canvas.drawLine(0, -size / 2f + width, 0, -size / 4f, mPaint);
            canvas.rotate(360f / LINE_COUNT);
        }
        canvas.restore();
    }
}
