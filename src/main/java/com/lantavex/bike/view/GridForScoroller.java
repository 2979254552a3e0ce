/*
 * A GridView that measures its height so that a parent ScrollView sees the full content height.
 */
package com.lantavex.bike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid for use inside a ScrollView: it does not scroll itself but measures tall enough to
 * show all its rows.
 */
public class GridForScoroller extends GridView {

    public GridForScoroller(Context context) {
        super(context);
    }

    public GridForScoroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridForScoroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to fit
        // the remaining 30 bits. AT_MOST with that near-limitless size makes GridView report the
        // height of all its rows instead of clipping to the parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
