/*
 * Wires the activity's progress ImageView to the view with that id in the source view, and nulls
 * it on unbind. The lookup is required and is checked against the ImageView type. A second unbind
 * throws because target is already cleared.
 */
package com.lantavex.bike.home.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

public class AuthenTicationActivity_ViewBinding<T extends AuthenTicationActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AuthenTicationActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.iv_authentication = Utils.findRequiredViewAsType(source, R.id.iv_authentication, "field 'iv_authentication'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_authentication = null;

        this.target = null;
    }
}
