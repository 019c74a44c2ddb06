/*
 * Replaces QMUI's round text view (the library is not served here), written from the app's uses:
 * a TextView on a QMUIRoundButtonDrawable background, used for the house tags.
 */
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class QMUIRoundTextView extends TextView {

    public QMUIRoundTextView(Context context) {
        this(context, null);
    }

    public QMUIRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        QMUIRoundButtonDrawable.applyTo(this);
    }
}
