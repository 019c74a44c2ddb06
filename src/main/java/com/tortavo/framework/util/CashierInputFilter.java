/*
 * Input filter for money amounts: digits with at most one point and at most 2 decimals. An edit
 * that would break that is refused and the text stays as it was.
 */
package com.tortavo.framework.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

    private static final Pattern AMOUNT = Pattern.compile("\\d*(\\.\\d{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (AMOUNT.matcher(result).matches()) {
            return null;
        }
        return dest.subSequence(dstart, dend);
    }
}
