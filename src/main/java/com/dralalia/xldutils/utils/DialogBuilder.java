/*
 * Holds settings for a title-less Dialog with a transparent window, and creates it lazily. Setters
 * store their value; setContentView and setGravity also apply it to a dialog already created.
 * create() builds the dialog once from the stored values. show() creates it if needed, shows it,
 * then applies full width and the animation on every show.
 */
package com.dralalia.xldutils.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;

/**
 * Builds a plain dialog (no title, transparent window) around a content view. Setters may come
 * before or after create(); show() creates the dialog when needed and may be called again to
 * re-show it.
 */
public class DialogBuilder {

    private final Context context;
    private Dialog dialog;
    private View contentView;
    /**
     * -1 means the window's default gravity is left unchanged.
     */
    private int gravity = -1;
    private boolean fullWidth;
    private int animationResId;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setContentView(View view) {
        contentView = view;
        if (dialog != null) {
            dialog.setContentView(view);
        }
        return this;
    }

    public DialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        if (dialog != null) {
            dialog.getWindow().setGravity(gravity);
        }
        return this;
    }

    /**
     * The dialog spans the screen width.
     */
    public DialogBuilder setFullWidth() {
        fullWidth = true;
        return this;
    }

    /**
     * @param animRes anim resource played on the content view each time the dialog shows
     */
    public DialogBuilder setAnimation(int animRes) {
        animationResId = animRes;
        return this;
    }

    public DialogBuilder create() {
        // Only the first call builds the dialog; later calls keep it as it is.
        if (dialog == null) {
            dialog = new Dialog(context);
            // requestWindowFeature must come before setContentView, or Android throws an
            // AndroidRuntimeException.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (contentView != null) {
                dialog.setContentView(contentView);
            }
            if (gravity != -1) {
                dialog.getWindow().setGravity(gravity);
            }
        }
        return this;
    }

    public DialogBuilder show() {
        create();
        dialog.show();
        // Applied after show() on every show; zeroing the decor padding lets MATCH_PARENT reach
        // the screen edges.
        if (fullWidth) {
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Nothing is animated without a content view, or when animRes is 0.
        if (animationResId != 0 && contentView != null) {
            contentView.startAnimation(AnimationUtils.loadAnimation(context, animationResId));
        }
        return this;
    }

    public void dismiss() {
        // Does nothing before the first create or show.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
