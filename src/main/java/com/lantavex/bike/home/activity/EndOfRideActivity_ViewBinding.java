/*
 * Connects EndOfRideActivity's annotated fields and its onClicks handler to the views of a layout.
 * The constructor looks up each required view in source and assigns it to the target's field. For
 * the four clickable views it also keeps a reference and installs a debouncing listener that
 * forwards the click to onClicks. unbind reverses this: it nulls the fields, removes those
 * listeners and drops the target, so it may run only once.
 */
package com.lantavex.bike.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

public class EndOfRideActivity_ViewBinding<T extends EndOfRideActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the click listeners from the same four views that received
   * them.
   */
  private View detailsViewRef;
  private View travelPhotosViewRef;
  private View travelShareViewRef;
  private View itineraryViewRef;

  @UiThread
  public EndOfRideActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.tv_money_number = Utils.findRequiredViewAsType(source, R.id.tv_money_number, "field 'tv_money_number'", TextView.class);
    target.tv_stroke_money = Utils.findRequiredViewAsType(source, R.id.tv_stroke_money, "field 'tv_stroke_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_details_view, "field 'tv_details_view' and method 'onClicks'");
    target.tv_details_view = Utils.castView(view, R.id.tv_details_view, "field 'tv_details_view'", TextView.class);
    detailsViewRef = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before passing the view to
    // onClicks, which then switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_wallet_money = Utils.findRequiredViewAsType(source, R.id.tv_wallet_money, "field 'tv_wallet_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_travel_photos, "field 'tv_travel_photos' and method 'onClicks'");
    target.tv_travel_photos = Utils.castView(view, R.id.tv_travel_photos, "field 'tv_travel_photos'", TextView.class);
    travelPhotosViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_travel_share, "field 'tv_travel_share' and method 'onClicks'");
    target.tv_travel_share = Utils.castView(view, R.id.tv_travel_share, "field 'tv_travel_share'", TextView.class);
    travelShareViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_itinerary_details, "field 'layout_itinerary_details' and method 'onClicks'");
    target.layout_itinerary_details = Utils.castView(view, R.id.layout_itinerary_details, "field 'layout_itinerary_details'", RelativeLayout.class);
    itineraryViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_money_number = null;
    target.tv_stroke_money = null;
    target.tv_details_view = null;
    target.tv_time = null;
    target.tv_wallet_money = null;
    target.tv_travel_photos = null;
    target.tv_travel_share = null;
    target.layout_itinerary_details = null;

    // Listeners are detached before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    detailsViewRef.setOnClickListener(null);
    detailsViewRef = null;
    travelPhotosViewRef.setOnClickListener(null);
    travelPhotosViewRef = null;
    travelShareViewRef.setOnClickListener(null);
    travelShareViewRef = null;
    itineraryViewRef.setOnClickListener(null);
    itineraryViewRef = null;

    this.target = null;
  }
}
