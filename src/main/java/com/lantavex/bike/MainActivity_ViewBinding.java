/*
 * Connects MainActivity's view fields to the views in its layout and routes taps on the tappable
 * ones to onClicks; unbind undoes both. The constructor looks up each id in source, fails at once
 * if a required view is missing or has the wrong type, and writes the view into the activity's
 * field. Call unbind exactly once, after the constructor.
 */
package com.lantavex.bike;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.lantavex.bike.view.CustomLinearLayout;

/**
 * Binds the nineteen views of MainActivity and sends taps on its nine clickable views to onClicks.
 * iv_location is bound only for its click. The clickable views are kept so unbind can remove
 * their listeners.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  private View viewMenu;

  private View viewSearch;

  private View viewClbicycleExplain;

  private View viewAuthentication;

  private View viewCloseAndLockHelp;

  private View viewLocation;

  private View viewRefreshMap;

  private View viewCustomService;

  private View viewScanQrCode;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each tappable view: found once, cast into the activity's field, remembered in a
    // view field here, then given its listener.
    View view;
    // findRequiredViewAsType finds the view and checks its type in one call. The quoted text is
    // used only in the error message.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'iv_menu' and method 'onClicks'");
    // castView checks the view that was already found. The same object is then stored and given
    // the listener, so there is no second lookup.
    target.iv_menu = Utils.castView(view, R.id.iv_menu, "field 'iv_menu'", ImageView.class);
    viewMenu = view;
    // The debouncing listener ignores a tap that comes before the previous one's click has
    // finished. onClicks gets the tapped view, so it must tell the nine apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'onClicks'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_authentication, "field 'tv_authentication' and method 'onClicks'");
    target.tv_authentication = Utils.castView(view, R.id.tv_authentication, "field 'tv_authentication'", TextView.class);
    viewAuthentication = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // Bound as a field only, with no listener.
    target.layout_whether_authentication = Utils.findRequiredViewAsType(source, R.id.layout_whether_authentication, "field 'layout_whether_authentication'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_close_and_lock_help, "field 'tv_close_and_lock_help' and method 'onClicks'");
    target.tv_close_and_lock_help = Utils.castView(view, R.id.tv_close_and_lock_help, "field 'tv_close_and_lock_help'", TextView.class);
    viewCloseAndLockHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // Bound as fields only, so taps on these views are not forwarded to onClicks.
    target.tv_cycling_time = Utils.findRequiredViewAsType(source, R.id.tv_cycling_time, "field 'tv_cycling_time'", TextView.class);
    target.tv_cycling_kcal = Utils.findRequiredViewAsType(source, R.id.tv_cycling_kcal, "field 'tv_cycling_kcal'", TextView.class);
    target.tv_cycling_distance = Utils.findRequiredViewAsType(source, R.id.tv_cycling_distance, "field 'tv_cycling_distance'", TextView.class);
    target.tv_cycling_money = Utils.findRequiredViewAsType(source, R.id.tv_cycling_money, "field 'tv_cycling_money'", TextView.class);
    target.dl_main_drawer = Utils.findRequiredViewAsType(source, R.id.dl_main_drawer, "field 'dl_main_drawer'", DrawerLayout.class);
    target.nv_main_navigation = Utils.findRequiredViewAsType(source, R.id.nv_main_navigation, "field 'nv_main_navigation'", NavigationView.class);
    target.layout_cycling = Utils.findRequiredViewAsType(source, R.id.layout_cycling, "field 'layout_cycling'", CustomLinearLayout.class);
    target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
    target.tv_bicycle_number = Utils.findRequiredViewAsType(source, R.id.tv_bicycle_number, "field 'tv_bicycle_number'", TextView.class);
    // Follows the same steps as iv_menu: find, cast, remember, listen.
    view = Utils.findRequiredView(source, R.id.tv_scan_qr_code, "field 'tv_scan_qr_code' and method 'onClicks'");
    target.tv_scan_qr_code = Utils.castView(view, R.id.tv_scan_qr_code, "field 'tv_scan_qr_code'", TextView.class);
    viewScanQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_custom_service, "field 'iv_custom_service' and method 'onClicks'");
    target.iv_custom_service = Utils.castView(view, R.id.iv_custom_service, "field 'iv_custom_service'", ImageView.class);
    viewCustomService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clbicycle_explain, "field 'tv_clbicycle_explain' and method 'onClicks'");
    target.tv_clbicycle_explain = Utils.castView(view, R.id.tv_clbicycle_explain, "field 'tv_clbicycle_explain'", TextView.class);
    viewClbicycleExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh_map, "field 'iv_refresh_map' and method 'onClicks'");
    target.iv_refresh_map = Utils.castView(view, R.id.iv_refresh_map, "field 'iv_refresh_map'", ImageView.class);
    viewRefreshMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // findRequiredView with no cast accepts any View type here. The error text names only the
    // method.
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onClicks'");
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  /**
   * Clears the activity's fields and the click listeners; a second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is cleared only at the very end, so this check catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, the activity's code using any of these fields gets a NullPointerException.
    target.mMapView = null;
    target.iv_menu = null;
    target.iv_search = null;
    target.tv_authentication = null;
    target.layout_whether_authentication = null;
    target.tv_close_and_lock_help = null;
    target.tv_cycling_time = null;
    target.tv_cycling_kcal = null;
    target.tv_cycling_distance = null;
    target.tv_cycling_money = null;
    target.dl_main_drawer = null;
    target.nv_main_navigation = null;
    target.layout_cycling = null;
    target.iv_point = null;
    target.tv_bicycle_number = null;
    target.tv_scan_qr_code = null;
    target.iv_custom_service = null;
    target.tv_clbicycle_explain = null;
    target.iv_refresh_map = null;

    // Listeners are removed through the view references kept here. The activity's fields were just
    // nulled, and iv_location never had one.
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewClbicycleExplain.setOnClickListener(null);
    viewClbicycleExplain = null;
    viewAuthentication.setOnClickListener(null);
    viewAuthentication = null;
    viewCloseAndLockHelp.setOnClickListener(null);
    viewCloseAndLockHelp = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewRefreshMap.setOnClickListener(null);
    viewRefreshMap = null;
    viewCustomService.setOnClickListener(null);
    viewCustomService = null;
    viewScanQrCode.setOnClickListener(null);
    viewScanQrCode = null;

    // Cleared last so that a later unbind reaches the IllegalStateException above.
    this.target = null;
  }
}
