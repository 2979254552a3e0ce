/*
 * Wires the code entry field and the flashlight checkbox from the source view, and forwards every
 * checked-state change of the checkbox to target.checkChanged. The checkbox view is kept in
 * viewFlashlight so unbind can detach that listener before nulling the fields and target. A second
 * unbind throws because target is already null.
 */
package com.lantavex.bike.home.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavex.bike.R;
import com.lantavex.bike.view.PayPwdEditText;

public class EditCodingActivity_ViewBinding<T extends EditCodingActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the checked-change listener from this view.
     */
    private View viewFlashlight;

    @UiThread
    public EditCodingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.et_pay_pwd = Utils.findRequiredViewAsType(source, R.id.et_pay_pwd, "field 'et_pay_pwd'", PayPwdEditText.class);
        View view;
        // The lookup message names both the field and the method, because this one view backs
        // both.
        view = Utils.findRequiredView(source, R.id.cb_flashlight, "field 'cb_flashlight' and method 'checkChanged'");
        target.cb_flashlight = Utils.castView(view, R.id.cb_flashlight, "field 'cb_flashlight'", CheckBox.class);
        viewFlashlight = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isChecked argument is dropped, since checkChanged reads the checkbox state
                // itself.
                target.checkChanged();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_pay_pwd = null;
        target.cb_flashlight = null;

        ((CompoundButton) viewFlashlight).setOnCheckedChangeListener(null);
        viewFlashlight = null;

        this.target = null;
    }
}
