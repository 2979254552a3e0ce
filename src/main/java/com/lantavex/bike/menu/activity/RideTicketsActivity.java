/*
 * Lists the user's ride tickets page by page in a RecyclerActivity, backed by one list that the
 * adapter shares. Each load reads user_id from SharedPreferences and asks BikeApi.myRideTicket for
 * pageIndex. On success it replaces the list for page 1 or appends to it for later pages.
 * pageIndex is shared state: loadData resets it to 1, loadMoreData advances it, and the callback
 * steps it back whenever a later page is empty or fails.
 */
package com.lantavex.bike.menu.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.RequestCall;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralalia.xldutils.activitys.RecyclerActivity;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.menu.adapter.RideTicketsAdapter;
import com.lantavex.bike.menu.model.RideTicketsModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe: 我的骑行劵
 */
public class RideTicketsActivity extends RecyclerActivity {

    /**
     * The same list instance is given to the adapter, so it is changed in place and
     * notifyDataSetChanged follows each change.
     */
    private List<RideTicketsModel> tickets = new ArrayList<>();
    private RideTicketsAdapter     adapter;
    /**
     * 1-based page number of the request in flight or of the last page loaded.
     */
    private int                    pageIndex = 1;
    private Unbinder unbinder;

    @Override
    protected void initContentViews() {
        super.initContentViews();
        setTitle("我的骑行劵");
        unbinder = ButterKnife.bind(this);
        setEmptyTip("暂无骑行券", R.mipmap.empty_voucher);
        loadTickets();
    }

    @Override
    protected RecyclerView.Adapter provideAdapter() {
        adapter = new RideTicketsAdapter(tickets, this);
        return adapter;
    }

    @Override
    protected void loadData() {
        pageIndex = 1;
        loadTickets();
    }

    @Override
    protected void loadMoreData() {
        // The page number is raised before the request and lowered again if that page comes back
        // empty or fails.
        pageIndex++;
        loadTickets();
    }

    private void loadTickets() {
        final int userId = SharedPreferencesUtils.getInt("user_id");
        showLoading();
        BikeApi.myRideTicket(userId, pageIndex, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData resultData) {
                JSONObject jsonObject = resultData.getJsonObject();
                // A missing rideTickets array is read as empty, so the empty-page branch below
                // handles it.
                JSONArray  array      = jsonObject.optJSONArray("rideTickets") == null ? new JSONArray() : jsonObject.optJSONArray("rideTickets");
                List<RideTicketsModel> rideTickets = new Gson().fromJson(array.toString(), new TypeToken<List<RideTicketsModel>>() {}.getType());
                if (rideTickets != null) {
                    if (rideTickets.size() <= 0) {
                        // Example: if page 3 returns nothing, pageIndex drops back to 2 and the
                        // list keeps its first two pages; the next load-more asks for page 3
                        // again.
                        if (pageIndex != 1) {
                            setLoadMoreText("没有更多了");
                            pageIndex--;
                            return;
                        }
                        setLoadMoreText("暂无优惠券");
                    }
                    // On page 1 the list is cleared first, so a reload with no tickets leaves it
                    // empty next to the empty-state load-more text.
                    if (pageIndex == 1) {
                        tickets.clear();
                    }
                    tickets.addAll(rideTickets);
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the refresh indicator and the loading dialog even when onSuccess returned
                // early.
                setRefreshing(false);
                dismissLoadingDialog();
            }
            @Override
            public void onError(RequestCall call, String msg) {
                super.onError(call, msg);
                // The list is left as it was; a later page is asked for again next time.
                setLoadMoreText("获取数据出错");
                if (pageIndex != 1) {
                    pageIndex--;
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }
}
