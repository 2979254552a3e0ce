/*
 * Runs the main map screen of a bike-sharing client: it locates the user, shows nearby bikes as
 * markers, and switches between a browse layout and a ride panel with live trip figures. A
 * location fix, a finished map pan (through reverse geocoding) or the refresh button each feed a
 * corrected coordinate into requestNearbyBikes, whose response redraws the markers and picks the
 * mode from the order status. In ride mode, CyclingTracker fixes go to uploadBicyclePosition,
 * whose replies fill the panel. State is shared through the lastLocation and bicycleNumber fields
 * and through SharedPreferences keys for deposit, real-name and riding status, which the click
 * handlers, refreshAuthState and the EventBus callback read or write. onDestroy sets mMapView to
 * null, and the bike, upload and location callbacks check it before touching views.
 */
package com.lantavex.bike;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.activitys.WebViewActivity;
import com.dralalia.xldutils.event.EventBus;
import com.dralalia.xldutils.event.EventCallback;
import com.dralalia.xldutils.inject.ViewInjector;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.PermissionUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.lantavex.bike.api.ApiUrls;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.dialog.AdvertisingDialog;
import com.lantavex.bike.home.activity.AuthenTicationActivity;
import com.lantavex.bike.home.activity.EndOfRideActivity;
import com.lantavex.bike.home.activity.LockNoStopActivity;
import com.lantavex.bike.home.activity.ScanQRCodeActivity;
import com.lantavex.bike.home.activity.SearchActivity;
import com.lantavex.bike.home.dialog.CustomServiceDialog;
import com.lantavex.bike.home.model.Banner;
import com.lantavex.bike.home.model.HomeModel;
import com.lantavex.bike.home.model.UserInfo;
import com.lantavex.bike.menu.activity.InviteFriendsActivity;
import com.lantavex.bike.menu.activity.MessageCenterActivity;
import com.lantavex.bike.menu.activity.MoreActivity;
import com.lantavex.bike.menu.activity.MyLetterActivity;
import com.lantavex.bike.menu.activity.MyTripsActivity;
import com.lantavex.bike.menu.activity.MyWalletActivity;
import com.lantavex.bike.menu.activity.PersonalInformationActivity;
import com.lantavex.bike.menu.model.UpLoadBicycleModel;
import com.lantavex.bike.utils.CyclingTracker;
import com.lantavex.bike.utils.LocationHelper;
import com.lantavex.bike.utils.MapCoordinateUtils;
import com.lantavex.bike.utils.UserInfoCache;
import com.lantavex.bike.view.CustomLinearLayout;
import com.lantavex.bike.view.EncryptTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.RequestCall;

/**
 * Acts as its own click listener for the drawer header rows and as the map's load and
 * status-change listener; of the map callbacks only onMapStatusChangeFinish does any work.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,BaiduMap.OnMapLoadedCallback,BaiduMap.OnMapStatusChangeListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.iv_menu)
    ImageView iv_menu;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.tv_authentication)
    TextView tv_authentication;
    @BindView(R.id.layout_whether_authentication)
    LinearLayout layout_whether_authentication;
    @BindView(R.id.tv_close_and_lock_help)
    TextView tv_close_and_lock_help;
    @BindView(R.id.tv_cycling_time)
    TextView tv_cycling_time;
    @BindView(R.id.tv_cycling_kcal)
    TextView tv_cycling_kcal;
    @BindView(R.id.tv_cycling_distance)
    TextView tv_cycling_distance;
    @BindView(R.id.tv_cycling_money)
    TextView tv_cycling_money;
    @BindView(R.id.dl_main_drawer)
    DrawerLayout dl_main_drawer;
    @BindView(R.id.nv_main_navigation)
    NavigationView nv_main_navigation;
    @BindView(R.id.layout_cycling)
    CustomLinearLayout layout_cycling;
    @BindView(R.id.iv_point)
    ImageView iv_point;
    @BindView(R.id.tv_bicycle_number)
    TextView tv_bicycle_number;
    @BindView(R.id.tv_scan_qr_code)
    TextView tv_scan_qr_code;
    @BindView(R.id.iv_custom_service)
    ImageView iv_custom_service;
    @BindView(R.id.tv_clbicycle_explain)
    TextView tv_clbicycle_explain;
    @BindView(R.id.iv_refresh_map)
    ImageView iv_refresh_map;

    /**
     * Fill colour for the accuracy circle drawn around the location marker, passed with the stroke
     * colour below to MyLocationConfiguration in initMap.
     */
    private static final int ACCURACY_CIRCLE_FILL_COLOR = 0x330796FF;
    private static final int ACCURACY_CIRCLE_STROKE_COLOR = 0;
    private BaiduMap baiduMap;
    private UiSettings uiSettings;

    /**
     * Replaced with a fresh Bundle before each jump that carries extras, so no extras leak from
     * one navigation into the next.
     */
    private Bundle parcelableData;
    private Unbinder unbinder;
    private LocationHelper locationHelper;
    private CyclingTracker cyclingTracker;

    /**
     * Filled by parseNearbyBikes, which clears and reuses this same list on every response, so a
     * model built from an earlier response points at the refilled list.
     */
    List<HomeModel.NearbyBikeListBean> nearbyBikes = new ArrayList<>();
    private CircularImageView avatarImage;
    private TextView nicknameText;
    private EncryptTextView phoneNumberText;
    private TextView totalDistanceText;
    private TextView totalCarbonText;
    private TextView totalKcalText;
    private TextView walletText;
    private TextView letterCountText;
    /**
     * Last position used for bike requests: set raw from each location fix and replaced by the
     * reverse-geocoded map centre after a pan, then read by the refresh button and by
     * authentication results. Stays null until the first fix or pan, and both readers skip their
     * request while it is null.
     */
    private BDLocation lastLocation;
    private GeoCoder geoCoder;
    /**
     * Bike number for the current ride, refreshed from the nearby-bikes response, from event 4099
     * and from every position upload. The lock-help button does nothing while it is null or empty.
     */
    private String bicycleNumber;
    /**
     * Markers currently on the map, kept so showBikeMarkers can remove them before drawing a new
     * set.
     */
    private List<Marker> bikeMarkers = new ArrayList<>();

    /**
     * ButterKnife routes all nine ids here. Several branches open AuthenTicationActivity with
     * request code 4, whose OK result onActivityResult handles by refreshing the banner and the
     * bikes.
     */
    @OnClick({R.id.iv_menu, R.id.iv_search, R.id.tv_clbicycle_explain, R.id.tv_authentication, R.id.tv_close_and_lock_help, R.id.iv_location, R.id.iv_refresh_map, R.id.iv_custom_service, R.id.tv_scan_qr_code})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.iv_menu:
                // A stored -1 in either status sends the user to authentication instead of the
                // drawer. The lock set in onCreate only blocks the swipe gesture, so openDrawer
                // still opens the drawer from this button.
                if(SharedPreferencesUtils.getInt("user_deposit_status") == -1 || SharedPreferencesUtils.getInt("user_real_name_auth_status") == -1) {
                    jumpToForResult(AuthenTicationActivity.class,4);
                }else {
                    dl_main_drawer.openDrawer(Gravity.START);
                }

                break;
            case R.id.iv_search:
                jumpToForResult(SearchActivity.class,1);
                break;
            case R.id.tv_clbicycle_explain:
                parcelableData = new Bundle();
                parcelableData.putString("url", ApiUrls.PAGE_URL_TYPE_6);
                parcelableData.putString("title", "使用说明");
                jumpTo(WebViewActivity.class, parcelableData);
                break;
            case R.id.tv_authentication:
                // Only when both statuses equal 2 does this show a toast and stop; any other pair
                // opens authentication.
                if(SharedPreferencesUtils.getInt("user_deposit_status") == 2 && SharedPreferencesUtils.getInt("user_real_name_auth_status") == 2) {
                    ToastUtils.with(this).show("等待认证中,请耐心等待");
                    return;
                }
                jumpToForResult(AuthenTicationActivity.class,4);
                break;
            case R.id.tv_close_and_lock_help:

                // Request code 3 comes back through onActivityResult, which puts the screen back
                // into browse mode when the result is OK.
                if (!TextUtils.isEmpty(bicycleNumber)) {
                    parcelableData = new Bundle();
                    parcelableData.putString("bicycleNumber", bicycleNumber);
                    jumpToForResult(LockNoStopActivity.class, parcelableData, 3);
                }

                break;
            case R.id.iv_location:
                startLocating();
                break;
            case R.id.iv_refresh_map:
                // Without a location fix the button does nothing. Otherwise it stays unclickable
                // until the response comes back and re-enables it.
                if (lastLocation != null) {
                    BDLocation correctedLocation = MapCoordinateUtils.correctCoordinate(lastLocation);
                    requestNearbyBikes("" + correctedLocation.getLongitude(), "" + correctedLocation.getLatitude());
                    // onSuccess reads this flag: a non-clickable button there marks a manual
                    // refresh and triggers the hide-and-reshow step, while location- or pan-driven
                    // responses skip it.
                    iv_refresh_map.setClickable(false);
                }

                break;
            case R.id.iv_custom_service:
                if(SharedPreferencesUtils.getInt("user_deposit_status") == -1 || SharedPreferencesUtils.getInt("user_real_name_auth_status") == -1) {
                    jumpToForResult(AuthenTicationActivity.class,4);
                    return;
                }
                CustomServiceDialog customServiceDialog;
                // A stored is_start_cycling of 2, written whenever ride mode starts, builds the
                // dialog with true; any other value builds it with false. The current
                // bicycleNumber is passed either way and may still be null.
                if (SharedPreferencesUtils.getInt("is_start_cycling") == 2) {
                    customServiceDialog = new CustomServiceDialog(true, bicycleNumber);
                } else {
                    customServiceDialog = new CustomServiceDialog(false, bicycleNumber);
                }
                customServiceDialog.show(getSupportFragmentManager(), "CustomServiceDialog");
                break;
            case R.id.tv_scan_qr_code:
                // Checks run top to bottom and the first match wins: both statuses at -1 opens
                // authentication, then auth status 2 only shows a toast, auth 1 or deposit 1 opens
                // authentication, and anything else opens the scanner. For example, deposit 3 with
                // auth 3 reaches the scanner.
                if(SharedPreferencesUtils.getInt("user_deposit_status") == -1 && SharedPreferencesUtils.getInt("user_real_name_auth_status") == -1) {
                    jumpToForResult(AuthenTicationActivity.class,4);
                    return;
                } else if (SharedPreferencesUtils.getInt("user_real_name_auth_status") == 2) {
                    ToastUtils.with(this).show("等待认证中...");
                } else if (SharedPreferencesUtils.getInt("user_real_name_auth_status") == 1) {
                    jumpToForResult(AuthenTicationActivity.class,4);
                } else if (SharedPreferencesUtils.getInt("user_deposit_status") == 1) {
                    jumpToForResult(AuthenTicationActivity.class,4);
                } else {
                    jumpTo(ScanQRCodeActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // applyStatusBarInset looks up a view from the layout, so it has to run after
        // setContentView.
        applyStatusBarInset();
        // Binding must come before initViews and initMap, both of which read the bound fields.
        unbinder = ButterKnife.bind(this);
        this.initViews();
        // initMap must run before startLocating, because the location callback writes to baiduMap,
        // which initMap assigns.
        initMap();
        startLocating();
        loadBanners();
        refreshAuthState();
        // Locks out the edge swipe; the drawer then opens only from the menu button and closes
        // through back or event 4104.
        dl_main_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // These six registrations are mirrored one for one in onDestroy. A new event type needs
        // both a register and an unregister call, and a case in eventCallback.
        EventBus.getInstance().register(4099, eventCallback);
        EventBus.getInstance().register(4100, eventCallback);
        EventBus.getInstance().register(4104, eventCallback);
        EventBus.getInstance().register(4105, eventCallback);
        EventBus.getInstance().register(4101,eventCallback);
        EventBus.getInstance().register(4102,eventCallback);
    }

    /**
     * Fetches nearby bikes and the user's order state for a coordinate given as strings, then
     * redraws the markers and chooses browse or ride mode from the response. Called after each
     * location fix, after each reverse-geocoded pan, from the refresh button and when
     * authentication returns OK.
     */
    private void requestNearbyBikes(String lng, String lat) {
        String userId;
        // A stored user_id of -1 is sent as "0"; any other value is sent as its decimal text.
        if (SharedPreferencesUtils.getInt("user_id") == -1) {
            userId = "0";
        } else {
            userId = SharedPreferencesUtils.getInt("user_id") + "";
        }
        BikeApi.nearbyBike(userId, lng, lat, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(RequestCall error, String msg) {
                super.onError(error, msg);
                // A failed refresh gives the button back.
                if (mMapView == null) return;
                iv_refresh_map.setClickable(true);
            }

            @Override
            public void onSuccess(ResultData data) {
                // The screen closed while the request was on its way.
                if (mMapView == null) return;
                HomeModel homeModel = new HomeModel();
                JSONObject json = data.getJsonObject();
                JSONObject jsData;
                // A missing data object becomes an empty one, so parseBikeData fills in defaults
                // and bicycleNumber below becomes an empty string instead of the parse failing.
                if (json.optJSONObject("data") == null) {
                    jsData = new JSONObject();
                } else {
                    jsData = json.optJSONObject("data");
                }
                homeModel.setData(parseBikeData(jsData));
                homeModel.setStatus(json.optInt("status"));
                homeModel.setWhetherOrder(json.optBoolean("whetherOrder"));
                JSONArray jsArray;
                // A missing list likewise becomes empty, and showBikeMarkers then clears every
                // marker without adding any.
                if (json.optJSONArray("nearbyBikeList") == null) {
                    jsArray = new JSONArray();
                } else {
                    jsArray = json.optJSONArray("nearbyBikeList");
                }
                homeModel.setNearbyBikeList(parseNearbyBikes(jsArray));
                // 刷新车辆编号
                bicycleNumber = homeModel.getData().getBicycleNumber();

                // 显示附近车辆图标
                showBikeMarkers(homeModel);

                iv_point.setVisibility(View.VISIBLE);
                // After a manual refresh the button is enabled again, hidden, and shown once more
                // 10000 ms later. The runnable checks for null because ButterKnife's unbind in
                // onDestroy clears the bound field.
                if (!iv_refresh_map.isClickable()) {
                    iv_refresh_map.setClickable(true);
                    iv_refresh_map.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (iv_refresh_map == null) return;
                            iv_refresh_map.setVisibility(View.VISIBLE);
                        }
                    }, 10000);
                }

                // With an order, status 2 switches to ride mode and starts tracking, status 3
                // restores the browse controls, and any other status changes nothing and leaves
                // is_start_cycling as it was. Without an order, the status is always stored and
                // the browse controls restored first; status 2 still enters ride mode and also
                // hides the centre pin.
                if (homeModel.isWhetherOrder()) {
                    switch (homeModel.getStatus()) {
                        case 2:
                            layout_cycling.setVisibility(View.VISIBLE);
                            tv_scan_qr_code.setVisibility(View.GONE);
                            layout_whether_authentication.setVisibility(View.GONE);
                            iv_search.setClickable(false);
                            bicycleNumber = homeModel.getData().getBicycleNumber();
                            SharedPreferencesUtils.putInt("is_start_cycling", homeModel.getStatus());
                            // prepareCyclingTracker attaches a new listener before start, so each
                            // ride fix uploads the position and refreshes the panel.
                            prepareCyclingTracker().start();
                            break;
                        case 3:
                            iv_search.setClickable(true);
                            tv_scan_qr_code.setVisibility(View.VISIBLE);
                            SharedPreferencesUtils.putInt("is_start_cycling", homeModel.getStatus());
                            break;
                    }
                } else {
                    iv_search.setClickable(true);
                    tv_scan_qr_code.setVisibility(View.VISIBLE);
                    SharedPreferencesUtils.putInt("is_start_cycling", homeModel.getStatus());
                    switch (homeModel.getStatus()) {
                        case 2:
                            iv_point.setVisibility(View.GONE);
                            layout_cycling.setVisibility(View.VISIBLE);
                            layout_whether_authentication.setVisibility(View.GONE);
                            bicycleNumber = homeModel.getData().getBicycleNumber();
                            prepareCyclingTracker().start();
                            break;
                    }
                }

            }
        });
    }

    /**
     * 显示车辆标志
     */
    private void showBikeMarkers(HomeModel homeModel) {
        // 先移除
        for (int i = 0; i < bikeMarkers.size(); i++) {
            bikeMarkers.get(i).remove();
        }
        // Emptying the list once every marker is removed keeps bikeMarkers matching what is drawn.
        bikeMarkers.clear();

        // 再添加
        if (homeModel.getNearbyBikeList().size() > 1) {
            // Each bike in the list gets one marker with the same icon at its latitude and
            // longitude. A list of one takes the branch below with the same result, and an empty
            // list leaves no bike markers.
            for (int i = 0; i < homeModel.getNearbyBikeList().size(); i++) {
                if (i == 0) {
                    addBikeMarker(new LatLng(homeModel.getNearbyBikeList().get(0).getLatitude(), homeModel.getNearbyBikeList().get(0).getLongitude()), R.mipmap.icon_bike);
                } else {
                    addBikeMarker(new LatLng(homeModel.getNearbyBikeList().get(i).getLatitude(), homeModel.getNearbyBikeList().get(i).getLongitude()), R.mipmap.icon_bike);
                }
            }
        } else if (homeModel.getNearbyBikeList().size() == 1) {
            addBikeMarker(new LatLng(homeModel.getNearbyBikeList().get(0).getLatitude(), homeModel.getNearbyBikeList().get(0).getLongitude()), R.mipmap.icon_bike);
        }
    }

    /**
     * Builds bike entries from latitude and longitude only; a missing coordinate becomes NaN
     * through optDouble. The returned list is the nearbyBikes field itself, cleared first.
     */
    private List<HomeModel.NearbyBikeListBean> parseNearbyBikes(JSONArray jsArray) {
        nearbyBikes.clear();
        for (int i = 0; i < jsArray.length(); i++) {
            JSONObject item = jsArray.optJSONObject(i);
            HomeModel.NearbyBikeListBean bike = new HomeModel.NearbyBikeListBean();
            bike.setLatitude(item.optDouble("latitude"));
            bike.setLongitude(item.optDouble("longitude"));
            nearbyBikes.add(bike);
        }
        return nearbyBikes;
    }

    /**
     * Copies six fields from the data object: absent ints become 0, absent doubles NaN, and an
     * absent bicycleNumber an empty string.
     */
    private HomeModel.DataBean parseBikeData(JSONObject jsData) {
        HomeModel.DataBean bikeData = new HomeModel.DataBean();
        bikeData.setRidingTime(jsData.optInt("ridingTime"));
        bikeData.setId(jsData.optInt("id"));
        bikeData.setCyclingDistanceLong(jsData.optDouble("cyclingDistanceLong"));
        bikeData.setPrice(jsData.optDouble("price"));
        bikeData.setConsumeCalorie(jsData.optDouble("consumeCalorie"));
        bikeData.setBicycleNumber(jsData.optString("bicycleNumber"));
        return bikeData;
    }

    /**
     * Runs only when a user_id other than -1 is stored. It caches the parsed UserInfo and fills
     * the drawer header, and because onResume calls it, the header is reloaded each time the
     * screen returns.
     */
    private void loadUserProfile() {
        int userId = SharedPreferencesUtils.getInt("user_id");
        if (userId != -1) {
            BikeApi.getUserInfo(userId, new HttpUtils.ResultCallback<ResultData>() {
                @Override
                public void onSuccess(ResultData data) {
                    JSONObject jsonObject = data.getJsonObject();
                    Gson gson = new Gson();
                    UserInfo userInfo = gson.fromJson(jsonObject.toString(), new TypeToken<UserInfo>() {
                    }.getType());
                    UserInfoCache.saveUserInfo(userInfo);
                    // Glide.with needs the main thread, but the text setters below run whether or
                    // not this check passes.
                    if (com.bumptech.glide.util.Util.isOnMainThread()) {
                        Glide.with(MainActivity.this).load(userInfo.getHeadPortraitUrl()).asBitmap().error(R.mipmap.icon_head_img_default).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(avatarImage);
                    }
                    nicknameText.setText(userInfo.getNickName());
                    phoneNumberText.setText(userInfo.getPhone());
                    // Each total is shown with two decimals, for example 3.14159 becomes "3.14";
                    // the balance gets the 元 suffix and the credit score is printed as an integer
                    // followed by 分.
                    totalDistanceText.setText(String.format(Locale.CHINA, "%.2f", userInfo.getCumuCycCount()));
                    totalCarbonText.setText(String.format(Locale.CHINA, "%.2f", userInfo.getEconomizeCarbonEmission()));
                    totalKcalText.setText(String.format(Locale.CHINA, "%.2f", userInfo.getConsumeCalorie()));
                    walletText.setText(String.format(Locale.CHINA, "%.2f元", userInfo.getBalance()));
                    letterCountText.setText(String.format(Locale.CHINA, "%d分",userInfo.getCreditScore() ));
                }
            });
        }
    }

    /**
     * Shows the advertising dialog when the server returns at least one banner; it is called once
     * from onCreate. A missing banners key parses as an empty list, so no dialog appears, and the
     * inherited destroyed flag stops a late response from showing it.
     */
    private void loadBanners() {
        BikeApi.getBanner(new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData data) {
                JSONObject jsonObject = data.getJsonObject();
                JSONArray jsonArray = new JSONArray();
                if (jsonObject.optJSONArray("banners") != null) {
                    jsonArray = jsonObject.optJSONArray("banners");
                }
                Gson gson = new Gson();
                List<Banner> banners = gson.fromJson(jsonArray.toString(), new TypeToken<List<Banner>>() {
                }.getType());
                if (banners.size() > 0 && !destroyed) {
                    // The banners are serialised back to a JSON string because that string is what
                    // the dialog's factory receives.
                    AdvertisingDialog.newInstance(gson.toJson(banners)).show(getSupportFragmentManager(),"AdvertisingDialog");
                }
            }
        });
    }

    /**
     * Acts only on API level 19 exactly: it makes the status and navigation bars translucent and
     * shows the placeholder view R.id.view at the status bar's height so the content starts below
     * it. The placeholder's parent must be a LinearLayout, because its layout params are cast to
     * that type.
     */
    private void applyStatusBarInset() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View statusView = findViewById(R.id.view);
            statusView.setVisibility(View.VISIBLE);
            int statusHeight = getStatusBarHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
            layoutParams.height = statusHeight;
            statusView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets the authentication banner from the two stored statuses. Pairs not matched by the
     * switches leave the text and visibility as they were; for example deposit 1 with auth 2
     * changes nothing, while deposit 2 with auth 3 hides the banner.
     */
    private void refreshAuthState() {
        switch (SharedPreferencesUtils.getInt("user_deposit_status")) {
            case -1:
                tv_authentication.setText("你还没有认证,请先认证");
                layout_whether_authentication.setVisibility(View.VISIBLE);
                tv_scan_qr_code.setVisibility(View.VISIBLE);
                break;

            case 1:
                switch (SharedPreferencesUtils.getInt("user_real_name_auth_status")) {
                    case 1:
                        tv_authentication.setText("你还没有缴纳押金");
                        break;
                }
                break;
            case 2:
                switch (SharedPreferencesUtils.getInt("user_real_name_auth_status")) {
                    case 1:
                        tv_authentication.setText("你还没有认证,请先认证");
                        break;
                    case 2:
                        tv_authentication.setText("等待认证中...");
                        break;
                    case 3:
                        layout_whether_authentication.setVisibility(View.GONE);
                        break;
                }
                break;
            case 3:
                tv_authentication.setText("你还没有认证,请先认证");
                layout_whether_authentication.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_authentication.setText("你还没有缴纳押金");
                layout_whether_authentication.setVisibility(View.VISIBLE);
                break;

        }
    }

    private void initViews() {
        // measure(0, 0) passes unspecified specs, so the pin reports its natural height before any
        // layout pass has run.
        iv_point.measure(0, 0);
        int h = iv_point.getMeasuredHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // A bottom margin of half the measured height lifts the centred pin; a 60-pixel icon gets
        // a 30-pixel margin.
        lp.bottomMargin = h / 2;
        iv_point.setLayoutParams(lp);
        // The header is inflated without a parent and added to the NavigationView only after its
        // child views are looked up and wired.
        View headerView = LayoutInflater.from(this).inflate(R.layout.navigation_header, null, false);
        bindHeaderViews(headerView);
        nv_main_navigation.addHeaderView(headerView);

        // Requests camera, phone state, both location and both storage permissions together; the
        // system result arrives in onRequestPermissionsResult.
        PermissionUtils.requestPermissions(this, new String[]{
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, "正常使用必需的权限", 24);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission's name is written as a key, with false, whatever the grant
        // results were.
        if (permissions.length > 0) {
            // 记录第一个权限已申请过
            SharedPreferencesUtils.putBoolean(permissions[0], false);
        }
    }

    /**
     * Keeps the header's text views for loadUserProfile and sends every header row's clicks to
     * onClick.
     */
    private void bindHeaderViews(View headerView) {
        avatarImage = headerView.findViewById(R.id.iv_head_img);
        nicknameText = headerView.findViewById(R.id.tv_name);
        phoneNumberText = headerView.findViewById(R.id.tv_phone_number);
        totalDistanceText = headerView.findViewById(R.id.tv_total_distance);
        totalCarbonText = headerView.findViewById(R.id.tv_total_carbon);
        totalKcalText = headerView.findViewById(R.id.tv_total_kcal);
        walletText = headerView.findViewById(R.id.tv_wallet_number);
        letterCountText = headerView.findViewById(R.id.tv_letter_number);

        RelativeLayout layoutMyWallet = headerView.findViewById(R.id.layout_my_wallet);
        RelativeLayout layoutMyMessage = headerView.findViewById(R.id.layout_my_letter);
        RelativeLayout layoutMyDistanceOfRun = headerView.findViewById(R.id.layout_my_distance_of_run);
        RelativeLayout layoutMessageCenter = headerView.findViewById(R.id.layout_message_center);
        RelativeLayout layoutInvite = headerView.findViewById(R.id.layout_invite_friends);
        RelativeLayout layoutUserGuide = headerView.findViewById(R.id.layout_user_guide);
        RelativeLayout layoutMore = headerView.findViewById(R.id.layout_more);
        RelativeLayout layoutHead = headerView.findViewById(R.id.layout_head_view);
        layoutMyWallet.setOnClickListener(this);
        layoutMyMessage.setOnClickListener(this);
        layoutMyDistanceOfRun.setOnClickListener(this);
        layoutMessageCenter.setOnClickListener(this);
        layoutInvite.setOnClickListener(this);
        layoutUserGuide.setOnClickListener(this);
        layoutMore.setOnClickListener(this);
        layoutHead.setOnClickListener(this);
    }

    /**
     * Each call sets a new callback on LocationHelper.getInstance() before starting it, which is
     * how the locate button restarts locating. Each fix updates the location dot, stores
     * lastLocation, recentres the map at zoom 18 and requests nearby bikes for the corrected
     * coordinate.
     */
    private void startLocating() {
        locationHelper = LocationHelper.getInstance();
        locationHelper.setLocationCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // mMapView is null after onDestroy, so late fixes are ignored.
                if (mMapView == null) return;
                MyLocationData locationData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(locationData);
                lastLocation = location;
                moveMapTo(new LatLng(location.getLatitude(), location.getLongitude()), 18);
                if (lastLocation != null) {
                    BDLocation correctedLocation = MapCoordinateUtils.correctCoordinate(lastLocation);
                    requestNearbyBikes("" + correctedLocation.getLongitude(), "" + correctedLocation.getLatitude());
                }
            }
        });
        locationHelper.start();
    }

    private void initMap() {
        // Hides the built-in zoom, scale and compass controls; the location layer is turned on in
        // FOLLOWING mode with the location_point icon.
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        baiduMap = mMapView.getMap();
        uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapLoadedCallback(this);
        // Registering this activity as the status listener ties each finished map move to
        // reverseGeocode and a new bike request.
        baiduMap.setOnMapStatusChangeListener(this);

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.location_point);
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, true, descriptor,
                ACCURACY_CIRCLE_FILL_COLOR, ACCURACY_CIRCLE_STROKE_COLOR));
    }

    /**
     * 移动地图到指定位置，然后放大到指定倍数
     *
     * @param latLng 目标坐标
     * @param zoom   放大倍数
     */
    private void moveMapTo(LatLng latLng, float zoom) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * 在指定位置添加车辆标记
     *
     * @param latLng 标记坐标
     * @param resId  图标资源
     */
    private void addBikeMarker(LatLng latLng, int resId) {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(resId);
        MarkerOptions options = new MarkerOptions().position(latLng).icon(descriptor)
                .animateType(MarkerOptions.MarkerAnimateType.grow);
        // Keeping the returned Marker lets showBikeMarkers remove it on the next refresh.
        bikeMarkers.add((Marker) baiduMap.addOverlay(options));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // startLocating assigns locationHelper in onCreate, so it is set by the time the activity
        // is destroyed.
        locationHelper.stop();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Setting mMapView to null is the signal the request, upload and location callbacks check
        // before touching views.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        // Going through prepareCyclingTracker makes sure cyclingTracker is assigned even when no
        // ride started, before the next line clears its listener.
        prepareCyclingTracker().stop();
        cyclingTracker.setCyclingListener(null);
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        // Each id registered in onCreate is unregistered here, so the callback stops receiving
        // events once the activity is gone.
        EventBus.getInstance().unregister(4101, eventCallback);
        EventBus.getInstance().unregister(4099, eventCallback);
        EventBus.getInstance().unregister(4100, eventCallback);
        EventBus.getInstance().unregister(4105, eventCallback);
        EventBus.getInstance().unregister(4104, eventCallback);
        EventBus.getInstance().unregister(4102, eventCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Reloads the drawer profile and the authentication banner on every return, so changes
        // made in other screens appear here.
        loadUserProfile();
        refreshAuthState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results that carry an Intent are handled. Request 1 comes from search, 3 from
        // the lock-help screen and 4 from authentication.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    // Missing extras default to 0 for either coordinate.
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);
                    moveMapTo(new LatLng(latitude, longitude), 18);
                    break;

                case 3:
                    // Leaves ride mode like event 4100 does, but without re-enabling search,
                    // resetting the panel texts or opening EndOfRideActivity.
                    SharedPreferencesUtils.putInt("is_start_cycling", 3);
                    layout_cycling.setVisibility(View.GONE);
                    tv_scan_qr_code.setVisibility(View.VISIBLE);
                    iv_point.setVisibility(View.VISIBLE);
                    prepareCyclingTracker().stop();
                    break;
                case 4:
                    refreshAuthState();
                    if (lastLocation != null) {
                        BDLocation correctedLocation = MapCoordinateUtils.correctCoordinate(lastLocation);
                        requestNearbyBikes("" + correctedLocation.getLongitude(), "" + correctedLocation.getLatitude());
                    }
                    break;
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onClick(View view) {
        // Handles the drawer header rows wired in bindHeaderViews; the ids in the ButterKnife set
        // go to onClicks instead.
        switch (view.getId()) {
            case R.id.layout_head_view:
                jumpTo(PersonalInformationActivity.class);
                break;
            case R.id.layout_my_wallet:
                jumpTo(MyWalletActivity.class);
                break;
            case R.id.layout_my_letter:
                jumpTo(MyLetterActivity.class);
                break;
            case R.id.layout_my_distance_of_run:
                jumpTo(MyTripsActivity.class);
                break;
            case R.id.layout_message_center:
                jumpTo(MessageCenterActivity.class);
                break;
            case R.id.layout_invite_friends:
                jumpTo(InviteFriendsActivity.class);
                break;
            case R.id.layout_user_guide:
                parcelableData = new Bundle();
                parcelableData.putString("url", ApiUrls.PAGE_URL_TYPE_1);
                parcelableData.putString("title", "用户指南");
                jumpTo(WebViewActivity.class, parcelableData);
                break;
            case R.id.layout_more:
                jumpTo(MoreActivity.class);
                break;
        }
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {

    }

    @Override
    public void onMapStatusChange(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Called when a map move settles; it reverse-geocodes the new map centre so bikes around
        // it are fetched.
        reverseGeocode(baiduMap.getMapStatus().target);
    }

    /**
     * Creates the GeoCoder once and keeps it until onDestroy destroys it; the result listener is
     * set again on every call.
     */
    private void reverseGeocode(LatLng ll) {
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
    }

    /**
     * 地理编码监听器
     */
    OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        /**
         * 地理编码回调
         */
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {

        }

        /**
         * 反地理编码回调
         */
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A missing result, an error or an empty address is dropped, and no bike request
            // follows.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
                    || TextUtils.isEmpty(result.getAddress())) {
                return;
            }
            // Uses the coordinate returned with the result, not the map target that was passed in.
            // lastLocation keeps it uncorrected and only the request gets the corrected copy, the
            // same way startLocating stores its fixes.
            BDLocation newLocation = new BDLocation();
            newLocation.setLatitude(result.getLocation().latitude);
            newLocation.setLongitude(result.getLocation().longitude);
            lastLocation = newLocation;
            newLocation = MapCoordinateUtils.correctCoordinate(newLocation);
            requestNearbyBikes("" + newLocation.getLongitude(), "" + newLocation.getLatitude());
        }
    };

    /**
     * Handles the six event ids registered in onCreate; the two int arguments are not read by any
     * case.
     */
    EventCallback eventCallback = new EventCallback() {
        @Override
        public void onEvent(int type, int argument1, int argument2, Object object) {
            switch (type) {
                case 4099: // 骑行模式
                    // Ride mode is entered only while the panel is hidden, so a repeated event
                    // does not restart the tracker, but search is disabled and the bike number
                    // read again each time. object must print as JSON with a bicycleNumber key; a
                    // parse failure leaves bicycleNumber unchanged.
                    if (layout_cycling.getVisibility() != View.VISIBLE) {
                        layout_cycling.setVisibility(View.VISIBLE);
                        iv_point.setVisibility(View.GONE);
                        layout_whether_authentication.setVisibility(View.GONE);
                        tv_scan_qr_code.setVisibility(View.GONE);
                        SharedPreferencesUtils.putInt("is_start_cycling", 2);
                        prepareCyclingTracker().start();
                    }
                    iv_search.setClickable(false);
                    try {
                        JSONObject jsonObject = new JSONObject(object.toString());
                        bicycleNumber = jsonObject.optString("bicycleNumber");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4100: // 非骑行模式
                    if (layout_cycling.getVisibility() == View.VISIBLE) {
                        layout_cycling.setVisibility(View.GONE);
                        tv_scan_qr_code.setVisibility(View.VISIBLE);
                        iv_point.setVisibility(View.VISIBLE);
                    }
                    // Stored as 3 and the tracker stopped even when the panel was already hidden.
                    SharedPreferencesUtils.putInt("is_start_cycling", 3);
                    prepareCyclingTracker().stop();
                    iv_search.setClickable(true);
                    // 清空UI
                    tv_cycling_time.setText("0");
                    tv_cycling_distance.setText("0");
                    tv_cycling_kcal.setText("0");
                    tv_cycling_money.setText("预计费用0元");
                    tv_bicycle_number.setText("正在用车");
                    // 跳转结束骑行界面
                    jumpTo(EndOfRideActivity.class);
                    break;
                case 4104:
                    // Only this case posts its work through runOnUiThread; it refreshes the banner
                    // and closes the drawer if it is open.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshAuthState();
                            if (dl_main_drawer.isDrawerOpen(Gravity.START)) {
                                dl_main_drawer.closeDrawer(Gravity.START);
                            }

                        }
                    });

                    break;
                case 4105:
                    try {
                        JSONObject json = new JSONObject(object.toString());
                        // A missing realNameAuthStatus stores 0; the banner is then redrawn from
                        // the new value.
                        int status = json.optInt("realNameAuthStatus");
                        SharedPreferencesUtils.putInt("user_real_name_auth_status", status);
                        refreshAuthState();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4101:

                    // Same switch into ride mode as event 4099, but no bike number is read from
                    // the event.
                    if (layout_cycling.getVisibility() != View.VISIBLE) {
                        layout_cycling.setVisibility(View.VISIBLE);
                        iv_point.setVisibility(View.GONE);
                        layout_whether_authentication.setVisibility(View.GONE);
                        tv_scan_qr_code.setVisibility(View.GONE);
                        SharedPreferencesUtils.putInt("is_start_cycling", 2);
                        prepareCyclingTracker().start();
                    }
                    iv_search.setClickable(false);
                    break;
                case 4102:
                    showAccountFrozenDialog();
                    break;
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open drawer first and consumes the key; otherwise the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && dl_main_drawer.isDrawerOpen(Gravity.START)) {
            dl_main_drawer.closeDrawer(Gravity.START);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showAccountFrozenDialog() {
        final NormalDialog dialog = new NormalDialog(this);
        // A one-button notice that touches outside it cannot dismiss; its button calls
        // ViewInjector.finishAll() and then dismisses the dialog.
        dialog.content("亲爱的用户你账号已暂被平台冻结！")
                .title("提示").titleLineHeight(48.0f).style(NormalDialog.STYLE_TWO).titleTextColor(getResources().getColor(R.color.text_color)).titleTextSize(16.0f)
                .btnNum(1)
                .btnText(new String[]{getResources().getString(R.string.confirm)})
                .btnTextColor(new int[]{getResources().getColor(R.color.orange_c6)})
                .showAnim(null)
                .dismissAnim(null).show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(new OnBtnClickL[]{
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {

                        ViewInjector.finishAll();
                        dialog.dismiss();
                    }
                }
        });
    }

    private void uploadBicyclePosition(Double longitude, Double latitude) {
        // Sends the current ride position and fills the ride panel from the reply; the tracker
        // listener calls it for every fix.
        BikeApi.uploadBicyclePosition(SharedPreferencesUtils.getInt("user_id"), longitude, latitude, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData data) {
                if (mMapView == null) return;
                JSONObject jsonObject = data.getJsonObject();
                UpLoadBicycleModel upLoadBicycleModel = new UpLoadBicycleModel();
                upLoadBicycleModel.setBicycleNumber(jsonObject.optString("bicycleNumber"));
                upLoadBicycleModel.setConsumeCalorie(jsonObject.optDouble("consumeCalorie"));
                upLoadBicycleModel.setCyclingDistanceLong(jsonObject.optLong("cyclingDistanceLong"));
                upLoadBicycleModel.setId(jsonObject.optInt("id"));
                // price is read as an int and shown with %d, so 3 appears as 预计费用3元; the distance
                // is read as a long.
                upLoadBicycleModel.setPrice(jsonObject.optInt("price"));
                upLoadBicycleModel.setRidingTime(jsonObject.optInt("ridingTime"));
                // Keeps bicycleNumber current for the lock-help and customer-service buttons
                // during a ride.
                bicycleNumber = jsonObject.optString("bicycleNumber");

                tv_cycling_time.setText(upLoadBicycleModel.getRidingTime() + "");
                tv_cycling_distance.setText(upLoadBicycleModel.getCyclingDistanceLong() + "");
                tv_cycling_kcal.setText(upLoadBicycleModel.getConsumeCalorie() + "");
                tv_cycling_money.setText(String.format(Locale.CHINA, "预计费用%d元", upLoadBicycleModel.getPrice()));
                tv_bicycle_number.setText("正在用车 " + upLoadBicycleModel.getBicycleNumber());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Starts nothing itself. It fetches the tracker instance, replaces its listener
     * and returns it, and callers then choose start() or stop(). Each ride fix recentres the map
     * at zoom 18 and uploads the position, whose response refreshes the ride panel.
     */
    private CyclingTracker prepareCyclingTracker() {
        cyclingTracker = CyclingTracker.getInstance();
        cyclingTracker.setCyclingListener(new CyclingTracker.CyclingListener() {
            @Override
            public void onLocationChanged(BDLocation location) {
                // Same guard as in the location callback: a fix that arrives after onDestroy
                // neither draws nor uploads.
                if (mMapView == null) return;
                MyLocationData locationData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(locationData);
                moveMapTo(new LatLng(location.getLatitude(), location.getLongitude()), 18);
                // Longitude goes first, matching uploadBicyclePosition's parameter order.
                uploadBicyclePosition(location.getLongitude(), location.getLatitude());
            }
        });
        return cyclingTracker;
    }
}
