/*
 * Binds UnableToUnlockActivity's four views, sends taps on the scan label to its onClick, and
 * sends each edit of the description to its onTextChange. The view references and the watcher are
 * held here so unbind can remove exactly the listeners it added. unbind clears the target's
 * fields, detaches those listeners, and throws if it is called twice.
 */
package com.lantavex.bike.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

public class UnableToUnlockActivity_ViewBinding<T extends UnableToUnlockActivity> implements Unbinder {
    protected T target;

    private View tvGoScanQrCodeView;

    private View etDescribeView;

    /**
     * The same instance has to be passed to removeTextChangedListener, because a new watcher would
     * not match the one that was registered.
     */
    private TextWatcher describeWatcher;

    @UiThread
    public UnableToUnlockActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_go_scan_qr_code, "field 'tvGoScanQrCode' and method 'onClick'");
        target.tvGoScanQrCode = Utils.castView(view, R.id.tv_go_scan_qr_code, "field 'tvGoScanQrCode'", TextView.class);
        tvGoScanQrCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_describe, "field 'etDescribe' and method 'onTextChange'");
        target.etDescribe = Utils.castView(view, R.id.et_describe, "field 'etDescribe'", EditText.class);
        etDescribeView = view;
        // Only onTextChanged forwards to the activity; the before and after hooks are empty, so
        // the counter updates once per edit.
        describeWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(describeWatcher);
        // Plain required lookups with no listeners, so nothing for them is kept for unbind.
        target.tvEditLenght = Utils.findRequiredViewAsType(source, R.id.tv_edit_lenght, "field 'tvEditLenght'", TextView.class);
        target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind after target was set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvGoScanQrCode = null;
        target.etDescribe = null;
        target.tvEditLenght = null;
        target.btConfirm = null;

        tvGoScanQrCodeView.setOnClickListener(null);
        tvGoScanQrCodeView = null;
        ((TextView) etDescribeView).removeTextChangedListener(describeWatcher);
        describeWatcher = null;
        etDescribeView = null;

        this.target = null;
    }
}
