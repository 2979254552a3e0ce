/*
 * Connects a HelpActivity to the views under source. The three text views are only looked up,
 * while the fault and other rows also get click listeners that call target.onClick with the tapped
 * view. unbind nulls all five target fields, detaches the two click listeners through the
 * references it kept, and drops target, so a second call throws IllegalStateException.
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

public class HelpActivity_ViewBinding<T extends HelpActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can still reach the two rows after their target fields have been nulled.
     */
    private View view2131689679;

    private View view2131689641;

    @UiThread
    public HelpActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvBicycleNumber = Utils.findRequiredViewAsType(source, R.id.tv_bicycle_number, "field 'tvBicycleNumber'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_fault, "field 'rlFault' and method 'onClick'");
        target.rlFault = Utils.castView(view, R.id.rl_fault, "field 'rlFault'", RelativeLayout.class);
        view2131689679 = view;
        // Debounced: taps that arrive before the posted reset runs are dropped, so one double tap
        // opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_other, "field 'rlOther' and method 'onClick'");
        target.rlOther = Utils.castView(view, R.id.rl_other, "field 'rlOther'", RelativeLayout.class);
        view2131689641 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvBicycleNumber = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.rlFault = null;
        target.rlOther = null;

        view2131689679.setOnClickListener(null);
        view2131689679 = null;
        view2131689641.setOnClickListener(null);
        view2131689641 = null;

        // Leaves the binding unusable, and the guard above then rejects any further unbind.
        this.target = null;
    }
}
