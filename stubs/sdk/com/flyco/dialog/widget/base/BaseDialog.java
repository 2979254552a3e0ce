/*
 * Stand-in for Flyco Dialog's BaseDialog (the library is not served by any registry): a dialog
 * whose subclass makes the content view (onCreateView, once) and binds it before every show
 * (setUiBeforShow), with an optional animation as it shows and as it goes; with a dismiss
 * animation the dialog closes when the animation ends.
 */
package com.flyco.dialog.widget.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    private View contentView;
    private boolean dismissing;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Makes the dialog's content view; called once, before the first show. */
    public abstract View onCreateView();

    /** Binds the content view; called before every show. */
    public abstract void setUiBeforShow();

    /** Sizes and places the dialog's window. */
    protected abstract void setUpWindow(Window window);

    /** Played on the content view as the dialog shows; null for none. */
    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return (T) this;
    }

    /** Played on the content view before the dialog goes; null for none. */
    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = onCreateView();
        setContentView(contentView);
        setUpWindow(getWindow());
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        if (showAnim != null) {
            showAnim.listener(null).playOn(contentView);
        }
    }

    @Override
    public void dismiss() {
        if (dismissAnim == null || contentView == null || !isShowing()) {
            super.dismiss();
            return;
        }
        if (dismissing) {
            return;
        }
        dismissing = true;
        dismissAnim.listener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                BaseAnimatorSet.reset(contentView);
                BaseDialog.super.dismiss();
            }
        }).playOn(contentView);
    }
}
