/*
 * Lets the user pick a place and returns its coordinates and name to the caller. Places come
 * either from recently chosen addresses kept in HistoryDao or from a Baidu POI keyword search in
 * the current city. initContentViews binds views, creates the PoiSearch with this activity as its
 * result listener, starts location updates that replace city, and shows up to 10 history entries.
 * Each text change either sends a city search, whose results arrive in onGetPoiResult, or reloads
 * the history; both paths fill poiAddresses and rebuild the rows through showAddresses. Tapping a
 * row sets RESULT_OK with latitude, longitude and location extras, records the place in history if
 * its name is new, and finishes.
 */
package com.lantavex.bike.home.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import rx.functions.Action1;
import rx.Observable;
import rx.Subscriber;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.lantavex.bike.R;
import com.lantavex.bike.db.HistoryDao;
import com.lantavex.bike.home.model.PoiAddress;
import com.lantavex.bike.utils.LocationHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchActivity extends TitleBarActivity implements AdapterView.OnItemClickListener, OnGetPoiSearchResultListener {

    private Unbinder unbinder;
    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.tv_cancle)
    TextView tv_cancle;
    @BindView(R.id.tv_locationing)
    TextView tv_locationing;
    @BindView(R.id.tv_clear)
    TextView tv_clear;
    @BindView(R.id.ll_location_adaptive)
    LinearLayout ll_location_adaptive;

    private LocationHelper locationHelper;
    private HistoryDao searchHistory;

    private PoiSearch poiSearch = null;
    /**
     * Backs the rows currently shown. It is cleared and refilled for each history load or search
     * result, and this same list is what showAddresses is given.
     */
    private List<PoiAddress> poiAddresses = new ArrayList<>();
    /**
     * Default city used for searches until a location callback replaces it with the located
     * city.
     */
    private String city = "成都市";

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setNavigationBarHidden(true);
        unbinder = ButterKnife.bind(this);
        // The listener is set before startLocating and before any text change, so every
        // searchInCity call has somewhere to deliver its result.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        startLocating();
        searchHistory = new HistoryDao();
        List<PoiAddress> addresses = searchHistory.getRecentAddresses(this, 10);
        poiAddresses.addAll(addresses);
        showAddresses(poiAddresses);
        // The clear button is shown only when at least one history entry was loaded.
        tv_clear.setVisibility(poiAddresses.size() != 0 ? View.VISIBLE : View.GONE);
    }

    private void startLocating() {
        locationHelper = LocationHelper.getInstance();
        locationHelper.setLocationCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                // Only a non-null city replaces the current one, so a fix without city data keeps
                // searches in the previous city.
                if (location.getCity() != null)
                    city = location.getCity();
                // The city field is written in the callback itself, while the label update is
                // posted with runOnUiThread so it runs on the main thread; only the first POI of
                // the fix is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (location.getPoiList() != null && !location.getPoiList().isEmpty())
                            tv_locationing.setText(location.getPoiList().get(0).getName());
                    }
                });
            }
        });
        locationHelper.start();
    }

    @OnClick({R.id.tv_cancle, R.id.tv_clear})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.tv_clear:
                clearHistory();
                break;
            default:
                break;
        }
    }

    private void clearHistory() {
        // deleteAll runs on a new thread and its result is delivered on the main thread, where the
        // views may be touched.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onStart();
                boolean deleted = searchHistory.deleteAll(SearchActivity.this);
                subscriber.onNext(deleted);
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // When deleteAll returns false, the list and views are left as they were.
                        if (aBoolean) {
                            poiAddresses.clear();
                            ll_location_adaptive.removeAllViews();
                            ll_location_adaptive.setVisibility(View.GONE);
                            tv_clear.setVisibility(View.GONE);
                            et_search.requestFocus();
                        }
                    }
                });
    }

    /**
     * 显示地址列表
     */
    private void showAddresses(List<PoiAddress> list) {
        // Each call starts from an empty container, so n addresses give 2n children: each row is
        // followed by a one-pixel divider with 10-pixel side margins.
        ll_location_adaptive.removeAllViews();
        ll_location_adaptive.setVisibility(View.VISIBLE);
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(this, R.layout.item_location_adaptive, null);
            final PoiAddress address = list.get(i);
            TextView tv_location_1 = view.findViewById(R.id.tv_location_1);
            TextView tv_location_2 = view.findViewById(R.id.tv_location_2);
            tv_location_1.setText(address.getName());
            tv_location_2.setText(address.getAddress());
            // The row carries its PoiAddress as a tag, and the click handler reads it back from
            // the clicked view.
            view.setTag(address);
            ll_location_adaptive.addView(view);
            View lineView = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = 10;
            params.rightMargin = 10;
            lineView.setBackgroundColor(getResources().getColor(R.color.dividing_line_color));
            ll_location_adaptive.addView(lineView, params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PoiAddress address = (PoiAddress) view.getTag();
                    Intent intent = new Intent();
                    intent.putExtra("latitude", address.getLat());
                    intent.putExtra("longitude", address.getLng());
                    intent.putExtra("location", address.getName());
                    setResult(RESULT_OK, intent);
                    // Latitude and longitude are stored as strings built by concatenation. A place
                    // is inserted only when no history entry has the same name, so the name acts
                    // as the duplicate key.
                    if (!searchHistory.containsName(SearchActivity.this,address.getName())) {
                        searchHistory.insertAddress(SearchActivity.this, address.getName(), address.getAddress(), address.getLat() + "", address.getLng() + "");
                    }
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Releases the search instance and stops the location updates started in startLocating.
        poiSearch.destroy();
        locationHelper.stop();
    }

    @OnTextChanged(R.id.et_search)
    void onLocationTextChange() {
        // This runs on every change, including changes made in code. The text is trimmed, so
        // whitespace-only input such as "  " counts as empty and shows the history.
        String s = et_search.getText().toString().trim();
        if (!"".equals(s)) {
            // Only page 0 is requested, and the result arrives later in onGetPoiResult. The clear
            // button is hidden while search results are in view.
            poiSearch.searchInCity(new PoiCitySearchOption()
                    .city(city)
                    .keyword(s)
                    .pageNum(0));
            tv_clear.setVisibility(View.GONE);
        } else {
            // The history is rebuilt from storage rather than from old rows, since poiAddresses
            // may hold search results at this point.
            poiAddresses.clear();
            ll_location_adaptive.removeAllViews();
            List<PoiAddress> addresses = searchHistory.getRecentAddresses(this, 10);
            poiAddresses.addAll(addresses);
            showAddresses(poiAddresses);
            tv_clear.setVisibility(poiAddresses.size() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        List<PoiInfo> poiInfos = poiResult.getAllPoi();
        PoiAddress address;
        // A null POI list leaves the current rows as they are. Otherwise the rows are replaced
        // with one PoiAddress per POI, copying its name, address and coordinates.
        if (poiInfos != null) {
            poiAddresses.clear();
            for (int i = 0; i < poiInfos.size(); i++) {
                address = new PoiAddress();
                address.setName(poiInfos.get(i).name);
                address.setAddress(poiInfos.get(i).address);
                address.setLat(poiInfos.get(i).location.latitude);
                address.setLng(poiInfos.get(i).location.longitude);
                poiAddresses.add(address);
                Log.e("address", poiInfos.get(i).name);
            }
            showAddresses(poiAddresses);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        PoiAddress address = poiAddresses.get(i);
        Intent intent = new Intent();
        intent.putExtra("latitude", address.getLat());
        intent.putExtra("longitude", address.getLng());
        intent.putExtra("location", address.getName());
        setResult(RESULT_OK, intent);
        if (!searchHistory.containsName(this,address.getName())) {
            searchHistory.insertAddress(this, address.getName(), address.getAddress(), address.getLat() + "", address.getLng() + "");
        }
        finish();
    }
}
