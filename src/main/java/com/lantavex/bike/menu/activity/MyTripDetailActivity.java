/*
 * Shows one finished ride. A server request keyed by the order id returns trip details. These fill
 * in the rider's avatar, name, distance, bike number, time, carbon figure and calories, and plot
 * the recorded positions on a Baidu map as start and end markers plus a polyline. initContentViews
 * binds the views and configures the map before starting the request, so baiduMap exists when the
 * reply draws on it. The activity also registers as a route-plan listener, but only driving
 * results are handled, by drawing the first returned route line. MapView lifecycle calls are
 * forwarded from onResume, onPause and onDestroy.
 */
package com.lantavex.bike.menu.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.dialog.ShareDialog;
import com.lantavex.bike.menu.model.MyTripDetail;
import com.lantavex.bike.overlay.DrivingRouteOverlay;
import com.lantavex.bike.overlay.RouteOverlay;
import com.lantavex.bike.overlay.RouteOverlayListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

//我的行程详情
public class MyTripDetailActivity extends TitleBarActivity implements OnGetRoutePlanResultListener {

    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.iv_head_img)
    CircularImageView ivHeadImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_displacement)
    TextView tvDisplacement;
    @BindView(R.id.tv_calories)
    TextView tvCalories;
    @BindView(R.id.tv_km)
    TextView tv_km;

    /**
     * Read from the launching intent; -1 means no id was passed, and then no detail request is
     * sent.
     */
    private int orderId;//订单编号
    private Unbinder unbinder;
    private MyTripDetail tripDetail;

    //百度地图
    private BaiduMap baiduMap;
    private UiSettings uiSettings;

    private PlanNode startNode, endNode;
    private RoutePlanSearch routePlanSearch = null;
    /**
     * Holds the overlay built from the latest driving route result.
     */
    private RouteOverlayListener routeOverlayListener = null;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_trip_detail;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        unbinder = ButterKnife.bind(this);
        setTitle("行程详情");
        // The share link embeds the stored user id and orderId. It is built at click time, so it
        // uses the id read below even though this listener is set first.
        setRightButton("分享", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int userId = SharedPreferencesUtils.getInt("user_id");
                new ShareDialog(MyTripDetailActivity.this,
                        MyTripDetailActivity.this, "http://share.example/bike/resource/share/cycling.html?userId=" + userId + "&orderId=" + orderId).show();
            }
        });
        // Must be read before loadTripDetail, which sends this id and skips the request when it is
        // -1.
        orderId = getIntent().getIntExtra("orderId", -1);
        // Map setup comes before the request, so baiduMap is ready when the reply adds markers and
        // lines.
        initMap();
        loadTripDetail();
        // 初始化搜索模块，注册事件监听
        routePlanSearch = RoutePlanSearch.newInstance();
        // Search results come back through this activity's onGet...RouteResult methods.
        routePlanSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * Configures the map: zoom/scale controls and compass are hidden, while pan,
     * rotate and zoom gestures stay enabled.
     */
    private void initMap() {
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        baiduMap = mMapView.getMap();
        uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        //设置显示普通地图模式
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);
    }

    private void loadTripDetail() {
        final int userId = SharedPreferencesUtils.getInt("user_id");
        // With no order id, the screen keeps its layout defaults and an empty map.
        if (orderId != -1) {
            BikeApi.itineraryDetails(userId, orderId, new HttpUtils.ResultCallback<ResultData>() {
                @Override
                public void onSuccess(final ResultData resultData) {
                    // mMapView is nulled both by the binding's unbind and later in onDestroy, so
                    // either one makes a late reply stop here.
                    if (mMapView == null) return; // the screen is gone
                    JSONObject jsonObject = resultData.getJsonObject();
                    Gson gson = new Gson();
                    // The reply object is turned back into a string and parsed by Gson into
                    // MyTripDetail, so the JSON keys must match the model's field names.
                    tripDetail = gson.fromJson(jsonObject.toString(), new TypeToken<MyTripDetail>() {
                    }.getType());
                    if (tripDetail != null) {
                        showTripDetail();
                    }
                }
            });
        }
    }

    private void showTripDetail() {
        // Glide loads the avatar as a bitmap and shows the default head image both while loading
        // and when loading fails.
        Glide.with(this)
                .load(tripDetail.getHeadPortraitUrl())
                .asBitmap()
                .placeholder(R.mipmap.icon_head_img_default)
                .error(R.mipmap.icon_head_img_default)
                .into(ivHeadImg);
        tvName.setText(tripDetail.getNickName());
        // A distance of 1000 or more is divided by 1000 and labelled km; a shorter one is shown as
        // is and labelled m, both with two decimals.
        if (tripDetail.getCyclingDistanceLong() >= 1000) {
            tvDistance.setText(String.format(Locale.CHINA, "%.2f", (tripDetail.getCyclingDistanceLong() / 1000)));
            tv_km.setText("骑行距离(km)");
        } else {
            tvDistance.setText(String.format(Locale.CHINA, "%.2f", tripDetail.getCyclingDistanceLong()));
            tv_km.setText("骑行距离(m)");
        }

        tvNumber.setText(String.format(Locale.CHINA, "自行车编号：%s", tripDetail.getBicycleNumber()));
        tvTime.setText(String.format(Locale.CHINA, "%.2f", tripDetail.getRidingTime()));
        tvDisplacement.setText(String.format(Locale.CHINA, "%.2f", tripDetail.getEconomizeCarbonEmission()));
        tvCalories.setText(String.format(Locale.CHINA, "%.2f", tripDetail.getConsumeCalorie()));
        // An empty position list skips drawing, leaving the map at its default view.
        List<MyTripDetail.BicyclePositionsBean> bicyclePositions = tripDetail.getBicyclePositions();
        if (bicyclePositions.size() > 0) {
            drawRoute(bicyclePositions);
        }
    }

    /**
     * Walks the positions in order, collecting LatLng points. The first point gets a start marker,
     * and the camera zooms to it at level 15; the last gets an end marker. With a single position,
     * only the start marker appears, because index 0 is checked first. The polyline is added only
     * for more than two positions, so a two-point ride shows just its two markers.
     */
    private void drawRoute(List<MyTripDetail.BicyclePositionsBean> positionsBeanList) {
        List<LatLng> latLngList = new ArrayList<>();
        for (int i = 0; i < positionsBeanList.size(); i++) {
            MyTripDetail.BicyclePositionsBean bicyclePositionsBean = positionsBeanList.get(i);
            latLngList.add(new LatLng(bicyclePositionsBean.getLatitude(), bicyclePositionsBean.getLongitude()));
            if (i == 0) {
                addMarker(new LatLng(bicyclePositionsBean.getLatitude(), bicyclePositionsBean.getLongitude()), R.mipmap.trip_startpoint);
                zoomTo(new LatLng(bicyclePositionsBean.getLatitude(), bicyclePositionsBean.getLongitude()), 15f);
            } else if (i == (positionsBeanList.size() - 1)) {
                addMarker(new LatLng(bicyclePositionsBean.getLatitude(), bicyclePositionsBean.getLongitude()), R.mipmap.trip_endpoint);
            }
        }
        if (positionsBeanList.size() > 2) {
            OverlayOptions overlayOptions = new PolylineOptions().points(latLngList).width(10)
                    .color(Color.parseColor("#3F51B5"));
            baiduMap.addOverlay(overlayOptions);
        }
    }

    /**
     * 添加位置标记
     */
    private void addMarker(LatLng latLng, int res) {
        //构建Marker图标
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(res);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    /**
     * 将地图移动到指定位置并缩放
     */
    private void zoomTo(LatLng latLng, float zoom) {
        // Animates the camera to the point at the given zoom level instead of jumping there.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mMapView != null) {
            //在activity执行onDestroy时必须调用mMapView.onDestroy()
            mMapView.onDestroy();
            mMapView = null;
        }
        if (routePlanSearch != null) {
            // Releases the route search created in initContentViews.
            routePlanSearch.destroy();
        }
    }

    /**
     * Only driving results are handled; the other route callbacks are left empty.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result or any error code shows a "no result" toast and stops here.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.with(this).show("抱歉，未找到结果");
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Both branches draw only the first route line. The overlay becomes the map's
            // marker-click listener, receives that line, is added to the map and zooms so the
            // whole route fits. When three lines come back, the second and third are not shown.
            if (result.getRouteLines().size() > 1) {
                RouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
                baiduMap.setOnMarkerClickListener(overlay);
                routeOverlayListener = overlay;
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            } else if (result.getRouteLines().size() == 1) {
                RouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
                routeOverlayListener = overlay;
                baiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            } else {
                // Reached when the result holds no route lines; this case is only logged.
                Log.d("route result", "结果数<0");
            }
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }
}
