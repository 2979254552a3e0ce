/*
 * Connects NegativeRecordActivity's refresh layout, list, empty view, hint text and appeal button
 * to views found in a root view, and sends appeal-button clicks to the activity's onClick. unbind
 * reverses this and may run only once. Setting mSwipeRefreshLayout to null here is what the
 * callbacks in loadRecords test to tell that the screen is gone.
 */
package com.lantavex.bike.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

public class NegativeRecordActivity_ViewBinding<T extends NegativeRecordActivity> implements Unbinder {
    protected T target;
    private View viewBtAppeal;

    @UiThread
    public NegativeRecordActivity_ViewBinding(final T target, View view) {
        this.target = target;

        // Each required lookup fails, naming the field, if the id is missing or the view has a
        // different type.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);

        target.emptyView = Utils.findRequiredViewAsType(view, R.id.emptyView, "field 'emptyView'", RelativeLayout.class);

        target.tv_empty_data = Utils.findRequiredViewAsType(view, R.id.tv_empty_data, "field 'tv_empty_data'", TextView.class);

        View view2 = Utils.findRequiredView(view, R.id.bt_appeal, "field 'bt_appeal' and method 'onClick'");
        target.bt_appeal = Utils.castView(view2, R.id.bt_appeal, "field 'bt_appeal'", Button.class);
        viewBtAppeal = view2;
        // Debounced listener: a rapid repeat tap reaches onClick once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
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

        // A second unbind throws because target is cleared at the end of the first one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;

        target.emptyView = null;
        target.tv_empty_data = null;
        target.bt_appeal = null;

        // The listener is removed before the reference is dropped, so the button no longer calls
        // into the activity.
        viewBtAppeal.setOnClickListener(null);
        viewBtAppeal = null;

        this.target = null;

    }
}
