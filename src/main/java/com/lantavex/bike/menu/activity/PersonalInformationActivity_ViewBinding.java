/*
 * Wires PersonalInformationActivity's ButterKnife fields and its onClicks handler. Each of the
 * four clickable rows is looked up, cast to its declared type, stored on the target and given a
 * click listener that forwards to onClicks; the other five views are only assigned. unbind
 * reverses this by nulling every field, detaching the four listeners and dropping the target, so a
 * second call throws.
 */
package com.lantavex.bike.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.lantavex.bike.R;
import com.lantavex.bike.view.EncryptTextView;

public class PersonalInformationActivity_ViewBinding<T extends PersonalInformationActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listeners set on these rows after the target's own fields
     * have been nulled.
     */
    private View layoutHeadImgView;
    private View layoutNickNameView;
    private View layoutAuthenticationView;
    private View layoutPhoneView;

    @UiThread
    public PersonalInformationActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing. The description names both the field and
        // the method, so the error says which binding needed the view.
        view = Utils.findRequiredView(source, R.id.layout_head_img, "field 'layout_head_img' and method 'onClicks'");
        // castView checks the view against the field's declared type, here RelativeLayout, before
        // it is assigned.
        target.layout_head_img = Utils.castView(view, R.id.layout_head_img, "field 'layout_head_img'", RelativeLayout.class);
        layoutHeadImgView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread runs its posted
        // re-enable, so a quick double tap on these rows reaches onClicks once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All four rows share one handler, and onClicks tells them apart by view id.
                target.onClicks(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_nick_name, "field 'layout_nick_name' and method 'onClicks'");
        target.layout_nick_name = Utils.castView(view, R.id.layout_nick_name, "field 'layout_nick_name'", LinearLayout.class);
        layoutNickNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClicks(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_authentication, "field 'layout_authentication' and method 'onClicks'");
        target.layout_authentication = Utils.castView(view, R.id.layout_authentication, "field 'layout_authentication'", RelativeLayout.class);
        layoutAuthenticationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClicks(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_phone, "field 'layout_phone' and method 'onClicks'");
        target.layout_phone = Utils.castView(view, R.id.layout_phone, "field 'layout_phone'", LinearLayout.class);
        layoutPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClicks(clickedView);
            }
        });
        // These views have no click handler, so only their fields are set.
        target.iv_head_img = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'iv_head_img'", CircularImageView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_authentication = Utils.findRequiredViewAsType(source, R.id.tv_authentication, "field 'tv_authentication'", TextView.class);
        target.tv_phone_number = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tv_phone_number'", EncryptTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Because target is cleared at the end, this check stops a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.layout_head_img = null;
        target.layout_nick_name = null;
        target.layout_authentication = null;
        target.layout_phone = null;
        target.iv_head_img = null;
        target.tv_nickname = null;
        target.tv_name = null;
        target.tv_authentication = null;
       target.tv_phone_number=null;
        // Listeners are detached so the rows no longer hold anonymous classes that reference the
        // target activity.
        layoutHeadImgView.setOnClickListener(null);
        layoutHeadImgView = null;
        layoutNickNameView.setOnClickListener(null);
        layoutNickNameView = null;
        layoutAuthenticationView.setOnClickListener(null);
        layoutAuthenticationView = null;
        layoutPhoneView.setOnClickListener(null);
        layoutPhoneView = null;

        this.target = null;
    }
}
