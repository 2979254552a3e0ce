/*
 * Binds UnlLockActivity's progress bar, success image, progress label and progress container to
 * its fields, with no listeners. Each lookup is required, so a layout that lacks any of these ids
 * fails during binding instead of later. unbind nulls the four fields and throws if it is called a
 * second time.
 */
package com.lantavex.bike.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavex.bike.R;
import com.lantavex.bike.view.MagicProgressBar;

public class UnlLockActivity_ViewBinding<T extends UnlLockActivity> implements Unbinder {
    protected T target;

    @UiThread
    public UnlLockActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.magic_progress = Utils.findRequiredViewAsType(source, R.id.magic_progress, "field 'magic_progress'", MagicProgressBar.class);
        target.iv_unlock_success = Utils.findRequiredViewAsType(source, R.id.iv_unlock_success, "field 'iv_unlock_success'", ImageView.class);
        target.tv_unlocking_progress = Utils.findRequiredViewAsType(source, R.id.tv_unlocking_progress, "field 'tv_unlocking_progress'", TextView.class);
        target.layout_unclock_view = Utils.findRequiredViewAsType(source, R.id.layout_unclock_view, "field 'layout_unclock_view'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.magic_progress = null;
        target.iv_unlock_success = null;
        target.tv_unlocking_progress = null;
        target.layout_unclock_view = null;

        // Clearing target is what makes a repeat unbind throw instead of silently succeeding.
        this.target = null;
    }
}
