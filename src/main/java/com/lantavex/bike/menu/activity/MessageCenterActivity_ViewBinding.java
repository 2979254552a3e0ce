/*
 * Assigns MessageCenterActivity's tab strip and pager from a source view, throwing if either id is
 * missing or has the wrong type. unbind clears both fields and throws if it is called twice.
 */
package com.lantavex.bike.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lantavex.bike.R;

public class MessageCenterActivity_ViewBinding<T extends MessageCenterActivity> implements Unbinder {
    protected T target;
    @UiThread
    public MessageCenterActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.slding_tab = Utils.findRequiredViewAsType(source, R.id.slding_tab, "field 'slding_tab'", SlidingTabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.slding_tab = null;
        target.viewpager = null;

        // Marks the bindings as cleared for the check above.
        this.target = null;
    }
}
