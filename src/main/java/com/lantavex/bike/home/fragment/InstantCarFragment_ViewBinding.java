/*
 * Butter Knife binding that assigns the required complete button to InstantCarFragment and clears
 * it again on unbind.
 */
package com.lantavex.bike.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

public class InstantCarFragment_ViewBinding<T extends InstantCarFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InstantCarFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.bt_complete = Utils.findRequiredViewAsType(source, R.id.bt_complete, "field 'bt_complete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.bt_complete = null;

    this.target = null;
  }
}
