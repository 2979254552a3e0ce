package com.dralalia.xldutils.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dralalia.xldutils.utils.DensityUtil;

/**
 * Image carousel: a ViewPager (public, for listeners and the adapter) with an optional row of dots.
 * Mode MODE_MANUAL pages only by swiping; MODE_AUTO also turns the page every few seconds. Pager
 * position always equals the list index.
 */
public class BannerLayout extends FrameLayout {

    public static final int MODE_MANUAL = 0;
    public static final int MODE_AUTO = 1;
    private static final long AUTO_INTERVAL_MS = 3000;

    public ViewPager viewPager;
    private final LinearLayout indicator;
    private boolean showIndicator = true;
    private int mode = MODE_MANUAL;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (mode == MODE_AUTO && adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
                postDelayed(this, AUTO_INTERVAL_MS);
            }
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int margin = DensityUtil.dpToPx(context, 8);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = margin;
        addView(indicator, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public void setMode(int mode) {
        this.mode = mode;
        removeCallbacks(autoScroll);
        if (mode == MODE_AUTO) {
            postDelayed(autoScroll, AUTO_INTERVAL_MS);
        }
    }

    public void setShowIndicator(boolean show) {
        showIndicator = show;
        indicator.setVisibility(show ? VISIBLE : GONE);
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        updateIndicator();
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
        updateIndicator();
    }

    /**
     * One dot per page, the current one opaque.
     */
    private void updateIndicator() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (!showIndicator || adapter == null) {
            return;
        }
        int size = DensityUtil.dpToPx(getContext(), 6);
        indicator.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            View dot = new View(getContext());
            dot.setBackgroundDrawable(shape);
            dot.setAlpha(i == viewPager.getCurrentItem() ? 1f : 0.4f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicator.addView(dot, params);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }
}
