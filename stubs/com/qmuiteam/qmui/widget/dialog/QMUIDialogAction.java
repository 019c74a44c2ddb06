/*
 * Replaces QMUI's QMUIDialogAction (the library is not served here), written from the app's
 * calls: one button of a QMUIDialog, with its text, its kind (a negative action is red) and the
 * listener it calls with the dialog and the action's index.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class QMUIDialogAction {

    public static final int ACTION_PROP_POSITIVE = 0;
    public static final int ACTION_PROP_NEUTRAL = 1;
    public static final int ACTION_PROP_NEGATIVE = 2;

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }

    private final int mIconRes;
    private final CharSequence mText;
    private final int mProp;
    private final ActionListener mListener;

    QMUIDialogAction(int iconRes, CharSequence text, int prop, ActionListener listener) {
        mIconRes = iconRes;
        mText = text;
        mProp = prop;
        mListener = listener;
    }

    /** The button view; a click calls the listener, which dismisses the dialog if it wants to. */
    TextView buildView(Context context, final QMUIDialog dialog, final int index) {
        TextView view = new TextView(context);
        int padding = QMUIDisplayHelper.dp2px(context, 14);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setMinHeight(QMUIDisplayHelper.dp2px(context, 36));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(mProp == ACTION_PROP_NEGATIVE ? 0xFFFA3A3A : 0xFF3F82F7);
        view.setText(mText);
        if (mIconRes != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(mIconRes, 0, 0, 0);
        }
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(dialog, index);
            }
        });
        return view;
    }
}
