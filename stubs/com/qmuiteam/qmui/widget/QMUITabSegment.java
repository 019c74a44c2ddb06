/*
 * Replaces QMUI's QMUITabSegment (the library is not served here), written from the app's calls:
 * a row of equal-width text tabs with an indicator under the selected one, bound to a ViewPager:
 * tapping a tab selects its page, and a page selected by swiping selects its tab.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends LinearLayout {

    private final List<Tab> mTabs = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint();
    private int mNormalColor = Color.GRAY;
    private int mSelectedColor = 0xFF3F82F7;
    private int mSelectedIndex = 0;
    private ViewPager mViewPager;

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setDefaultNormalColor(int color) {
        mNormalColor = color;
        updateTabs();
    }

    public void setDefaultSelectedColor(int color) {
        mSelectedColor = color;
        updateTabs();
    }

    public QMUITabSegment addTab(Tab tab) {
        mTabs.add(tab);
        notifyDataChanged();
        return this;
    }

    /** Binds the pager; with useAdapterTitle the tabs are remade from the adapter's page titles. */
    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        mViewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        if (useAdapterTitle && adapter != null) {
            mTabs.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                mTabs.add(new Tab(null, null, adapter.getPageTitle(i), false));
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mSelectedIndex = position;
                updateTabs();
            }
        });
        mSelectedIndex = viewPager.getCurrentItem();
        notifyDataChanged();
    }

    /** Remakes the tab views from the tabs added so far. */
    public void notifyDataChanged() {
        removeAllViews();
        for (int i = 0; i < mTabs.size(); i++) {
            final int index = i;
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setText(mTabs.get(i).text);
            view.setOnClickListener(v -> selectTab(index));
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (mSelectedIndex >= mTabs.size()) {
            mSelectedIndex = 0;
        }
        updateTabs();
    }

    private void selectTab(int index) {
        mSelectedIndex = index;
        updateTabs();
        if (mViewPager != null && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index, false);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            Tab tab = mTabs.get(i);
            boolean selected = i == mSelectedIndex;
            TextView view = (TextView) getChildAt(i);
            view.setTextColor(selected ? mSelectedColor : mNormalColor);
            Drawable icon = selected && tab.selectedIcon != null ? tab.selectedIcon : tab.normalIcon;
            view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View selected = getChildAt(mSelectedIndex);
        if (selected != null) {
            mIndicatorPaint.setColor(mSelectedColor);
            canvas.drawRect(selected.getLeft(), getHeight() - QMUIDisplayHelper.dp2px(getContext(), 2),
                    selected.getRight(), getHeight(), mIndicatorPaint);
        }
    }

    public static class Tab {
        final Drawable normalIcon;
        final Drawable selectedIcon;
        final CharSequence text;

        /**
         * dynamicChangeIconColor is dropped, so icons are never tinted with the normal or selected
         * colour, whereas in QMUI a true value recolours the icon to follow the tab's state.
         */
        public Tab(Drawable normalIcon, Drawable selectedIcon, CharSequence text, boolean dynamicChangeIconColor) {
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.text = text;
        }
    }
}
