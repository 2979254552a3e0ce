/*
 * Draws a full-width rounded track with a fill on top whose width is the percent share of the
 * view's width. setPercent stores a clamped value and redraws. setSmoothPercent drives setPercent
 * through an ObjectAnimator, which finds getPercent and setPercent by reflection from the name
 * "percent". Those methods must therefore keep their names and their float type.
 */
package com.lantavex.bike.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lantavex.bike.R;

/**
 * A horizontal rounded progress bar. The percent runs from 0 to 1; it is an animatable property
 * ("percent"), and setSmoothPercent animates to a new value.
 */
public class MagicProgressBar extends View {

    /**
     * Animation length in milliseconds.
     */
    private static final long SMOOTH_DURATION = 500;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;
    private ObjectAnimator smoothAnimator;

    public MagicProgressBar(Context context) {
        this(context, null);
    }

    public MagicProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(getResources().getColor(R.color.dividing_line_color));
        fillPaint.setColor(getResources().getColor(R.color.orange_c6));
    }

    public float getPercent() {
        return percent;
    }

    /**
     * Sets the filled part at once; values outside 0..1 are clamped.
     */
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    /**
     * Animates from the current percent to the given one.
     */
    public void setSmoothPercent(float percent) {
        if (smoothAnimator != null) {
            // Cancelling the running animator stops two animators writing percent at once, and the
            // new one starts from wherever the old one stopped.
            smoothAnimator.cancel();
        }
        // The target is not clamped here; each frame passes through setPercent's clamp. Animating
        // from 0 to 1.5 over 500 ms therefore reaches 1 after about 333 ms and stays there.
        smoothAnimator = ObjectAnimator.ofFloat(this, "percent", this.percent, percent);
        smoothAnimator.setDuration(SMOOTH_DURATION);
        smoothAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height gives both bars fully rounded ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // At 0 only the track is drawn. For example, with a width of 300 and percent 0.4, the fill
        // is 120 px wide.
        if (percent > 0) {
            rect.set(0, 0, getWidth() * percent, getHeight());
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
    }
}
