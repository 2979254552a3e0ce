/*
 * Connects OtherQuestionsActivity's annotated fields to the views of its inflated layout and
 * routes clicks on the eight tappable views to its onClick. The constructor looks up each id in
 * source and stores the found views in the target's fields. It also keeps the clickable ones in
 * private fields, which unbind later uses to detach the listeners before it nulls every field it
 * set. The activity gets an instance through ButterKnife.bind and calls unbind from onDestroy;
 * unbind may run at most once, because a second call throws.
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

/**
 * 其它问题
 */

public class OtherQuestionsActivity_ViewBinding<T extends OtherQuestionsActivity>  implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is also how a repeated unbind is
     * detected.
     */
    protected T target;

    /**
     * These views are held only so unbind can clear their listeners; viewHelp has no matching
     * field in the activity.
     */
    private View viewHistory;
    private View viewFault;
    private View viewCannotLock;
    private View viewRegisterLogin;
    private View viewDeposit;
    private View viewCredit;
    private View viewReturn;
    private View viewHelp;

    @UiThread
    public OtherQuestionsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is absent from
        // source or the view has another type. A layout missing any of these ids therefore stops
        // binding here.
        target.tvPre = Utils.findRequiredViewAsType(source, R.id.tv_pre, "field 'tvPre'", TextView.class);
        target.tvBicycleNumber = Utils.findRequiredViewAsType(source, R.id.tv_bicycle_number, "field 'tvBicycleNumber'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.lastStroke = Utils.findRequiredViewAsType(source, R.id.last_stroke, "field 'lastStroke'", RelativeLayout.class);
        View view;
        // Each clickable row is found once, cast for the field and remembered for unbind. The
        // string names both the field and the method for the error message.
        view = Utils.findRequiredView(source, R.id.rl_history, "field 'rlHistory' and method 'onClick'");
        target.rlHistory = Utils.castView(view, R.id.rl_history, "field 'rlHistory'", RelativeLayout.class);
        viewHistory  = view;
        // DebouncingOnClickListener drops further clicks until the main thread has run its queued
        // reset, so a fast double tap reaches onClick only once. The listener captures target,
        // which is why unbind detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_fault, "field 'rlFault' and method 'onClick'");
        target.rlFault = Utils.castView(view, R.id.rl_fault, "field 'rlFault'", RelativeLayout.class);
        viewFault  = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_cannot_lock, "field 'rlCannotLock' and method 'onClick'");
        target.rlCannotLock = Utils.castView(view, R.id.rl_cannot_lock, "field 'rlCannotLock'", RelativeLayout.class);
        viewCannotLock  = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_register_login, "field 'rlRegisterLogin' and method 'onClick'");
        target.rlRegisterLogin = Utils.castView(view, R.id.rl_register_login, "field 'rlRegisterLogin'", RelativeLayout.class);
        viewRegisterLogin  = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_deposit, "field 'rlDeposit' and method 'onClick'");
        target.rlDeposit = Utils.castView(view, R.id.rl_deposit, "field 'rlDeposit'", RelativeLayout.class);
        viewDeposit  = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_credit, "field 'rlCredit' and method 'onClick'");
        target.rlCredit = Utils.castView(view, R.id.rl_credit, "field 'rlCredit'", RelativeLayout.class);
        viewCredit  = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onClick'");
        target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
        viewReturn  = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_help has no field in the activity, so it is only found and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_help, "method 'onClick'");
        viewHelp  = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // Rejects a second unbind, since this.target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the activity's view fields drops its references to the layout; from here on
        // those fields are null for any code in the activity.
        target.tvPre = null;
        target.tvBicycleNumber = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.lastStroke = null;
        target.rlHistory = null;
        target.rlFault = null;
        target.rlCannotLock= null;
        target.rlRegisterLogin = null;
        target.rlDeposit = null;
        target.rlCredit = null;
        target.rlReturn = null;

        // Each listener is removed before the view reference is dropped, so the view no longer
        // holds the anonymous listener and, through it, the activity.
        viewHistory.setOnClickListener(null);
        viewHistory = null;
        viewFault.setOnClickListener(null);
        viewFault = null;
        viewCannotLock.setOnClickListener(null);
        viewCannotLock = null;
        viewRegisterLogin.setOnClickListener(null);
        viewRegisterLogin = null;
        viewDeposit.setOnClickListener(null);
        viewDeposit = null;
        viewCredit.setOnClickListener(null);
        viewCredit = null;
        viewReturn.setOnClickListener(null);
        viewReturn = null;
        viewHelp.setOnClickListener(null);
        viewHelp=null;


        // Cleared last so that the guard above rejects any later call.
        this.target = null;
    }
}
