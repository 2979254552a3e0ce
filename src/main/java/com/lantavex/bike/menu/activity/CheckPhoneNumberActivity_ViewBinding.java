/*
 * Fills CheckPhoneNumberActivity's five view fields with views found by id in the source view and
 * routes clicks on the get-code view to the activity's onClicks. unbind nulls every field, removes
 * the listener, and throws if called again.
 */
package com.lantavex.bike.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

public class CheckPhoneNumberActivity_ViewBinding<T extends CheckPhoneNumberActivity> implements Unbinder {
    protected T target;

    private View clickableView;

    @UiThread
    public CheckPhoneNumberActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view is not of the stated class.
        target.et_original_cell_phone = Utils.findRequiredViewAsType(source, R.id.et_original_cell_phone, "field 'et_original_cell_phone'", EditText.class);
        target.et_new_phone = Utils.findRequiredViewAsType(source, R.id.et_new_phone, "field 'et_new_phone'", EditText.class);
        target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);

        View view;
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'onClicks'");
        target.tv_get_code = Utils.castView(view, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);

        // Stored so unbind can clear the listener, which holds the target activity through the
        // captured parameter.
        clickableView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });

        // bt_confirm gets no click binding here; the activity handles its clicks through RxView.
        target.bt_confirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of this method, which is what makes a repeated unbind
        // throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_original_cell_phone = null;
        target.et_new_phone = null;
        target.et_code = null;
        target.tv_get_code = null;
        target.bt_confirm = null;

        clickableView.setOnClickListener(null);
        clickableView = null;

        this.target = null;
    }
}
