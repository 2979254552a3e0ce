/*
 * Connects CertificationFragment's fields to the views inside its root layout and sends taps on
 * the submit button and the foreign-certification link to the fragment's onClicks. Each lookup is
 * required, so a missing id or a wrong view type throws at bind time. unbind undoes the binding
 * and may run only once.
 */
package com.lantavex.bike.home.fragment;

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

public class CertificationFragment_ViewBinding<T extends CertificationFragment> implements Unbinder {
    protected T target;

    /**
     * These two fields keep the clickable views so unbind can remove their listeners after the
     * target's fields have been cleared.
     */
    private View btGetView;

    private View tvGoForeignView;

    @UiThread
    public CertificationFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.et_card_number = Utils.findRequiredViewAsType(source, R.id.et_card_number, "field 'et_card_number'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bt_get, "field 'bt_get' and method 'onClicks'");
        target.bt_get = Utils.castView(view, R.id.bt_get, "field 'bt_get'", Button.class);
        btGetView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // dispatched, so a fast double tap on submit sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_go_forreign_certification, "field 'tv_go_forreign_certification' and method 'onClicks'");
        target.tv_go_forreign_certification = Utils.castView(view, R.id.tv_go_forreign_certification, "field 'tv_go_forreign_certification'", TextView.class);
        tvGoForeignView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so callers such as onDestroy must
        // unbind only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.et_name = null;
        target.et_card_number = null;
        target.bt_get = null;
        target.tv_go_forreign_certification = null;

        // Removing the listeners drops the anonymous classes' reference to target, so the views no
        // longer keep the fragment reachable.
        btGetView.setOnClickListener(null);
        btGetView = null;
        tvGoForeignView.setOnClickListener(null);
        tvGoForeignView = null;


        this.target = null;
    }
}
