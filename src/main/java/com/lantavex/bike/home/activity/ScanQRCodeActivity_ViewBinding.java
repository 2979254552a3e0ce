/*
 * Connects the scan screen's views to the fields and handlers of a ScanQRCodeActivity. The
 * constructor looks up each view by id in source, stores it in the activity's field, and attaches
 * listeners that forward events to the activity. Clicks on the back, help and instructions views
 * all go to onClicks with the clicked view. A change on the flashlight checkbox calls checkChanged
 * without its checked state. The listened views are also kept here so unbind can detach their
 * listeners, and a second unbind finds target null and throws.
 */
package com.lantavex.bike.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

public class ScanQRCodeActivity_ViewBinding<T extends ScanQRCodeActivity> implements Unbinder {
  protected T target;

  private View tvBackView;

  private View tvHelpView;

  private View tvInstructionsView;

  private View cbFlashlightView;

  /**
   * findRequiredView and castView throw if an id is missing from source or its view has the wrong
   * type, so the layout must contain all five ids.
   */
  @UiThread
  public ScanQRCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'onClicks'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    tvBackView = view;
    // The debouncing listener lets through only the first of several clicks that arrive before the
    // main thread's next pass, and then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "field 'tv_help' and method 'onClicks'");
    target.tv_help = Utils.castView(view, R.id.tv_help, "field 'tv_help'", TextView.class);
    tvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_instructions, "field 'tv_instructions' and method 'onClicks'");
    target.tv_instructions = Utils.castView(view, R.id.tv_instructions, "field 'tv_instructions'", TextView.class);
    tvInstructionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    // tv_prompt has no handler, so it is looked up and cast in one step and no view reference is
    // kept for unbind.
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_flashlight, "field 'cb_flashlight' and method 'checkChanged'");
    target.cb_flashlight = Utils.castView(view, R.id.cb_flashlight, "field 'cb_flashlight'", CheckBox.class);
    cbFlashlightView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.checkChanged();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back = null;
    target.tv_help = null;
    target.tv_instructions = null;
    target.tv_prompt = null;
    target.cb_flashlight = null;

    // Listeners are cleared on the stored views rather than through the target fields, which were
    // nulled just above.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
    tvInstructionsView.setOnClickListener(null);
    tvInstructionsView = null;
    ((CompoundButton) cbFlashlightView).setOnCheckedChangeListener(null);
    cbFlashlightView = null;

    this.target = null;
  }
}
