/*
 * Lays out rows as headers first, then data items, then the footer when one is set.
 * getItemViewType maps positions to types. onCreateViewHolder wraps the stored header or footer
 * View, or inflates an item row. onBindViewHolder binds only item rows, shifting the position by
 * the header count.
 */
package com.dralalia.xldutils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with optional header rows before the data and one footer row (the
 * "load more" text) after it. bindData gets the index in the list; item clicks report the
 * adapter position, so with a header the first data row is position 1.
 */
public abstract class FooterAdapter<T> extends BaseRecyclerAdapter<T> implements LoadMoreAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = -1;
    /** Header i has view type TYPE_HEADER + i. */
    private static final int TYPE_HEADER = 1;

    private final List<View> headers = new ArrayList<>();
    private View footer;

    public FooterAdapter(List<T> items, int layoutResId, Context context) {
        super(items, layoutResId, context);
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    @Override
    public void setFooterView(View footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    public int getDataItemCount() {
        return items.size();
    }

    @Override
    public int getDataCount() {
        return getDataItemCount();
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 10 items and a footer give 13 rows.
        return headers.size() + items.size() + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        // With 2 headers and 10 items, positions 0-1 are headers, 2-11 are items and 12 is the
        // footer; without a footer the count never reaches 12.
        if (position >= headers.size() + items.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(footer, context);
        }
        if (viewType >= TYPE_HEADER) {
            return new BaseViewHolder(headers.get(viewType - TYPE_HEADER), context);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            // Position 2 with two headers binds item 0. Header and footer Views are shown as
            // given, without binding.
            bindItem(holder, position, position - headers.size());
        }
    }
}
