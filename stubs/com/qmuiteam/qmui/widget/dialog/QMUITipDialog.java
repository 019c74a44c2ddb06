/*
 * Replaces QMUI's QMUITipDialog (the library is not served here), written from the app's calls: a
 * small dark rounded dialog with a loading spinner (ICON_TYPE_LOADING) and a line of tip text,
 * made by its Builder; a touch outside does not close it.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public class QMUITipDialog extends Dialog {

    public QMUITipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0f);
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {

        public static final int ICON_TYPE_NOTHING = 0;
        public static final int ICON_TYPE_LOADING = 1;

        private final Context mContext;
        private int mIconType = ICON_TYPE_NOTHING;
        private CharSequence mTipWord;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(mContext);
            int pad = QMUIDisplayHelper.dp2px(mContext, 16);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setMinimumWidth(QMUIDisplayHelper.dp2px(mContext, 120));
            root.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xC0000000);
            bg.setCornerRadius(QMUIDisplayHelper.dp2px(mContext, 12));
            root.setBackground(bg);
            // Only the loading spinner is drawn in this stub, and any other icon type leaves the
            // tip text alone; QMUI's builder also defines success, fail and info icon types with
            // their own pictures.
            if (mIconType == ICON_TYPE_LOADING) {
                root.addView(new QMUILoadingView(mContext, QMUIDisplayHelper.dp2px(mContext, 32), Color.WHITE));
            }
            if (mTipWord != null && mTipWord.length() > 0) {
                TextView tip = new TextView(mContext);
                tip.setText(mTipWord);
                tip.setTextColor(Color.WHITE);
                tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tip.setGravity(Gravity.CENTER);
                tip.setPadding(0, mIconType == ICON_TYPE_NOTHING ? 0 : pad / 2, 0, 0);
                root.addView(tip);
            }
            dialog.setContentView(root);
            return dialog;
        }
    }
}
