/*
 * Replaces QMUI's QMUIAlphaButton (the library is not served here), written from the app's uses:
 * a Button drawn at half opacity while pressed or disabled.
 */
package com.qmuiteam.qmui.alpha;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class QMUIAlphaButton extends Button {

    private static final float ALPHA_DIMMED = 0.5f;

    public QMUIAlphaButton(Context context) {
        super(context);
        updateAlpha();
    }

    public QMUIAlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateAlpha();
    }

    public QMUIAlphaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateAlpha();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        updateAlpha();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateAlpha();
    }

    private void updateAlpha() {
        setAlpha(!isEnabled() || isPressed() ? ALPHA_DIMMED : 1f);
    }
}
