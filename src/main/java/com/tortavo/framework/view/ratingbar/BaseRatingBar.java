/*
 * A row of five stars for a rating from 0 to 5. Tapping the n-th star sets the rating to n and
 * tells the OnRatingChangeListener; setRating only shows a rating.
 */
package com.tortavo.framework.view.ratingbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Every child is one of the five ImageViews added below, in star order; setRating casts
 * getChildAt(i) to ImageView, so any other child added to this layout would break that cast or
 * shift which star gets which colour.
 */
public class BaseRatingBar extends LinearLayout {
    private static final int STARS = 5;
    private float rating;
    private OnRatingChangeListener listener;

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The side of each star cell is 24dp in pixels. At a density of 2.0 it is 48 px, and the
        // padding of size / 6 is 8 px on each side.
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STARS; i++) {
            ImageView star = new ImageView(context);
            star.setPadding(size / 6, size / 6, size / 6, size / 6);
            // Each star keeps its own value, so a tap sets a rating from 1 to 5. A tap never sets
            // 0; only setRating can.
            final int value = i + 1;
            star.setOnClickListener(v -> {
                setRating(value);
                if (listener != null) {
                    // The listener gets the field, not value, so it sees the rating that setRating
                    // has just clamped and stored.
                    listener.onRatingChange(this, rating);
                }
            });
            addView(star, new LayoutParams(size, size));
        }
        // This draws all five stars grey. It has to come after the loop because setRating reads
        // every child.
        setRating(0);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        // Clamps the rating to 0..5, so 7 becomes 5 and -1 becomes 0.
        this.rating = Math.max(0, Math.min(STARS, rating));
        for (int i = 0; i < STARS; i++) {
            GradientDrawable star = new GradientDrawable();
            star.setShape(GradientDrawable.OVAL);
            // Colours by the rounded rating. A rating of 2.5 rounds to 3 and fills the first three
            // stars orange; 2.4 rounds to 2 and fills two.
            star.setColor(i < Math.round(this.rating) ? 0xFFFFAA00 : 0xFFDDDDDD);
            ((ImageView) getChildAt(i)).setImageDrawable(star);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}
