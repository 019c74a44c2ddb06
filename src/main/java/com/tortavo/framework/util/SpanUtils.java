/*
 * Builds styled text piece by piece: each append starts a new piece, and the setters that follow
 * it style that piece (colour, size, underline). create returns the whole text.
 */
package com.tortavo.framework.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;

public final class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;
    private Integer foregroundColor;
    private int fontSize = -1;
    private boolean fontSizeIsDp;
    private boolean underline;

    public SpanUtils append(CharSequence text) {
        apply();
        builder.append(text);
        return this;
    }

    /**
     * align: 1 puts the image on the baseline, any other value at the bottom of the line.
     */
    public SpanUtils appendImage(@DrawableRes int resId, int align) {
        apply();
        builder.append(" ");
        Drawable drawable = ResourceUtils.getDrawable(resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            int verticalAlignment = align == 1 ? DynamicDrawableSpan.ALIGN_BASELINE : DynamicDrawableSpan.ALIGN_BOTTOM;
            builder.setSpan(new ImageSpan(drawable, verticalAlignment), builder.length() - 1, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        start = builder.length();
        return this;
    }

    public SpanUtils setForegroundColor(@ColorInt int color) {
        foregroundColor = color;
        return this;
    }

    public SpanUtils setFontSize(int size, boolean isDp) {
        fontSize = size;
        fontSizeIsDp = isDp;
        return this;
    }

    public SpanUtils setUnderline() {
        underline = true;
        return this;
    }

    public SpannableStringBuilder create() {
        apply();
        return builder;
    }

    /**
     * Styles the pending piece with the settings made since it was appended, then starts afresh.
     */
    private void apply() {
        int end = builder.length();
        if (start < end) {
            int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            if (foregroundColor != null) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
            }
            if (fontSize != -1) {
                builder.setSpan(new AbsoluteSizeSpan(fontSize, fontSizeIsDp), start, end, flag);
            }
            if (underline) {
                builder.setSpan(new UnderlineSpan(), start, end, flag);
            }
        }
        start = end;
        foregroundColor = null;
        fontSize = -1;
        underline = false;
    }
}
