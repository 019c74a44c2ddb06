/*
 * Replaces QMUI's QMUIRoundButton (the library is not served here), written from the app's uses:
 * an alpha button (dimmed when pressed or disabled) whose background is a QMUIRoundButtonDrawable
 * that callers recolour through getBackground(), unless its layout gives it a drawable background.
 */
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.qmuiteam.qmui.alpha.QMUIAlphaButton;

public class QMUIRoundButton extends QMUIAlphaButton {

    public QMUIRoundButton(Context context) {
        this(context, null);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        // No button style: the round drawable is the whole look, and text is centred by default.
        super(context, attrs, 0);
        if (getGravity() == (Gravity.TOP | Gravity.START)) {
            setGravity(Gravity.CENTER);
        }
        QMUIRoundButtonDrawable.applyTo(this);
    }
}
