/*
 * Wraps a single ViewPager that fills the frame and forwards the adapter and position calls to it.
 * setMode and setShowIndicator accept their arguments and change nothing, so the pager's own swipe
 * paging is the only behaviour.
 */
package com.dralalia.xldutils.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Image carousel: a ViewPager (public, for listeners and the adapter) that pages by swiping. Pager
 * position always equals the list index.
 */
public class BannerLayout extends FrameLayout {

    public ViewPager viewPager;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager is created in code with no id and fills the frame in both directions.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Mode 0, paging by swiping, is the one mode.
     */
    public void setMode(int mode) {
    }

    /**
     * The banner draws no indicator of its own.
     */
    public void setShowIndicator(boolean show) {
    }

    public void setAdapter(PagerAdapter adapter) {
        // Replacing the adapter rebuilds the pager's pages, and a null adapter leaves it empty.
        viewPager.setAdapter(adapter);
    }

    public void setCurrentItem(int position) {
        // position is a plain list index because no offset is added. ViewPager clamps it to the
        // range 0 to count-1 and animates the move once it has been laid out.
        viewPager.setCurrentItem(position);
    }
}
