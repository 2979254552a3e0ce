/*
 * Binds InviteFriendsActivity's four annotated views from a source view and sends clicks on the
 * share button and the rules text to its onClicks. Both clickable views are kept so unbind can
 * detach their listeners. unbind nulls the activity's fields and may run only once.
 */
package com.lantavex.bike.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

public class InviteFriendsActivity_ViewBinding<T extends InviteFriendsActivity> implements Unbinder {
    /**
     * Nulled by unbind, which is how a second unbind call is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the listener.
     */
    private View btDepositRechargeView;
    private View tvRewardRulesView;


    @UiThread
    public InviteFriendsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the description names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.bt_deposit_recharge, "field 'bt_deposit_recharge' and method 'onClicks'");
        target.bt_deposit_recharge = Utils.castView(view, R.id.bt_deposit_recharge, "field 'bt_deposit_recharge'", Button.class);
        btDepositRechargeView = view;
        // The debouncing listener ignores repeat clicks in quick succession before they reach
        // onClicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        // Views without click handling are found and cast in one step, with no reference kept
        // here.
        target.tv_ticket = Utils.findRequiredViewAsType(source, R.id.tv_ticket, "field 'tv_ticket'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_reward_rules, "field 'tv_reward_rules' and method 'onClicks'");
        target.tv_reward_rules = Utils.castView(view, R.id.tv_reward_rules, "field 'tv_reward_rules'", TextView.class);
        tvRewardRulesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        target.tv_people_num = Utils.findRequiredViewAsType(source, R.id.tv_people_num, "field 'tv_people_num'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.bt_deposit_recharge = null;
        target.tv_ticket = null;
        target.tv_reward_rules = null;
        target.tv_people_num = null;
        // Detaching the listener stops the view from holding the anonymous class, which references
        // target.
        btDepositRechargeView.setOnClickListener(null);
        btDepositRechargeView = null;
        tvRewardRulesView.setOnClickListener(null);
        tvRewardRulesView = null;

        this.target = null;
    }
}
