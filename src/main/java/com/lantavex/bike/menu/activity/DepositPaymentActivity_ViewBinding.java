/*
 * Connects DepositPaymentActivity's annotated fields and click handler to its inflated layout. The
 * constructor finds each view by id in source and stores it in the target's fields. Clicks on the
 * two payment layouts and on the recharge button go to onClicks through debouncing listeners.
 * unbind reverses this by nulling the fields, detaching the three listeners and clearing target; a
 * second call throws IllegalStateException.
 */
package com.lantavex.bike.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

public class DepositPaymentActivity_ViewBinding<T extends DepositPaymentActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which relies on that to reject repeated calls.
   */
  protected T target;

  private View viewWechatPay;

  private View viewAlipay;

  /**
   * The recharge button has no field on the target, so this is the only reference unbind can use
   * to remove its listener.
   */
  private View viewDepositRecharge;

  @UiThread
  public DepositPaymentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_money_number = Utils.findRequiredViewAsType(source, R.id.tv_money_number, "field 'tv_money_number'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_wechat_pay, "field 'layout_wechat_pay' and method 'onClicks'");
    target.layout_wechat_pay = Utils.castView(view, R.id.layout_wechat_pay, "field 'layout_wechat_pay'", RelativeLayout.class);
    viewWechatPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_alipay, "field 'layout_alipay' and method 'onClicks'");
    target.layout_alipay = Utils.castView(view, R.id.layout_alipay, "field 'layout_alipay'", RelativeLayout.class);
    viewAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.iv_wechat_check = Utils.findRequiredViewAsType(source, R.id.iv_wechat_check, "field 'iv_wechat_check'", ImageView.class);
    target.iv_alipay_check = Utils.findRequiredViewAsType(source, R.id.iv_alipay_check, "field 'iv_alipay_check'", ImageView.class);
    // Looked up only for its click handler; the message names just the method because nothing is
    // assigned to the target.
    view = Utils.findRequiredView(source, R.id.bt_deposit_recharge, "method 'onClicks'");
    viewDepositRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_money_number = null;
    target.layout_wechat_pay = null;
    target.layout_alipay = null;
    target.iv_wechat_check = null;
    target.iv_alipay_check = null;

    // Listeners are removed after the target fields are nulled; this works because the views are
    // still held in this binder's own fields.
    viewWechatPay.setOnClickListener(null);
    viewWechatPay = null;
    viewAlipay.setOnClickListener(null);
    viewAlipay = null;
    viewDepositRecharge.setOnClickListener(null);
    viewDepositRecharge = null;

    this.target = null;
  }
}
