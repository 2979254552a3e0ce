/*
 * Fragment base for a vertical list with pull-to-refresh, load-more and an empty state. On view
 * creation it looks up the list, the refresh layout and the empty view in a fixed layout, and sets
 * a linear layout manager. It installs the subclass adapter and adds a text footer when that
 * adapter is a FooterAdapter. An adapter observer switches between the list and the empty view by
 * data count. A scroll listener requests more items when scrolling stops at the last row, guarded
 * by a loading flag that subclasses clear with setLoading(false).
 */
package com.dralalia.xldutils.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.DrawableRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.adapter.FooterAdapter;
import com.dralalia.xldutils.utils.DensityUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public abstract class RecyclerViewFragment extends LazyFragment {
    /**
     * Values for setDividerDecoration: 0 selects a divider inset 16 dp on both sides, 1 a
     * full-width one.
     */
    protected int marginDecorationType = 0;
    protected int plainDecorationType = 1;
    protected RecyclerView recyclerView;
    /**
     * Adapter position of the last visible row, updated on each scroll-state change.
     */
    private int lastVisiblePosition = 0;
    /**
     * True from the start of a pull-to-refresh or load-more until the subclass calls
     * setLoading(false). While it is true, load-more is not requested again.
     */
    private boolean loading = false;
    /**
     * Holds the observer registered on the adapter in registerDataObserver.
     */
    RecyclerView.AdapterDataObserver dataObserver;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.ItemDecoration itemDecoration;
    private TextView footerView;
    private RelativeLayout emptyView;
    private TextView emptyText;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_vertical_linear_recyclerview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) viewFinder.findView(R.id.mRecyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) viewFinder.findView(R.id.mSwipeRefreshLayout);
        emptyView = (RelativeLayout) viewFinder.findView(R.id.emptyView);
        emptyText = (TextView) viewFinder.findView(R.id.tv_empty_data);

        recyclerView.setHasFixedSize(true);

        // Built here, with height 1 and insets on both sides, but not attached.
        // setItemDecoration(null) attaches it.
        itemDecoration = new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.dividing_line_color)
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin)
                .size(1)
                .build();

        recyclerView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        recyclerView.addOnScrollListener(scrollListener);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks loading before handing off to the subclass, which shows the spinner, hides
                // the footer and blocks load-more until setLoading(false).
                setLoading(true);
                RecyclerViewFragment.this.onRefresh();
            }
        });

        // createAdapter is called once for this null check and again for the adapter that is
        // installed. A null result stops setup here, leaving no adapter, observer or empty-view
        // click handler.
        if (createAdapter() == null) return;
        RecyclerView.Adapter targetAdapter = createAdapter();

        if (targetAdapter instanceof FooterAdapter) {
            // Footer below the list rows for load-more status, with 16 dp padding above and below.
            // setLoading hides it; a new load-more or setFooterText shows it.
            footerView = new TextView(context);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footerView.setBackgroundColor(Color.WHITE);
            footerView.setText("");
            footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            footerView.setTextColor(getResources().getColor(R.color.textColor));
            footerView.setGravity(Gravity.CENTER);
            footerView.setPadding(0, DensityUtil.dpToPx(context, 16.0F), 0, DensityUtil.dpToPx(getActivity(), 16.0F));
            ((FooterAdapter) targetAdapter).setFooterView(footerView);
        }

        recyclerView.setAdapter(targetAdapter);
        registerDataObserver(targetAdapter);
        // Tapping the empty state calls the subclass refresh directly, without setLoading, so no
        // spinner appears and the loading flag is unchanged.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });

    }

    private void registerDataObserver(RecyclerView.Adapter targetAdapter) {

        // On a full data change, counts the data rows (getDataItemCount for a FooterAdapter). The
        // empty view replaces the refresh layout only when that count is zero and
        // shouldShowEmptyView returns true. Only onChanged is overridden, so range notifications
        // such as notifyItemInserted do not switch the views.
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                RecyclerView.Adapter target = recyclerView.getAdapter();
                if (target != null) {
                    int itemCount = target.getItemCount();
                    if (target instanceof FooterAdapter) {
                        itemCount = ((FooterAdapter) target).getDataItemCount();
                    }
                    if (itemCount <= 0) {
                        if (shouldShowEmptyView()) {
                            emptyView.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyView.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        };
        targetAdapter.registerAdapterDataObserver(dataObserver);
    }

    /**
     * Sets the empty message and places icon above it. Needs onViewCreated to have run, and icon
     * must name a drawable resource.
     */
    protected void showEmptyState(String emptyTips, @DrawableRes int icon) {
        emptyText.setText(emptyTips);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(icon), null, null);
    }

    /**
     * Returning false keeps the list visible even with no data.
     */
    protected boolean shouldShowEmptyView() {
        return true;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            updateLastVisiblePosition();

            // Load-more fires only when scrolling has stopped, the last visible position is the
            // adapter's last item, and no refresh or load is running. Example: if getItemCount
            // returns 21, the request fires once position 20 is visible. Adapters that are not a
            // FooterAdapter never trigger onLoadMore.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && lastVisiblePosition + 1 ==
                    adapter.getItemCount() && !swipeRefreshLayout.isRefreshing() && !loading) {
                if (adapter instanceof FooterAdapter) {
                    if (footerView != null) {
                        // Blank while loading; setFooterText supplies any status text.
                        footerView.setText("");
                        footerView.setVisibility(View.VISIBLE);
                    }
                    loading = true;
                    onLoadMore();
                }
            }
        }
    };


    private void updateLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // With any other layout manager the previous position is kept.
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
    }


    /**
     * Sets the refresh spinner and the load-more guard together, and hides the footer in both
     * cases. Calling it with false when a refresh or load ends is what allows load-more again.
     */
    protected void setLoading(boolean loading) {
        swipeRefreshLayout.setRefreshing(loading);
        this.loading = loading;
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the footer if it is hidden. Does nothing when the adapter is not a FooterAdapter,
     * because no footer exists then.
     */
    protected void setFooterText(CharSequence text) {
        if (footerView != null) {
            footerView.setText(text);
            if (footerView.getVisibility() != View.VISIBLE) {
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With null, re-attaches the current decoration, removing it first so it is never added twice.
     * Otherwise the current decoration is replaced by the given one. recyclerView must already be
     * set by onViewCreated.
     */
    protected void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (itemDecoration == null) {
            recyclerView.removeItemDecoration(this.itemDecoration);
            recyclerView.addItemDecoration(this.itemDecoration);
        } else {
            if (this.itemDecoration != null) {
                recyclerView.removeItemDecoration(this.itemDecoration);
            }
            this.itemDecoration = itemDecoration;
            recyclerView.addItemDecoration(this.itemDecoration);
        }
    }

    /**
     * 设置Item的分割线
     */
    protected void setDividerDecoration(int decorationType, int dividerHeightInDp) {
        // Any other decorationType value changes nothing. dividerHeightInDp is passed to size as
        // is.
        if (decorationType == marginDecorationType) {
            setItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                    .margin(DensityUtil.dpToPx(context, 16.0F))
                    .size(dividerHeightInDp)
                    .color(getResources().getColor(R.color.dividing_line_color))
                    .build());
        } else if (decorationType == plainDecorationType) {
            setItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                    .size(dividerHeightInDp)
                    .color(getResources().getColor(R.color.dividing_line_color))
                    .build());
        }
    }

    /**
     * 创建列表适配器
     */
    protected abstract RecyclerView.Adapter createAdapter();

    /**
     * 下拉刷新
     */
    protected abstract void onRefresh();

    /**
     * 加载更多
     */
    protected abstract void onLoadMore();

}
