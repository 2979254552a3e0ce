/*
 * Lists the user's credit records of state 2 page by page, with pull-to-refresh, paging on
 * reaching the bottom, single-row selection, and an appeal button for the selected row.
 * loadRecords sends the current pageNumber. Page 1 replaces records and later pages append. An
 * empty or failed later page steps pageNumber back, so the next scroll asks for that page again.
 * records is shared with the adapter, and an adapter observer swaps between the empty view and the
 * list whenever the data set changes.
 */
package com.lantavex.bike.menu.activity;

import net.RequestCall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.adapter.FooterAdapter;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.DensityUtil;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.menu.adapter.NegativeRecordAdapter;
import com.lantavex.bike.menu.model.HistoryLetter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NegativeRecordActivity extends TitleBarActivity {

    private static final int REQUEST_CODE_APPEAL = 11;

    private NegativeRecordAdapter adapter;

    private Unbinder unbinder;

    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.emptyView)
    RelativeLayout emptyView;

    @BindView(R.id.tv_empty_data)
    TextView tv_empty_data;

    @BindView(R.id.bt_appeal)
    Button bt_appeal;

    /**
     * Footer row shown while a further page loads. It is created only when the adapter is a
     * FooterAdapter and stays null otherwise.
     */
    private TextView loadMoreView;

    private RecyclerView.AdapterDataObserver emptyObserver;

    /**
     * True from a scroll-triggered page request until that request's onFinish, and it blocks a
     * second page request meanwhile. Refresh and empty-view taps do not set it.
     */
    private boolean loading;

    /**
     * 1-based page to request next. It is stepped back when a later page comes back empty or fails.
     */
    private int pageNumber = 1;
    /**
     * Last visible adapter position, refreshed on each scroll-state change and compared with the
     * item count to detect the bottom.
     */
    private int lastVisiblePosition = 0;
    /**
     * Backing list handed to the adapter by reference; loadRecords changes it in place and then
     * notifies the adapter.
     */
    private List<HistoryLetter> records = new ArrayList<>();


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_negative_record;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {

        setTitle("负面记录");

        unbinder = ButterKnife.bind(this);

        initRecyclerView();

        // Sets the initial hint and icon; loadRecords replaces the hint text once a reply or error
        // arrives.
        showEmptyView("暂无负面记录", R.mipmap.empty_negative_record);

        // State 2 is the only value this screen passes to creditRecord.
        loadRecords(2);

    }

    private void initRecyclerView() {

        // 固定高度
        mRecyclerView.setHasFixedSize(true);

        HorizontalDividerItemDecoration line = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.dividing_line_color)
                .size(1)
                .build();
        mRecyclerView.addItemDecoration(line);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // scrollListener is a field initializer, so it is already set when this runs.
        mRecyclerView.addOnScrollListener(scrollListener);

        // Refresh restarts at page 1, so the reply clears records instead of appending to them.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                pageNumber = 1;
                loadRecords(2);
            }
        });

        // 设置适配器
        adapter = new NegativeRecordAdapter(records, this);

        if (adapter != null) {

            RecyclerView.Adapter baseAdapter = adapter;

            // Paging by scroll and the footer view both depend on the adapter being a
            // FooterAdapter; the null checks on loadMoreView cover the other case.
            if (baseAdapter instanceof FooterAdapter) {
                loadMoreView = new TextView(this);
                loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                loadMoreView.setBackgroundColor(Color.WHITE);
                loadMoreView.setText("载入更多...");
                loadMoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                loadMoreView.setTextColor(getResources().getColor(R.color.textColor));
                loadMoreView.setGravity(Gravity.CENTER);
                loadMoreView.setPadding(0, DensityUtil.dpToPx(this, 16f), 0, DensityUtil.dpToPx(this, 16f));
                ((FooterAdapter) baseAdapter).setFooterView(loadMoreView);
            }

            mRecyclerView.setAdapter(baseAdapter);
            // From here on, every notifyDataSetChanged re-evaluates whether the empty view or the
            // list is shown.
            observeEmptyState(baseAdapter);

            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    pageNumber = 1;
                    loadRecords(2);
                }
            });
        }

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // Stores the tapped row as the one bt_appeal will use, then redraws every row.
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * Sets the empty-view hint and places the icon above the text as the top compound drawable.
     */
    protected void showEmptyView(String tip, @DrawableRes int iconResId) {

        tv_empty_data.setText(tip);

        tv_empty_data.setCompoundDrawablesWithIntrinsicBounds(null,
                activity.getResources().getDrawable(iconResId),
                null,
                null);

    }


    /**
     * Requests the page at pageNumber for the given state. Each callback returns early once
     * mSwipeRefreshLayout is null, because unbind in onDestroy clears it and the views must not be
     * touched after that.
     */
    private void loadRecords(int state) {

        int userId = SharedPreferencesUtils.getInt("user_id");

        showLoading();

        BikeApi.creditRecord(userId, state, pageNumber, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData data) {
                if (mSwipeRefreshLayout == null) return; // the screen is gone

                JSONObject jsonObject = data.getJsonObject();

                // A missing creditRecords array is treated as an empty page.
                JSONArray array = jsonObject.optJSONArray("creditRecords") == null ? new JSONArray() : jsonObject.optJSONArray("creditRecords");

                Gson gson = new Gson();
                List<HistoryLetter> items = gson.fromJson(array.toString(), new TypeToken<List<HistoryLetter>>() {}.getType());

                if (items != null) {
                    // On an empty reply for a later page, the code shows a no-more hint, steps
                    // pageNumber back and leaves records untouched. Example: with pages 1 to 3
                    // loaded and page 4 empty, pageNumber goes from 4 to 3, and the next bottom
                    // scroll asks for 4 again. On page 1 it falls through, so records is cleared
                    // and the observer shows the empty view.
                    if (items.size() <= 0) {
                        if (pageNumber != 1) {
                            tv_empty_data.setText("没有更多了");
                            --pageNumber;
                            return;
                        } else {
                            tv_empty_data.setText("暂无记录");
                        }
                    }

                    // Page 1 replaces the list and clears the selection, since an old index would
                    // point into new data.
                    if (pageNumber == 1) {
                        records.clear();
                        adapter.selectedPosition = -1;
                    }
                    records.addAll(items);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mSwipeRefreshLayout == null) return; // the screen is gone
                // Runs after success or error. It stops the refresh spinner, clears loading so a
                // later bottom scroll can page again, and hides the footer.
                setLoading(false);
                dismissLoadingDialog();
            }

            @Override
            public void onError(RequestCall call, String errMsg) {
                super.onError(call, errMsg);
                if (mSwipeRefreshLayout == null) return; // the screen is gone
                tv_empty_data.setText("获取数据出错");
                // Undoes the increment made by the scroll listener so the same page is retried;
                // page 1 stays at 1.
                if (pageNumber != 1) {
                    --pageNumber;
                }
            }
        });

    }

    @OnClick({R.id.bt_appeal})
    void onClick(View view) {

        switch (view.getId()) {

            case R.id.bt_appeal:

                // -1 means no row is selected, which is the value every page-1 load sets.
                if (adapter.selectedPosition == -1) {
                    ToastUtils.with(NegativeRecordActivity.this)
                            .show("请选择您要申诉的记录");
                    return;
                }

                Bundle b = new Bundle();
                // selectedPosition indexes records directly, so the list and the adapter must stay
                // in step for the right bicId to reach AppealActivity.
                b.putInt("bicId", records.get(adapter.selectedPosition).getBicId());
                jumpToForResult(AppealActivity.class, b, REQUEST_CODE_APPEAL);

                break;

        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.Adapter listAdapter = recyclerView.getAdapter();
            updateLastVisiblePosition();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The bottom is reached when the last visible position is the final adapter item;
                // with a footer, that item is the footer row. No new request is made while
                // refreshing or already loading.
                if (listAdapter != null && (lastVisiblePosition + 1 == listAdapter.getItemCount()) &&
                        !mSwipeRefreshLayout.isRefreshing() && !loading) {
                    //  recyclerView 滚到到底，加载更多数据
                    if (listAdapter instanceof FooterAdapter) {
                        if (loadMoreView != null) {
                            loadMoreView.setText("载入更多...");
                            loadMoreView.setVisibility(View.VISIBLE);
                        }
                        loading = true;
                        // pageNumber advances before the request; the empty and error paths in
                        // loadRecords step it back.
                        ++pageNumber;
                        loadRecords(2);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only a LinearLayoutManager is read; with any other manager, lastVisiblePosition keeps its
     * previous value.
     */
    private void updateLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
    }

    private void observeEmptyState(RecyclerView.Adapter recyclerAdapter) {
        // 观察 空布局 显示状态
        emptyObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                RecyclerView.Adapter listAdapter = mRecyclerView.getAdapter();
                if (listAdapter != null) {
                    int itemCount = listAdapter.getItemCount();
                    if (listAdapter instanceof FooterAdapter) {
                        // For a FooterAdapter, the count used is getDataItemCount instead of the
                        // full item count.
                        itemCount = ((FooterAdapter) listAdapter).getDataItemCount();
                    }
                    if (itemCount <= 0) {
                        if (shouldShowEmptyView()) {
                            //  隐藏下拉刷新视图
                            emptyView.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            // 显示列表内容
                            emptyView.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // 显示列表内容
                        emptyView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        recyclerAdapter.registerAdapterDataObserver(emptyObserver);
    }


    /**
     * Hook for subclasses. Here it always returns true, so an empty list always shows the empty
     * view and hides the refresh layout.
     */
    protected boolean shouldShowEmptyView() {
        return true;
    }

    /**
     * loadMoreView is hidden whatever the argument; only the scroll listener shows it again.
     */
    protected void setLoading(boolean loading) {
        mSwipeRefreshLayout.setRefreshing(loading);
        this.loading = loading;
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind sets the bound fields to null, which the pending request callbacks check to stop
        // touching views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
