/*
 * Fills AppealActivity's four view fields with views found by id in the given source view and
 * sends clicks on the photo view to onClicks; unbind reverses each step and may be called only
 * once.
 */
package com.lantavex.bike.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

public class AppealActivity_ViewBinding<T extends AppealActivity> implements Unbinder {
    protected T target;

    private View clickableView;

    @UiThread
    public AppealActivity_ViewBinding(T target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails at bind time if the layout lacks this id, and its message names
        // both the field and the click method.
        view = Utils.findRequiredView(source, R.id.iv_photo, "field 'iv_photo' and method 'onClicks'");
        target.iv_photo = Utils.castView(view, R.id.iv_photo, "field 'iv_photo'", ImageView.class);

        // Kept only so unbind can detach the click listener.
        clickableView = view;

        // DebouncingOnClickListener drops clicks that arrive in quick succession after one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });

        target.et_describe = Utils.findRequiredViewAsType(source, R.id.et_describe, "field 'et_describe'", EditText.class);
        target.tv_edit_lenght = Utils.findRequiredViewAsType(source, R.id.tv_edit_lenght, "field 'tv_edit_lenght'", TextView.class);
        target.bt_confirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws, so the activity's onDestroy calls it once through its stored
        // Unbinder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_photo = null;
        target.et_describe = null;
        target.tv_edit_lenght = null;
        target.bt_confirm = null;

        clickableView.setOnClickListener(null);
        clickableView = null;

        this.target = null;
    }
}
