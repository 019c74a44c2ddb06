/*
 * An image carousel: one page per item of setImages, drawn by the ImageLoader, with an indicator
 * (style 1 dots, 2 "n/total", 0 none) at the bottom left (gravity 5), centre (6) or right (7).
 * With auto play on (the default) it moves to the next page every 2 s, after the last back to the
 * first. Configure with the setters, then start(); releaseBanner() stops the auto play.
 */
package com.tortavo.framework.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavo.framework.banner.listener.OnBannerListener;
import com.tortavo.framework.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    /**
     * Time between automatic page changes, in milliseconds. The next runnable re-posts itself with
     * this delay, and start and onAttachedToWindow use it to schedule the first change.
     */
    private static final long DELAY = 2000;
    private final ViewPager pager;
    private final LinearLayout dots;
    private final TextView number;
    /**
     * The handler runs on the main looper, so the next runnable changes the ViewPager on the UI
     * thread. releaseBanner clears everything posted to it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The adapter built in start keeps the list that was held at that moment. A later setImages
     * changes the pages only when start runs again.
     */
    private List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageListener;
    private int style = 1;
    private int gravity = Gravity.CENTER_HORIZONTAL;
    private boolean autoPlay = true;

    /**
     * Moves one page forward and schedules itself again. The modulo wraps the last page to the
     * first: with 3 images, page 2 goes to (2 + 1) % 3 = 0. With 0 or 1 image it does not re-post,
     * so the loop ends.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
                handler.postDelayed(this, DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // The pager gets a generated id so the view hierarchy can save and restore its state.
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The same 10 dp pad is the dots' padding and the page number's margin.
        int pad = dp(10);
        dots = new LinearLayout(context);
        dots.setPadding(pad, pad, pad, pad);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        number = new TextView(context);
        number.setTextColor(Color.WHITE);
        number.setTextSize(12);
        number.setPadding(dp(8), dp(2), dp(8), dp(2));
        GradientDrawable back = new GradientDrawable();
        // The page number sits on translucent black with rounded corners, in white text.
        back.setColor(0x66000000);
        back.setCornerRadius(dp(10));
        number.setBackground(back);
        LayoutParams numberLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numberLp.setMargins(pad, pad, pad, pad);
        addView(number, numberLp);
        // On each page selection the indicator is redrawn first, then all three callbacks go to
        // pageListener. That listener is read again on every call, so it can be set or replaced
        // after start.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public Banner setImages(List<?> images) {
        // A null list becomes an empty one. The copy keeps later changes to the caller's list from
        // altering the pages.
        this.images = images == null ? new ArrayList<>() : new ArrayList<Object>(images);
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** 5 left, 6 centre, 7 right. */
    public Banner setIndicatorGravity(int type) {
        // Only 5 and 7 are checked. Any other value, 6 included, centres the indicator.
        gravity = type == 5 ? Gravity.LEFT : type == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        return this;
    }

    /** 0 no indicator, 1 dots, 2 page number. */
    public Banner setBannerStyle(int style) {
        // The value is not checked. showIndicator shows dots only for 1 and the number only for 2,
        // so any other value hides both.
        this.style = style;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        bannerListener = listener;
        return this;
    }

    /**
     * Read only in start and onAttachedToWindow. A loop that is already running is stopped by
     * releaseBanner or by detaching.
     */
    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
        return this;
    }

    public Banner start() {
        // Removes a pending advance, so calling start again does not run two loops at once.
        handler.removeCallbacks(next);
        final List<Object> items = images;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per item, with no extra pages. Wrapping to the first page is done by
                // the next runnable.
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page object, so the check is
                // by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (imageLoader != null) {
                    // Without an image loader the page is an empty ImageView that still reports
                    // clicks.
                    imageLoader.displayImage(container.getContext(), items.get(position), image);
                }
                // The click reports the position this page was built for. It is only delivered if
                // a banner listener is set at the time of the tap.
                image.setOnClickListener(v -> {
                    if (bannerListener != null) {
                        bannerListener.OnBannerClick(position);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The dots are rebuilt, one 6 dp dot with 3 dp on each side per item. Their colours are
        // set in showIndicator.
        dots.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), 0, dp(3), 0);
            dots.addView(new View(getContext()), lp);
        }
        ((LayoutParams) dots.getLayoutParams()).gravity = Gravity.BOTTOM | gravity;
        ((LayoutParams) number.getLayoutParams()).gravity = Gravity.BOTTOM | gravity;
        // The gravity was changed on the existing layout params in place, so a new layout is
        // requested to apply it.
        requestLayout();
        // A new adapter starts at page 0, so the indicator is reset to it.
        showIndicator(0);
        // If the view is not in a window yet, onAttachedToWindow starts the loop once it is
        // attached.
        if (autoPlay && isAttachedToWindow()) {
            handler.postDelayed(next, DELAY);
        }
        return this;
    }

    public void releaseBanner() {
        // A null token removes every pending callback and message, including next.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removes a pending advance before posting, so re-attaching does not start a second loop.
        handler.removeCallbacks(next);
        // An adapter is present only after start has run, so there is nothing to play before that.
        if (autoPlay && pager.getAdapter() != null) {
            handler.postDelayed(next, DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while detached. onAttachedToWindow starts it again.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private void showIndicator(int position) {
        // Dots show only for style 1 with at least two images; the number shows only for style 2
        // with at least one. For position 0 of 3 the number reads "1/3".
        dots.setVisibility(style == 1 && images.size() > 1 ? VISIBLE : GONE);
        number.setVisibility(style == 2 && !images.isEmpty() ? VISIBLE : GONE);
        number.setText((position + 1) + "/" + images.size());
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current dot is white and the others translucent white. Each call gives every dot
            // a new drawable.
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded. At density 3, dp(10) gives 30 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
