/*
 * Replaces SmartRefreshLayout 1.0 (the library is not served here), written from the app's calls:
 * a layout around one content view. Pulling down while the content is at its top starts a refresh
 * and calls the OnRefreshListener; pulling up at its end (when load-more is enabled and there is
 * more data) calls the OnLoadmoreListener. autoRefresh starts a refresh at once. The content
 * stays moved aside, with a line of text in the gap, until finishRefresh/finishLoadmore.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final int mTouchSlop;
    private final int mTrigger;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableLoadmore = false;
    private boolean mManualLoadmore = false;
    private boolean mNoMoreData = false;
    private int mState = STATE_NONE;
    private float mOffset;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private boolean mPullDown;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        setWillNotDraw(false);
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        mEnableLoadmore = mEnableLoadmore || !mManualLoadmore;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mManualLoadmore = true;
        mEnableLoadmore = enable;
        return this;
    }

    /** Starts a refresh now unless one (or a load) is running; false when it did not start. */
    @Override
    public boolean autoRefresh() {
        if (mState != STATE_NONE) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            animateTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            animateTo(0);
        }
        return this;
    }

    /** Ends the load and stops further loads until resetNoMoreData. */
    @Override
    public SmartRefreshLayout finishLoadmoreWithNoMoreData() {
        mNoMoreData = true;
        return finishLoadmore();
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        mNoMoreData = false;
        return this;
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        animateTo(mTrigger);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        mState = STATE_LOADING;
        animateTo(-mTrigger);
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // This stub treats only the first child as the content and moves it. SmartRefreshLayout
        // itself accepts up to three children and picks the header, content and footer out of
        // them, so a layout that puts a header view first would have that header dragged here
        // instead of the content.
        View content = getChildAt(0);
        if (content == null || !isEnabled()) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mDownY;
                if (!mDragging && mState == STATE_NONE) {
                    float x = mDownX - content.getLeft(), y = mDownY - content.getTop() - content.getTranslationY();
                    boolean down = dy > mTouchSlop && mRefreshListener != null && !canScroll(content, -1, x, y);
                    boolean up = dy < -mTouchSlop && mEnableLoadmore && !canScroll(content, 1, x, y);
                    if (down || up) {
                        mDragging = true;
                        mDownY = e.getY();
                        dy = 0;
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        mPullDown = down;
                    }
                }
                if (mDragging) {
                    setOffset(mPullDown ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mOffset >= mTrigger) {
                        startRefresh();
                    } else if (-mOffset >= mTrigger && !mNoMoreData) {
                        startLoadmore();
                    } else {
                        animateTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    /** Whether the view, or a descendant under the point (x, y in its coordinates), can scroll. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0
                        && cx < child.getWidth() && cy < child.getHeight() && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setOffset(float offset) {
        mOffset = offset;
        View content = getChildAt(0);
        if (content != null) {
            content.setTranslationY(offset);
        }
        invalidate();
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(a -> setOffset((float) a.getAnimatedValue()));
        mAnimator.start();
    }

    /** The header or footer text, drawn in the gap the moved content leaves. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // In this stub a plain line of text stands for the header and footer. The library instead
        // lays out header and footer views, which react to the pull and refresh states, in the gap
        // the content leaves.
        super.dispatchDraw(canvas);
        String text;
        float y;
        if (mOffset > 0) {
            text = mState == STATE_REFRESHING ? "正在刷新..." : mOffset >= mTrigger ? "释放立即刷新" : "下拉刷新";
            y = mOffset / 2;
        } else if (mOffset < 0) {
            text = mNoMoreData ? "没有更多数据了" : mState == STATE_LOADING ? "正在加载..." : -mOffset >= mTrigger ? "释放立即加载" : "上拉加载更多";
            y = getHeight() + mOffset / 2;
        } else {
            return;
        }
        canvas.drawText(text, getWidth() / 2f, y - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }
}
