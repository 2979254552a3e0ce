/*
 * Binds MyLetterActivity's views by id into its fields and wires the three clickable text views to
 * its onClicks method; unbind reverses all of it. The clickable views are also kept in private
 * fields, so unbind can still detach their listeners after the activity's own fields are cleared.
 * unbind works only once per binding.
 */
package com.lantavex.bike.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavex.bike.R;
import com.lantavex.bike.view.RoundProgressBar;

public class MyLetterActivity_ViewBinding<T extends MyLetterActivity> implements Unbinder {
  protected T target;

  private View historyView;

  private View ruleView;

  private View negativeRecordView;

  @UiThread
  public MyLetterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception carrying this description if the layout has no view
    // with this id, so the layout and the annotated fields must stay in step.
    view = Utils.findRequiredView(source, R.id.tv_letter_history, "field 'tv_letter_history' and method 'onClicks'");
    target.tv_letter_history = Utils.castView(view, R.id.tv_letter_history, "field 'tv_letter_history'", TextView.class);
    historyView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap does not open the target screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule_interpret, "field 'tv_rule_interpret' and method 'onClicks'");
    target.tv_rule_interpret = Utils.castView(view, R.id.tv_rule_interpret, "field 'tv_rule_interpret'", TextView.class);
    ruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_negative_record, "field 'tv_negative_record' and method 'onClicks'");
    target.tv_negative_record = Utils.castView(view, R.id.tv_negative_record, "field 'tv_negative_record'", TextView.class);
    negativeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // These four views have no click handler, so one find-and-cast call per view is enough.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_letter_number = Utils.findRequiredViewAsType(source, R.id.tv_letter_number, "field 'tv_letter_number'", TextView.class);
    target.tv_ranking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tv_ranking'", TextView.class);
    target.rpb_score = Utils.findRequiredViewAsType(source, R.id.rpb_score, "field 'rpb_score'", RoundProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_letter_history = null;
    target.tv_rule_interpret = null;
    target.tv_negative_record = null;
    target.tv_time = null;
    target.tv_letter_number = null;
    target.tv_ranking = null;
    target.rpb_score = null;

    // Listeners are removed before the references are dropped, so the views stop holding listeners
    // that reference the activity.
    historyView.setOnClickListener(null);
    historyView = null;
    ruleView.setOnClickListener(null);
    ruleView = null;
    negativeRecordView.setOnClickListener(null);
    negativeRecordView = null;

    this.target = null;
  }
}
