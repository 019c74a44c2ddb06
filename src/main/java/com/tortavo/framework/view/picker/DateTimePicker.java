/*
 * A dialog of number wheels for a date, or a date and a time. Mode -1 shows year, month and day;
 * any other mode (the callers pass 3, 24-hour) adds hour and minute. The wheels keep to the date
 * range and the time range; the confirm button (BUTTON_POSITIVE) hands the choice to the listener
 * as zero-padded strings, e.g. "2024", "03", "05", "09", "07".
 */
package com.tortavo.framework.view.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DateTimePicker {
    public static final int NONE = -1;

    private final Activity activity;
    private final int mode;
    private int[] start;
    private int[] end;
    private int startHour = 0, startMinute = 0, endHour = 23, endMinute = 59;
    private int[] selected;
    private String title;
    private OnYearMonthDayTimePickListener listener;
    private NumberPicker year, month, day, hour, minute;

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    public DateTimePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        Calendar now = Calendar.getInstance();
        start = new int[]{now.get(Calendar.YEAR), 1, 1};
        end = new int[]{now.get(Calendar.YEAR) + 10, 12, 31};
        selected = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)};
    }

    public void setDateRangeStart(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    public void setDateRangeEnd(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    public void setTimeRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setTimeRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    /** Style only. */
    public void setWeightEnable(boolean enable) {
    }

    /** Style only. */
    public void setWheelModeEnable(boolean enable) {
    }

    /** Style only. */
    public void setDefaultStyle() {
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selected = new int[]{year, month, day, hour, minute};
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        year = wheel(row, false);
        month = wheel(row, true);
        day = wheel(row, true);
        year.setMinValue(start[0]);
        year.setMaxValue(Math.max(start[0], end[0]));
        year.setValue(selected[0]);
        year.setOnValueChangedListener((p, o, n) -> updateMonths());
        month.setOnValueChangedListener((p, o, n) -> updateDays());
        updateMonths();
        month.setValue(selected[1]);
        updateDays();
        day.setValue(selected[2]);
        if (mode != NONE) {
            hour = wheel(row, true);
            minute = wheel(row, true);
            hour.setMinValue(startHour);
            hour.setMaxValue(Math.max(startHour, endHour));
            hour.setValue(selected[3]);
            hour.setOnValueChangedListener((p, o, n) -> updateMinutes());
            updateMinutes();
            minute.setValue(selected[4]);
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener != null) {
                        listener.onDateTimePicked(String.valueOf(year.getValue()), pad(month.getValue()),
                                pad(day.getValue()), pad(hour == null ? selected[3] : hour.getValue()),
                                pad(minute == null ? selected[4] : minute.getValue()));
                    }
                })
                .show();
    }

    private NumberPicker wheel(LinearLayout row, boolean twoDigits) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        if (twoDigits) {
            picker.setFormatter(DateTimePicker::pad);
        }
        row.addView(picker);
        return picker;
    }

    private static String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    private void updateMonths() {
        int y = year.getValue();
        range(month, y == start[0] ? start[1] : 1, y == end[0] ? end[1] : 12);
        updateDays();
    }

    private void updateDays() {
        int y = year.getValue();
        int m = month.getValue();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int min = y == start[0] && m == start[1] ? start[2] : 1;
        int max = y == end[0] && m == end[1] ? Math.min(end[2], last) : last;
        range(day, min, max);
    }

    private void updateMinutes() {
        int h = hour.getValue();
        range(minute, h == startHour ? startMinute : 0, h == endHour ? endMinute : 59);
    }

    /** Sets a wheel's bounds; the wheel moves its value inside them. */
    private static void range(NumberPicker picker, int min, int max) {
        picker.setMinValue(Math.min(min, max));
        picker.setMaxValue(max);
    }
}
