/*
 * A dialog of two linked wheels: the second lists what belongs to the first wheel's item. The
 * confirm button (BUTTON_POSITIVE) updates selectedFirstIndex/selectedSecondIndex and hands the
 * chosen texts to the OnMoreItemPickListener (the third is null: the callers have no third
 * column).
 */
package com.tortavo.framework.view.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class LinkagePicker {
    private final Activity activity;
    private final DataProvider provider;
    private String title;
    /**
     * Both start at 0 and change only when the user confirms, so the next show() opens the wheels
     * on the last confirmed pair.
     */
    private int selectedFirstIndex, selectedSecondIndex;
    private OnMoreItemPickListener<Object> listener;
    /**
     * These are replaced on each show() and read by the confirm handler of the dialog that show()
     * built.
     */
    private NumberPicker first, second;

    /** The columns' texts: the first column, and each item's children. */
    public interface DataProvider {
        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);
    }

    public static class DefaultDataProvider implements DataProvider {
        private final List<String> firstData;
        private final List<List<String>> secondData;

        /** The callers pass no third column (null). */
        public DefaultDataProvider(List<String> first, List<List<String>> second, List<List<List<String>>> third) {
            firstData = first;
            secondData = second;
        }

        @Override
        public List<String> provideFirstData() {
            return firstData;
        }

        @Override
        public List<String> provideSecondData(int firstIndex) {
            // An index past the end of secondData gives an empty list, which fill shows as one
            // blank row.
            return firstIndex < secondData.size() ? secondData.get(firstIndex) : new ArrayList<>();
        }
    }

    public LinkagePicker(Activity activity, DataProvider provider) {
        this.activity = activity;
        this.provider = provider;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    /** Style only. */
    public void setDefaultStyle() {
    }

    public void setOnMoreItemPickListener(OnMoreItemPickListener<Object> listener) {
        this.listener = listener;
    }

    public int getSelectedFirstIndex() {
        return selectedFirstIndex;
    }

    public int getSelectedSecondIndex() {
        return selectedSecondIndex;
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        first = wheel(row);
        second = wheel(row);
        fill(first, provider.provideFirstData(), selectedFirstIndex);
        // This reads the first wheel's value after fill set it, because NumberPicker clamps
        // setValue to its range, so the second column lists the children of the item actually
        // shown.
        fill(second, provider.provideSecondData(first.getValue()), selectedSecondIndex);
        // Turning the first wheel refills the second with the new item's children and puts it back
        // on row 0, since the old second index may not exist in the new list.
        first.setOnValueChangedListener((p, o, n) -> fill(second, provider.provideSecondData(n), 0));
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Cancelling skips this, so the stored indexes keep the previous confirmed
                    // choice.
                    selectedFirstIndex = first.getValue();
                    selectedSecondIndex = second.getValue();
                    if (listener != null) {
                        listener.onItemPicked(text(first), text(second), null);
                    }
                })
                .show();
    }

    private NumberPicker wheel(LinearLayout row) {
        NumberPicker picker = new NumberPicker(activity);
        // Blocking descendant focus stops the wheel's inner text field from taking focus for
        // typing.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        // Zero width with weight 1 gives each of the two wheels half the row.
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Shows the texts on a wheel (an empty list as one blank row) and selects the index. */
    private static void fill(NumberPicker picker, List<String> data, int index) {
        // For example, ["A","B"] gives two slots and a max of 1, while an empty list gives one ""
        // slot and a max of 0, so the range never becomes 0..-1.
        String[] values = data.isEmpty() ? new String[]{""} : new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            values[i] = String.valueOf(data.get(i));
        }
        // The old labels are cleared before the range changes, so NumberPicker never checks the
        // old array against the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(index);
    }

    private static String text(NumberPicker picker) {
        // This returns the label on the wheel, which is "" when the column had no items.
        return picker.getDisplayedValues()[picker.getValue()];
    }
}
