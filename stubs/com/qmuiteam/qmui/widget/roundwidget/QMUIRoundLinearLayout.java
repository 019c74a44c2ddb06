/*
 * Replaces QMUI's QMUIRoundLinearLayout (the library is not served here), written from the app's
 * uses: a LinearLayout on a QMUIRoundButtonDrawable background.
 */
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class QMUIRoundLinearLayout extends LinearLayout {

    public QMUIRoundLinearLayout(Context context) {
        this(context, null);
    }

    public QMUIRoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        QMUIRoundButtonDrawable.applyTo(this);
    }
}
