/*
 * The app's title bar: a back button on the left, a close button next to it (shown when the
 * screen holds a WebView, where back walks the page history), a centred title and right-hand
 * text buttons added in code.
 */
package com.tortavo.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TopBar extends RelativeLayout {
    private final ImageView backBtn;
    private final TextView closeBtn;
    private final TextView titleView;
    private final LinearLayout rightLayout;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int dp = dp(1);
        setMinimumHeight(48 * dp);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        backBtn = new ImageView(context);
        GradientDrawable arrow = new GradientDrawable();
        arrow.setShape(GradientDrawable.OVAL);
        arrow.setColor(0xFF333333);
        arrow.setSize(12 * dp, 12 * dp);
        backBtn.setImageDrawable(arrow);
        backBtn.setScaleType(ImageView.ScaleType.CENTER);
        backBtn.setContentDescription("返回");
        left.addView(backBtn, new LinearLayout.LayoutParams(48 * dp, 48 * dp));
        closeBtn = textButton("关闭");
        closeBtn.setVisibility(GONE);
        left.addView(closeBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 48 * dp));
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftLp.addRule(CENTER_VERTICAL);
        addView(left, leftLp);

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        addView(rightLayout, rightLp);

        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(96 * dp, 0, 96 * dp, 0);
        LayoutParams titleLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_VERTICAL);
        addView(titleView, 0, titleLp);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        closeBtn.setVisibility(hasWebView(getRootView()) ? VISIBLE : GONE);
    }

    private static boolean hasWebView(View view) {
        if (view instanceof WebView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasWebView(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public View getBackBtn() {
        return backBtn;
    }

    public View getCloseBtn() {
        return closeBtn;
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Adds a text button at the right end, left of any added before it. */
    public Button addRightTextButton(String text, @IdRes int id) {
        Button button = textButton(text);
        button.setId(id);
        rightLayout.addView(button, 0, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 48 * dp(1)));
        return button;
    }

    private Button textButton(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setBackground(null);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setAllCaps(false);
        button.setTextColor(0xFF333333);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setPadding(dp(12), 0, dp(12), 0);
        return button;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
