/*
 * Binds MyTripDetailActivity's nine views by id into its fields and throws, quoting the field
 * description, when the layout lacks one. None of these views has a click handler. unbind clears
 * every field, including mMapView, so code that runs afterwards finds null views, and a second
 * unbind throws.
 */
package com.lantavex.bike.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.lantavex.bike.R;

public class MyTripDetailActivity_ViewBinding<T extends MyTripDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyTripDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The activity's map setup and its MapView lifecycle forwarding both read this field.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.ivHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'ivHeadImg'", CircularImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDisplacement = Utils.findRequiredViewAsType(source, R.id.tv_displacement, "field 'tvDisplacement'", TextView.class);
    target.tvCalories = Utils.findRequiredViewAsType(source, R.id.tv_calories, "field 'tvCalories'", TextView.class);
    target.tv_km = Utils.findRequiredViewAsType(source, R.id.tv_km, "field 'tv_km'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The trip-detail reply checks this null to drop results that arrive after the screen is gone.
    target.mMapView = null;
    target.ivHeadImg = null;
    target.tvName = null;
    target.tvDistance = null;
    target.tvNumber = null;
    target.tvTime = null;
    target.tvDisplacement = null;
    target.tvCalories = null;
    target.tv_km = null;

    this.target = null;
  }
}
