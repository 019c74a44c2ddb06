/*
 * Replaces QMUI's QMUIRoundButtonDrawable (the library is not served here), written from the
 * app's calls: a rounded background whose fill and stroke follow colour state lists (so enabled
 * and pressed states show), with corners of half the shorter side.
 */
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class QMUIRoundButtonDrawable extends GradientDrawable {

    private ColorStateList mFillColors;
    private ColorStateList mStrokeColors;
    private int mStrokeWidth = 0;

    public void setBgData(ColorStateList colors) {
        mFillColors = colors;
        setColor(colorFor(mFillColors, getState()));
    }

    public void setStrokeData(int width, ColorStateList colors) {
        mStrokeWidth = width;
        mStrokeColors = colors;
        setStroke(width, colorFor(mStrokeColors, getState()));
    }

    private static int colorFor(ColorStateList colors, int[] state) {
        return colors == null ? Color.TRANSPARENT : colors.getColorForState(state, colors.getDefaultColor());
    }

    @Override
    public boolean isStateful() {
        return (mFillColors != null && mFillColors.isStateful())
                || (mStrokeColors != null && mStrokeColors.isStateful()) || super.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean changed = super.onStateChange(stateSet);
        if (mFillColors != null) {
            setColor(colorFor(mFillColors, stateSet));
            changed = true;
        }
        if (mStrokeColors != null) {
            setStroke(mStrokeWidth, colorFor(mStrokeColors, stateSet));
            changed = true;
        }
        return changed;
    }

    @Override
    protected void onBoundsChange(Rect r) {
        super.onBoundsChange(r);
        setCornerRadius(Math.min(r.width(), r.height()) / 2f);
    }

    /**
     * Puts a round drawable behind a round view, keeping its padding. The layouts carry no library
     * attributes: a plain android:background colour becomes the fill, and a drawable background
     * (a shape or selector the layout chose) is kept as it is.
     */
    static void applyTo(View view) {
        Drawable old = view.getBackground();
        if (old != null && !(old instanceof ColorDrawable)) {
            return;
        }
        QMUIRoundButtonDrawable bg = new QMUIRoundButtonDrawable();
        bg.setBgData(old == null ? null : ColorStateList.valueOf(((ColorDrawable) old).getColor()));
        int left = view.getPaddingLeft(), top = view.getPaddingTop();
        int right = view.getPaddingRight(), bottom = view.getPaddingBottom();
        view.setBackground(bg);
        view.setPadding(left, top, right, bottom);
    }
}
