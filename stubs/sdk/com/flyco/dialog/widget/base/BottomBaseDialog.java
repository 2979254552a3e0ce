/*
 * Stand-in for Flyco Dialog's BottomBaseDialog: a dialog at the bottom of the screen, full width,
 * showing the subclass's view (which brings its own background). A tap outside closes it.
 */
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {

    public BottomBaseDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }

    /**
     * {@code animateView} is the view behind the dialog; the stand-in leaves it as it is.
     */
    public BottomBaseDialog(Context context, View animateView) {
        this(context);
    }

    @Override
    protected void setUpWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
