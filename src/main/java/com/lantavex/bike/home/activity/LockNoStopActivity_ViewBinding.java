/*
 * Connects a LockNoStopActivity to the views under source by finding five views and casting each
 * into its target field. Only the description box gets a listener: a TextWatcher whose
 * onTextChanged calls target.onTextChange. unbind nulls the five fields, removes that watcher from
 * the view it kept, and drops target, so a second call throws IllegalStateException.
 */
package com.lantavex.bike.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

public class LockNoStopActivity_ViewBinding<T extends LockNoStopActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the watcher after target.et_describe has been nulled.
     */
    private View view2131689648;

    private TextWatcher view2131689648TextWatcher;

    @UiThread
    public LockNoStopActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tv_bicycle_number = Utils.findRequiredViewAsType(source, R.id.tv_bicycle_number, "field 'tv_bicycle_number'", TextView.class);
        // No click listener is set here. The activity attaches its own to iv_camera_photo and
        // handles bt_confirm through RxView.
        target.iv_camera_photo = Utils.findRequiredViewAsType(source, R.id.iv_camera_photo, "field 'iv_camera_photo'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.et_describe, "field 'et_describe' and method 'onTextChange'");
        target.et_describe = Utils.castView(view, R.id.et_describe, "field 'et_describe'", EditText.class);
        view2131689648 = view;
        view2131689648TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChange();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131689648TextWatcher);
        target.tv_edit_lenght = Utils.findRequiredViewAsType(source, R.id.tv_edit_lenght, "field 'tv_edit_lenght'", TextView.class);
        target.bt_confirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_bicycle_number = null;
        target.iv_camera_photo = null;
        target.et_describe = null;
        target.tv_edit_lenght = null;
        target.bt_confirm = null;

        ((TextView) view2131689648).removeTextChangedListener(view2131689648TextWatcher);
        view2131689648TextWatcher = null;
        view2131689648 = null;

        // The guard at the top of unbind relies on this being null.
        this.target = null;
    }
}
