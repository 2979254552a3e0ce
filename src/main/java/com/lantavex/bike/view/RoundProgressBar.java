/*
 * Draws a grey full ring, an orange arc over it that starts at 12 o'clock and sweeps progress/100
 * of a circle, and the number in the centre. setProgress clamps the value and redraws. onDraw
 * rebuilds a square oval from the current size on every call, using the shorter side, so the ring
 * fits any view shape.
 */
package com.lantavex.bike.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lantavex.bike.R;

/**
 * A ring that fills clockwise from the top as the progress grows towards its maximum (100, a
 * full credit score), with the progress number in its middle.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * 8 dp is converted to px once, then used for both strokes and for insetting the oval.
     */
    private final float ringWidth;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(getResources().getColor(R.color.dividing_line_color));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.orange_c6));
        textPaint.setColor(getResources().getColor(R.color.orange_c6));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, getResources().getDisplayMetrics()));
    }

    /**
     * Sets the progress (0..100, clamped) and redraws.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // A stroke is centred on the oval's edge, so insetting by half the stroke keeps it inside
        // the view. For example, a 200×100 px view with a 24 px stroke gives size 100 and an oval
        // from (62, 12) to (138, 88).
        float left = (getWidth() - size) / 2f + ringWidth / 2f;
        float top = (getHeight() - size) / 2f + ringWidth / 2f;
        oval.set(left, top, left + size - ringWidth, top + size - ringWidth);
        // The full 360° background ring, drawn first so the progress arc covers it.
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // −90° is 12 o'clock. The float math keeps fractions, so progress 33 sweeps 118.8° rather
        // than the 118° that integer division would give.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
        // Subtracting the mean of ascent and descent centres the digits vertically in the ring.
        float baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(progress), oval.centerX(), baseline, textPaint);
    }
}
