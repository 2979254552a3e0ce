/*
 * Binds MoreActivity's eleven annotated views from a source view: nine clickable rows and buttons,
 * plus the version and cache text views. Each clickable view is cast into its activity field and
 * stored in a private field. It also gets a debouncing listener that forwards to onClicks, which
 * switches on the view id. unbind reverses this by nulling all eleven activity fields, detaching
 * and dropping the nine listeners, and clearing target so a second call throws.
 */
package com.lantavex.bike.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

public class MoreActivity_ViewBinding<T extends MoreActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled at the end of unbind.
     */
    protected T target;

    /**
     * These nine fields hold the clickable views only so unbind can remove their listeners.
     */
    private View layoutUserAgreementView;
    private View layoutDepositNoteView;
    private View layoutChargeAgreementView;
    private View layoutAboutUsView;
    private View layoutClearCacheView;
    private View layoutCurrentVersionView;
    private View layoutFeedbackView;
    private View layoutCallCustomServiceView;

    private View btExitLoginView;

    @UiThread
    public MoreActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and castView throws if the view is not a
        // LinearLayout; both name the field in the message.
        view = Utils.findRequiredView(source, R.id.layout_user_agreement, "field 'layout_user_agreement' and method 'onClicks'");
        target.layout_user_agreement = Utils.castView(view, R.id.layout_user_agreement, "field 'layout_user_agreement'", LinearLayout.class);
        layoutUserAgreementView = view;
        // Repeat clicks in quick succession are ignored before they reach onClicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        // Same find, cast, store and listen sequence as above, repeated for each clickable row.
        view = Utils.findRequiredView(source, R.id.layout_deposit_note, "field 'layout_deposit_note' and method 'onClicks'");
        target.layout_deposit_note = Utils.castView(view, R.id.layout_deposit_note, "field 'layout_deposit_note'", LinearLayout.class);
        layoutDepositNoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_charge_agreement, "field 'layout_charge_agreement' and method 'onClicks'");
        target.layout_charge_agreement = Utils.castView(view, R.id.layout_charge_agreement, "field 'layout_charge_agreement'", LinearLayout.class);
        layoutChargeAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_about_us, "field 'layout_about_us' and method 'onClicks'");
        target.layout_about_us = Utils.castView(view, R.id.layout_about_us, "field 'layout_about_us'", LinearLayout.class);
        layoutAboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_clear_cache, "field 'layout_clear_cache' and method 'onClicks'");
        target.layout_clear_cache = Utils.castView(view, R.id.layout_clear_cache, "field 'layout_clear_cache'", LinearLayout.class);
        layoutClearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        // This row gets a listener too, but onClicks has no case for its id, so its taps fall
        // through the switch.
        view = Utils.findRequiredView(source, R.id.layout_current_version, "field 'layout_current_version' and method 'onClicks'");
        target.layout_current_version = Utils.castView(view, R.id.layout_current_version, "field 'layout_current_version'", LinearLayout.class);
        layoutCurrentVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_feedback, "field 'layout_feedback' and method 'onClicks'");
        target.layout_feedback = Utils.castView(view, R.id.layout_feedback, "field 'layout_feedback'", LinearLayout.class);
        layoutFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        // The service row's tap reaches onClicks, which places the phone call.
        view = Utils.findRequiredView(source, R.id.layout_call_custom_service, "field 'layout_call_custom_service' and method 'onClicks'");
        target.layout_call_custom_service = Utils.castView(view, R.id.layout_call_custom_service, "field 'layout_call_custom_service'", LinearLayout.class);
        layoutCallCustomServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        // Text views are not clickable, so they are found and cast in one step with no stored
        // reference.
        target.tv_current_version = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tv_current_version'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_exit_login, "field 'bt_exit_login' and method 'onClicks'");
        // The logout button is cast as a Button, not a LinearLayout; a mismatched layout type
        // throws here.
        target.bt_exit_login = Utils.castView(view, R.id.bt_exit_login, "field 'bt_exit_login'", Button.class);
        btExitLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        // Last lookup; the constructor finishes only if all eleven ids are present with the
        // expected types.
        target.tv_cache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tv_cache'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls all eleven activity fields, so any later access to them in MoreActivity gets null.
        target.layout_user_agreement = null;
        target.layout_deposit_note = null;
        target.layout_charge_agreement = null;
        target.layout_about_us = null;
        target.layout_clear_cache = null;
        target.layout_current_version = null;
        target.layout_feedback = null;
        target.layout_call_custom_service = null;
        target.tv_current_version = null;
        target.bt_exit_login = null;
        target.tv_cache = null;
        // Each listener references target, so removing it from the view stops the view from
        // keeping the activity alive.
        layoutUserAgreementView.setOnClickListener(null);
        layoutUserAgreementView = null;
        layoutDepositNoteView.setOnClickListener(null);
        layoutDepositNoteView = null;
        layoutChargeAgreementView.setOnClickListener(null);
        layoutChargeAgreementView = null;
        layoutAboutUsView.setOnClickListener(null);
        layoutAboutUsView = null;
        layoutClearCacheView.setOnClickListener(null);
        layoutClearCacheView = null;
        layoutCurrentVersionView.setOnClickListener(null);
        layoutCurrentVersionView = null;
        layoutFeedbackView.setOnClickListener(null);
        layoutFeedbackView = null;
        layoutCallCustomServiceView.setOnClickListener(null);
        layoutCallCustomServiceView = null;
        // The logout button is detached last, the same as the other clickable views.
        btExitLoginView.setOnClickListener(null);
        btExitLoginView = null;

        // Marks the bindings as cleared for the check at the top of this method.
        this.target = null;
    }
}
