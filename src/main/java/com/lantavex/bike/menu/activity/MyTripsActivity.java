/*
 * Lists the user's trips in a paged recycler view. Each request fetches one page for the stored
 * user id and merges it into a list the adapter renders. The first page loads on setup and on
 * refresh. Loading more advances the page number and rolls it back on an empty or failed reply.
 * When opened with isCustomer, the list gets a header row, and tapping a trip opens the
 * trip-problem screen with the whole trip; otherwise a tap opens the trip detail screen with the
 * trip's id.
 */
package com.lantavex.bike.menu.activity;

import net.RequestCall;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralalia.xldutils.activitys.RecyclerActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.home.activity.TripProblemActivity;
import com.lantavex.bike.menu.adapter.TripsAdapter;
import com.lantavex.bike.menu.model.TripsModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTripsActivity extends RecyclerActivity {

    private TripsAdapter adapter;
    /**
     * The adapter renders this same list, so changes here appear after notifyDataSetChanged.
     */
    private List<TripsModel> trips = new ArrayList<>();
    private int page = 1;
    private Unbinder unbinder;
    private boolean isCustomer;

    @Override
    protected RecyclerView.Adapter provideAdapter() {
        adapter = new TripsAdapter(trips, this);
        // Read while the adapter is built, because the click handler and the header decision below
        // both depend on it.
        isCustomer = getIntent().getBooleanExtra("isCustomer", false);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (isCustomer) {
                    Bundle bundle = new Bundle();
                    // Subtracting one skips the header row added for customers, so tapping
                    // position 1 opens trips.get(0).
                    bundle.putSerializable("data", trips.get(position - 1));
                    jumpTo(TripProblemActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    // Without a header, the adapter position is the list index.
                    bundle.putInt("orderId", trips.get(position).getId());
                    jumpTo(MyTripDetailActivity.class, bundle);
                }
            }
        });
        if (isCustomer) {
            addTripHeader();
        }
        return adapter;
    }

    @Override
    protected void loadData() {
        // A refresh restarts from page 1, so the reply replaces the list instead of appending to
        // it.
        page = 1;
        loadTrips();
    }

    @Override
    protected void loadMoreData() {
        // The page is advanced before the request. If that page comes back empty or fails, it is
        // rolled back: if page 3 is empty, page returns to 2 and the next load asks for 3 again.
        page++;
        loadTrips();
    }

    @Override
    protected void initContentViews() {
        super.initContentViews();
        setTitle("我的行程");
        unbinder = ButterKnife.bind(this);
        addDividerDecoration(plainDividerType, 1);
        setEmptyTip("暂无骑行记录", R.mipmap.empty_bicycle_history);
        // Initial fetch; page starts at 1, so this loads the first page.
        loadTrips();
    }

    /**
     * 添加行程列表头部视图
     */
    private void addTripHeader() {
        adapter.addHeaderView(View.inflate(this, R.layout.header_trip, null));
    }

    /**
     * 获取行程列表
     */
    private void loadTrips() {
        final int userId = SharedPreferencesUtils.getInt("user_id");
        showLoading();
        BikeApi.myTrip(userId, page, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(final ResultData resultData) {
                JSONObject jsonObject = resultData.getJsonObject();
                // A missing "orders" array is treated as empty, so Gson returns an empty list and
                // the empty-page rules below apply.
                final JSONArray array = jsonObject.optJSONArray("orders") == null ? new JSONArray() : jsonObject.optJSONArray("orders");
                Gson gson = new Gson();
                List<TripsModel> tripsModels = gson.fromJson(array.toString(), new TypeToken<List<TripsModel>>() {
                }.getType());
                if (tripsModels != null) {
                    // An empty first page shows "暂无行程" and still falls through to clear trips, so
                    // a refresh that finds nothing empties the shown list.
                    if (tripsModels.size() <= 0) {
                        // An empty later page shows "没有更多了", steps page back and leaves the
                        // current list unchanged.
                        if (page != 1) {
                            setLoadMoreText("没有更多了");
                            page--;
                            return;
                        } else
                            setLoadMoreText("暂无行程");
                    }
                    // Page 1 replaces the list and later pages append to it. For example, 10 trips
                    // on page 1 plus 10 on page 2 give 20 rows.
                    if (page == 1)
                        trips.clear();
                    trips.addAll(tripsModels);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                // Called when the request ends; it stops the refresh spinner and closes the
                // loading dialog.
                super.onFinish();
                setRefreshing(false);
                dismissLoadingDialog();
            }

            @Override
            public void onError(RequestCall call, String message) {
                super.onError(call, message);
                setLoadMoreText("获取数据出错");
                // A failed later page is stepped back so the next load-more asks for it again; a
                // failed page 1 stays at 1.
                if (page != 1)
                    page--;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
