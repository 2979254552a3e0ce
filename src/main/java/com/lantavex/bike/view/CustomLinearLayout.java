/*
 * A LinearLayout that consumes every touch that reaches its own onTouchEvent.
 */
package com.lantavex.bike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The ride panel laid over the home map. It takes the touches its children leave, so a tap on
 * the panel never reaches the map below.
 */
public class CustomLinearLayout extends LinearLayout {

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the gesture from its down event onward, so touches the children
        // don't handle stop here instead of reaching views behind the panel. Children still see
        // events first through normal dispatch.
        return true;
    }
}
