/*
 * Wires the layout's views into a TripProblemActivity and routes taps on the fault row and the
 * other row to its onClick, then undoes all of it in unbind. The constructor has to run on the UI
 * thread after the content view exists, because every lookup is required and ButterKnife throws if
 * an id is missing. unbind may run only once.
 */
package com.lantavex.bike.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

public class TripProblemActivity_ViewBinding<T extends TripProblemActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener from the same view it was set on, since unbind
     * clears the target's rlFault field before it removes the listener.
     */
    private View rlFaultView;

    private View rlOtherView;

    @UiThread
    public TripProblemActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvBicycleNumber = Utils.findRequiredViewAsType(source, R.id.tv_bicycle_number, "field 'tvBicycleNumber'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        View view;
        // One lookup serves both the field and the click listener, so the description names both,
        // and the error thrown for an absent id says so.
        view = Utils.findRequiredView(source, R.id.rl_fault, "field 'rlFault' and method 'onClick'");
        target.rlFault = Utils.castView(view, R.id.rl_fault, "field 'rlFault'", RelativeLayout.class);
        rlFaultView = view;
        // The debouncing listener drops repeat taps that arrive before it re-enables, so a quick
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_other, "field 'rlOther' and method 'onClick'");
        target.rlOther = Utils.castView(view, R.id.rl_other, "field 'rlOther'", RelativeLayout.class);
        rlOtherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, instead of touching views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvBicycleNumber = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.rlFault = null;
        target.rlOther = null;

        rlFaultView.setOnClickListener(null);
        rlFaultView = null;
        rlOtherView.setOnClickListener(null);
        rlOtherView = null;

        this.target = null;
    }
}
