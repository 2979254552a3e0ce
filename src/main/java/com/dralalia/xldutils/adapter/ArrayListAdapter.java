/*
 * BaseRecyclerAdapter for callers who edit the shared list themselves and then call
 * notifyDataChanged.
 */
package com.dralalia.xldutils.adapter;

import android.content.Context;

import java.util.List;

/**
 * RecyclerView adapter over a list that the caller changes in place.
 */
public abstract class ArrayListAdapter<T> extends BaseRecyclerAdapter<T> {

    public ArrayListAdapter(List<T> items, int layoutResId, Context context) {
        super(items, layoutResId, context);
    }

    /**
     * Redraws after the list was changed.
     */
    public void notifyDataChanged() {
        // Rebinds every row, since no changed positions are known.
        notifyDataSetChanged();
    }
}
