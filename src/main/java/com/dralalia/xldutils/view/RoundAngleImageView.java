/*
 * Clips every draw of an ImageView to a rounded rectangle covering the whole view, with a fixed
 * 6dp corner radius.
 */
package com.dralalia.xldutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dralalia.xldutils.utils.DensityUtil;

/**
 * ImageView drawn with rounded corners.
 */
public class RoundAngleImageView extends ImageView {

    /**
     * The path and the rectangle are reused on every frame, so onDraw allocates nothing.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtil.dpToPx(context, 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // Rebuilt on every draw from the current size, so a resize needs no extra handling.
        // Padding lies inside the clip.
        bounds.set(0, 0, getWidth(), getHeight());
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Clipping before super.onDraw makes the drawable respect the corners. The background,
        // which View.draw paints before onDraw, is not clipped.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
