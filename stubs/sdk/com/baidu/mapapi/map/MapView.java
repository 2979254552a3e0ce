/*
 * Stand-in for the Baidu map SDK's MapView (a native map renderer that no registry serves): a
 * plain placeholder View that draws no map. It holds the BaiduMap that keeps the map's state;
 * dragging it pans that map when scroll gestures are enabled.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The placeholder shows no zoom controls either way. */
    public void showZoomControls(boolean show) {
    }

    /** The placeholder shows no scale either way. */
    public void showScaleControl(boolean show) {
    }

    /** Nothing to resume: the placeholder renders nothing. */
    public void onResume() {
    }

    /** Nothing to pause: the placeholder renders nothing. */
    public void onPause() {
    }

    /**
     * After this the map reports nothing more.
     */
    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.onViewAttached();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!map.getUiSettings().isScrollGesturesEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                map.onDragStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                map.onDrag(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                map.onDragEnd();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
