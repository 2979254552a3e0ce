/*
 * Connects MyWalletActivity's view fields to views found in a root view, and routes clicks from
 * four of them to the activity's onClicks. The constructor looks up each view by id, casts it,
 * stores it on the target, and keeps its own reference to each clickable view so unbind can detach
 * the listeners later. unbind clears the target's fields and listeners and may run once; a second
 * call throws because target is already null.
 */
package com.lantavex.bike.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

public class MyWalletActivity_ViewBinding<T extends MyWalletActivity> implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, and that null is how a repeat call is detected.
     */
    protected T target;
    private View viewTransactionDetails;
    private View viewRideTickets;
    private View viewDeposit;
    private View viewBtDeposit;

    @UiThread
    public MyWalletActivity_ViewBinding(final T target, View view) {
        this.target = target;

        // A required lookup fails, naming the field in its message, if the id is missing or the
        // view has a different type, so the layout and the field types must agree.
        target.tv_money_number = Utils.findRequiredViewAsType(view, R.id.tv_money_number, "field 'tv_money_number'", TextView.class);
        target.tv_deposit_money_number = Utils.findRequiredViewAsType(view, R.id.tv_deposit_money_number, "field 'tv_deposit_money_number'", TextView.class);

        // All four clickable views share onClicks, which chooses its action by switching on the
        // view id.
        View view2 = Utils.findRequiredView(view, R.id.bt_deposit, "field 'bt_deposit' and method 'onClicks'");

        target.bt_deposit = Utils.castView(view2, R.id.bt_deposit, "field 'bt_deposit'", Button.class);
        viewBtDeposit = view2;
        // DebouncingOnClickListener ignores a rapid repeat click, so a quick double tap reaches
        // onClicks once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });

        View view3 = Utils.findRequiredView(view, R.id.layout_transaction_details, "field 'layout_transaction_details' and method 'onClicks'");
        target.layout_transaction_details = Utils.castView(view3, R.id.layout_transaction_details, "field 'layout_transaction_details'", RelativeLayout.class);
        viewTransactionDetails = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });

        View view4 = Utils.findRequiredView(view, R.id.layout_ride_tickets, "field 'layout_ride_tickets' and method 'onClicks'");
        target.layout_ride_tickets = Utils.castView(view4, R.id.layout_ride_tickets, "field 'layout_ride_tickets'", RelativeLayout.class);
        viewRideTickets = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });

        View view5 = Utils.findRequiredView(view, R.id.layout_deposit, "field 'layout_deposit' and method 'onClicks'");

        target.layout_deposit = Utils.castView(view5, R.id.layout_deposit, "field 'layout_deposit'", LinearLayout.class);
        viewDeposit = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // After this the activity must not use these fields; any later access would find null.
        target.tv_money_number = null;
        target.tv_deposit_money_number = null;
        target.bt_deposit = null;
        target.layout_transaction_details = null;
        target.layout_ride_tickets = null;
        target.layout_deposit = null;

        // Each listener is removed before its reference is dropped, so the views can no longer
        // call back into the activity.
        viewBtDeposit.setOnClickListener(null);
        viewBtDeposit = null;

        viewTransactionDetails.setOnClickListener(null);
        viewTransactionDetails = null;

        viewRideTickets.setOnClickListener(null);
        viewRideTickets = null;

        viewDeposit.setOnClickListener(null);
        viewDeposit = null;

        this.target = null;

    }
}
