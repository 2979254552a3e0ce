/*
 * Wires TravelPhotosActivity's views to its fields. Every text change in the note box calls
 * textChanged, and a click on the add view calls onClicks without the view. The preview image and
 * the counter label are only looked up. unbind clears the four fields, then removes the same
 * watcher instance it added and the click listener. It then nulls target, so a second unbind
 * throws.
 */
package com.lantavex.bike.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

public class TravelPhotosActivity_ViewBinding<T extends TravelPhotosActivity> implements Unbinder {
  protected T target;

  private View etPsView;

  private TextWatcher etPsTextWatcher;

  private View tvAddImgView;

  @UiThread
  public TravelPhotosActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iv_stop_img = Utils.findRequiredViewAsType(source, R.id.iv_stop_img, "field 'iv_stop_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_ps, "field 'et_ps' and method 'textChanged'");
    target.et_ps = Utils.castView(view, R.id.et_ps, "field 'et_ps'", EditText.class);
    etPsView = view;
    // beforeTextChanged and afterTextChanged are empty, so textChanged runs once per edit, after
    // the text has changed, and can read et_ps directly.
    etPsTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.textChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etPsTextWatcher);
    target.tv_ps_lenght = Utils.findRequiredViewAsType(source, R.id.tv_ps_lenght, "field 'tv_ps_lenght'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_img, "field 'tv_add_img' and method 'onClicks'");
    target.tv_add_img = Utils.castView(view, R.id.tv_add_img, "field 'tv_add_img'", TextView.class);
    tvAddImgView = view;
    // The click is debounced and forwarded without the view, since onClicks takes no parameters.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_stop_img = null;
    target.et_ps = null;
    target.tv_ps_lenght = null;
    target.tv_add_img = null;

    ((TextView) etPsView).removeTextChangedListener(etPsTextWatcher);
    etPsTextWatcher = null;
    etPsView = null;
    tvAddImgView.setOnClickListener(null);
    tvAddImgView = null;

    this.target = null;
  }
}
