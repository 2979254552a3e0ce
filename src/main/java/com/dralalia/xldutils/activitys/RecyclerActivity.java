/*
 * Builds a swipe-to-refresh vertical list screen on top of the title-bar layout: initContentViews
 * wires the refresh layout, list, empty view and scroll listener, then attaches the adapter from
 * provideAdapter. Subclasses supply loadData for pull-to-refresh and empty-view taps, and
 * loadMoreData for when the list comes to rest on its last row and the adapter is a
 * LoadMoreAdapter. The loading flag is shared by the scroll listener and setRefreshing and blocks
 * a second load-more, so subclasses call setRefreshing(false) after each load. A data observer
 * swaps the list for the empty view whenever the adapter reports no data.
 */
package com.dralalia.xldutils.activitys;

import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.adapter.LoadMoreAdapter;
import com.dralalia.xldutils.utils.DensityUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * RecyclerView.Adapter 显示页
 */

public abstract class RecyclerActivity extends TitleBarActivity {
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    private TextView loadMoreView;
    /**
     * Refreshed on every scroll-state change; with 20 rows, a value of 19 means the last row is on
     * screen.
     */
    private int lastVisiblePosition = 0;
    /**
     * Set by the scroll listener or by setRefreshing(true), and cleared only through
     * setRefreshing(false).
     */
    private boolean loading = false;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            updateLastVisiblePosition();
            // Fires only when scrolling stops with the final position visible (e.g.
            // lastVisiblePosition 19 and 20 items), no pull refresh is showing, no load is
            // pending, and the adapter can hold a footer.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && (lastVisiblePosition + 1) == (adapter.getItemCount())
                    && !refreshLayout.isRefreshing() && !loading && (adapter instanceof LoadMoreAdapter)) {
                //judge whether need load more
                //show load more
                if (loadMoreView != null) {
                    loadMoreView.setText("载入更多...");
                    loadMoreView.setVisibility(View.VISIBLE);
                }
                // Set before loadMoreData, so a later idle event cannot request the same page
                // again while it is loading.
                loading = true;
                loadMoreData();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_recycler_view;
    }

    @Override
    protected void initContentViews() {
        refreshLayout = findView(R.id.mSwipeRefreshLayout);
        recyclerView = findView(R.id.mRecyclerView);
        // These two fields are declared further down; they are assigned here so the data observer
        // and setEmptyTip can use them.
        emptyView = findView(R.id.emptyView);
        emptyTextView = findView(R.id.tv_empty_data);
        recyclerView.setHasFixedSize(true);
        // The default divider is only built here, not attached; setItemDecoration(null) attaches
        // it.
        itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.dividing_line_color)
                .size(1)
                .build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(scrollListener);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setRefreshing(true) also sets loading, so load-more cannot start while a refresh
                // runs.
                setRefreshing(true);
                loadData();
            }
        });
        // With no adapter nothing below runs: there is no footer and no observer, and taps on the
        // empty view do nothing.
        if (provideAdapter() != null) {
            RecyclerView.Adapter adapter = provideAdapter();
            if (adapter instanceof LoadMoreAdapter) {
                // The footer exists only for a LoadMoreAdapter; otherwise loadMoreView stays null,
                // and every footer method checks for that.
                loadMoreView = new TextView(this);
                loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                loadMoreView.setBackgroundColor(Color.WHITE);
                loadMoreView.setText("载入更多...");
                loadMoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                loadMoreView.setTextColor(getResources().getColor(R.color.textColor));
                loadMoreView.setGravity(Gravity.CENTER);
                loadMoreView.setPadding(0, DensityUtil.dpToPx(this, 16), 0, DensityUtil.dpToPx(this, 16));
                ((LoadMoreAdapter) adapter).setFooterView(loadMoreView);
            }
            recyclerView.setAdapter(adapter);
            // The observer reads recyclerView.getAdapter() rather than this local, so it must be
            // registered after setAdapter.
            registerDataObserver(adapter);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    private void registerDataObserver(RecyclerView.Adapter adapter) {
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                RecyclerView.Adapter attached = recyclerView.getAdapter();
                if (attached != null) {
                    // For a LoadMoreAdapter the adapter's own data count replaces its total row
                    // count, so only data decides whether the list counts as empty.
                    int totalSize = attached.getItemCount();
                    if (attached instanceof LoadMoreAdapter) {
                        totalSize = ((LoadMoreAdapter) attached).getDataCount();
                    }
                    // With no data, shouldShowEmptyView decides between the empty view and an
                    // empty list.
                    if (totalSize <= 0) {
                        if (shouldShowEmptyView()) {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // Only onChanged is overridden, so the empty check runs after whole-dataset notifications
        // but not after item-range notifications.
        adapter.registerAdapterDataObserver(dataObserver);
    }

    /**
     * 设置空数据提示
     */
    protected void setEmptyTip(String tip, @DrawableRes int iconId) {
        emptyTextView.setText(tip);
        // The icon is placed above the tip text.
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(iconId), null, null);
    }

    /**
     * If should show empty view default is true, but you can override it, if you had custom empty view.
     */
    protected boolean shouldShowEmptyView() {
        return true;
    }

    protected abstract RecyclerView.Adapter provideAdapter();

    protected abstract void loadData();

    protected abstract void loadMoreData();

    RecyclerView.AdapterDataObserver dataObserver;
    private RelativeLayout emptyView;
    private TextView emptyTextView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener so scroll events no longer reach this activity.
        if (recyclerView != null && scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    private void updateLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With any other layout manager, lastVisiblePosition keeps its old value.
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
    }

    /**
     * Drives the spinner and the loading flag together and always hides the footer; calling it
     * with false after any load lets the next load-more start.
     */
    protected void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
        loading = refreshing;
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the footer with the given text, e.g. an end-of-list message; does nothing unless the
     * adapter is a LoadMoreAdapter.
     */
    protected void setLoadMoreText(CharSequence text) {
        if (loadMoreView != null) {
            loadMoreView.setText(text);
            if (loadMoreView.getVisibility() != View.VISIBLE) {
                loadMoreView.setVisibility(View.VISIBLE);
            }
        }
    }

    private RecyclerView.ItemDecoration itemDecoration;

    protected void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        // Removing first keeps the default divider from being added twice.
        if (decoration == null) {
            //use the default decoration
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);
            return;
        }
        // A custom decoration replaces the current one instead of stacking with it.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = decoration;
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Codes for addDividerDecoration; any other value adds no divider.
     */
    protected int paddedDividerType = 0;
    protected int plainDividerType = 1;

    protected void addDividerDecoration(int type, int height) {
        // The padded style adds a 16dp margin, and both styles pass height to size() in pixels.
        if (type == paddedDividerType) {
            setItemDecoration(new HorizontalDividerItemDecoration.Builder(getApplicationContext())
                    .margin(DensityUtil.dpToPx(this, 16))
                    .size(height)
                    .color(getResources().getColor(R.color.dividing_line_color))
                    .build());
        } else if (type == plainDividerType) {
            setItemDecoration(new HorizontalDividerItemDecoration.Builder(getApplicationContext())
                    .size(height)
                    .color(getResources().getColor(R.color.dividing_line_color))
                    .build());
        }
    }
}
