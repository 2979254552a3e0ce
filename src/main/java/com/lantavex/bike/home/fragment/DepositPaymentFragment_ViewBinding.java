/*
 * Fills DepositPaymentFragment's six view fields from its root layout. Each lookup is required, so
 * a missing id or the wrong view type throws while binding. No click handling is wired here,
 * because the fragment sets its own listeners in setupClicks. unbind clears the fields and may be
 * called only once.
 */
package com.lantavex.bike.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

public class DepositPaymentFragment_ViewBinding<T extends DepositPaymentFragment> implements Unbinder {
    /**
     * Holds the bound fragment until unbind; a null value means the bindings have already been
     * released.
     */
    protected T target;

    @UiThread
    public DepositPaymentFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.tv_money_number = Utils.findRequiredViewAsType(source, R.id.tv_money_number, "field 'tv_money_number'", TextView.class);
        target.layout_wechat_pay = Utils.findRequiredViewAsType(source, R.id.layout_wechat_pay, "field 'layout_wechat_pay'", RelativeLayout.class);
        target.layout_alipay = Utils.findRequiredViewAsType(source, R.id.layout_alipay, "field 'layout_alipay'", RelativeLayout.class);
        target.iv_wechat_check = Utils.findRequiredViewAsType(source, R.id.iv_wechat_check, "field 'iv_wechat_check'", ImageView.class);
        target.iv_alipay_check = Utils.findRequiredViewAsType(source, R.id.iv_alipay_check, "field 'iv_alipay_check'", ImageView.class);
        target.bt_deposit_recharge = Utils.findRequiredViewAsType(source, R.id.bt_deposit_recharge, "field 'bt_deposit_recharge'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, so onDestroy must be the only caller.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Only the target's fields are cleared; the listeners set by the fragment stay on the
        // views.
        target.tv_money_number = null;
        target.layout_wechat_pay = null;
        target.layout_alipay = null;
        target.iv_wechat_check = null;
        target.iv_alipay_check = null;
        target.bt_deposit_recharge = null;

        this.target = null;
    }
}
