/*
 * Binds FeedBackActivity's RecyclerView, EditText and counter TextView from the layout, and
 * forwards every text change in the EditText to TextChanged through a TextWatcher. unbind nulls
 * the fields, removes that watcher from the view and clears target. It throws
 * IllegalStateException if called twice.
 */
package com.lantavex.bike.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  protected T target;

  private View viewContent;

  /**
   * Held so unbind can remove exactly this watcher instance; only onTextChanged acts, and the
   * other two callbacks are empty.
   */
  private TextWatcher contentTextWatcher;

  @UiThread
  public FeedBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.et_content, "field 'et_content' and method 'TextChanged'");
    target.et_content = Utils.castView(view, R.id.et_content, "field 'et_content'", EditText.class);
    viewContent = view;
    contentTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Runs on every change to the text, including setText calls, so the remaining-character
        // counter follows the content.
        target.TextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(contentTextWatcher);
    target.tv_content_num = Utils.findRequiredViewAsType(source, R.id.tv_content_num, "field 'tv_content_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.et_content = null;
    target.tv_content_num = null;

    ((TextView) viewContent).removeTextChangedListener(contentTextWatcher);
    // The watcher is removed on the line above before these references are cleared; clearing them
    // first would leave no way to detach it.
    contentTextWatcher = null;
    viewContent = null;

    this.target = null;
  }
}
