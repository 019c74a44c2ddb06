/*
 * Replaces QMUI's QMUIDialog (the library is not served here), written from the app's calls: a
 * centred white dialog built by MessageDialogBuilder with an optional title, a message and a row
 * of QMUIDialogAction buttons whose listeners receive the dialog.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    /**
     * Calls the plain Dialog constructor, so the platform's default dialog theme applies, whereas
     * QMUI's own constructor applies the library's dialog style.
     */
    public QMUIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static class MessageDialogBuilder {

        private final Context mContext;
        private String mTitle;
        private CharSequence mMessage;
        private final List<QMUIDialogAction> mActions = new ArrayList<>();

        public MessageDialogBuilder(Context context) {
            mContext = context;
        }

        public MessageDialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public MessageDialogBuilder setTitle(int resId) {
            return setTitle(mContext.getString(resId));
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public MessageDialogBuilder addAction(CharSequence str, QMUIDialogAction.ActionListener listener) {
            return addAction(0, str, QMUIDialogAction.ACTION_PROP_NEUTRAL, listener);
        }

        public MessageDialogBuilder addAction(int iconResId, CharSequence str, QMUIDialogAction.ActionListener listener) {
            return addAction(iconResId, str, QMUIDialogAction.ACTION_PROP_NEUTRAL, listener);
        }

        public MessageDialogBuilder addAction(int iconResId, CharSequence str, int prop, QMUIDialogAction.ActionListener listener) {
            mActions.add(new QMUIDialogAction(iconResId, str, prop, listener));
            return this;
        }

        /**
         * Colours, text sizes, padding and the 8 dp corners are fixed numbers here, whereas QMUI's
         * builder takes its look from the dialog theme.
         */
        public QMUIDialog create() {
            QMUIDialog dialog = new QMUIDialog(mContext);
            int pad = QMUIDisplayHelper.dp2px(mContext, 20);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(0, pad, 0, pad / 2);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(QMUIDisplayHelper.dp2px(mContext, 8));
            root.setBackground(bg);

            if (mTitle != null && mTitle.length() > 0) {
                TextView title = text(mTitle, 17, 0xFF000000);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setPadding(pad, 0, pad, pad / 2);
                root.addView(title);
            }
            if (mMessage != null && mMessage.length() > 0) {
                TextView message = text(mMessage, 15, 0xFF666666);
                message.setPadding(pad, 0, pad, pad / 2);
                root.addView(message);
            }
            LinearLayout actions = new LinearLayout(mContext);
            actions.setGravity(Gravity.END);
            actions.setPadding(pad / 2, 0, pad / 2, 0);
            for (int i = 0; i < mActions.size(); i++) {
                actions.addView(mActions.get(i).buildView(mContext, dialog, i));
            }
            root.addView(actions);

            int width = Math.min(mContext.getResources().getDisplayMetrics().widthPixels
                    - QMUIDisplayHelper.dp2px(mContext, 80), QMUIDisplayHelper.dp2px(mContext, 320));
            dialog.setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        public QMUIDialog show() {
            QMUIDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private TextView text(CharSequence content, int sp, int color) {
            TextView view = new TextView(mContext);
            view.setText(content);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setTextColor(color);
            view.setLineSpacing(0, 1.2f);
            return view;
        }
    }
}
