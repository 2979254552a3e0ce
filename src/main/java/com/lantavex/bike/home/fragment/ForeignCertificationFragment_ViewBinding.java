/*
 * Butter Knife view binding for ForeignCertificationFragment. The constructor looks up each
 * required view by id and assigns it to the fragment's fields, and it routes clicks on the two
 * photo layouts to the fragment's onClicks. unbind reverses this: it nulls the fields, detaches
 * both click listeners and drops the target, after which a second unbind throws.
 */
package com.lantavex.bike.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

public class ForeignCertificationFragment_ViewBinding<T extends ForeignCertificationFragment> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View viewHandCertificate;

  private View viewPositiveDocument;

  @UiThread
  public ForeignCertificationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_certificate = Utils.findRequiredViewAsType(source, R.id.et_certificate, "field 'et_certificate'", EditText.class);
    target.iv_document = Utils.findRequiredViewAsType(source, R.id.iv_document, "field 'iv_document'", ImageView.class);
    target.iv_hand_certificate = Utils.findRequiredViewAsType(source, R.id.iv_hand_certificate, "field 'iv_hand_certificate'", ImageView.class);
    target.et_nationality = Utils.findRequiredViewAsType(source, R.id.et_nationality, "field 'et_nationality'", EditText.class);
    // findRequiredView throws if the id is missing from the inflated layout, and its message names
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.layout_hand_certificate, "field 'layout_hand_certificate' and method 'onClicks'");
    target.layout_hand_certificate = Utils.castView(view, R.id.layout_hand_certificate, "field 'layout_hand_certificate'", RelativeLayout.class);
    viewHandCertificate = view;
    // Butter Knife's debouncing listener drops repeated clicks that come in quick succession
    // before they reach onClicks.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_positive_document, "field 'layout_positive_document' and method 'onClicks'");
    target.layout_positive_document = Utils.castView(view, R.id.layout_positive_document, "field 'layout_positive_document'", RelativeLayout.class);
    viewPositiveDocument = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    target.bt_get = Utils.findRequiredViewAsType(source, R.id.bt_get, "field 'bt_get'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.et_name = null;
    target.et_certificate = null;
    target.iv_document = null;
    target.iv_hand_certificate = null;
    target.et_nationality = null;
    target.layout_hand_certificate = null;
    target.layout_positive_document = null;
    target.bt_get = null;

    viewHandCertificate.setOnClickListener(null);
    viewHandCertificate = null;
    viewPositiveDocument.setOnClickListener(null);
    viewPositiveDocument = null;

    this.target = null;
  }
}
