/*
 * Backs a ListView or GridView with the caller's list and one row layout. getView inflates a row
 * only when none is recycled and stores a ViewFinder in its tag once. It then hands the position,
 * the item and that finder to bindData.
 */
package com.dralalia.xldutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dralalia.xldutils.view.helper.ViewFinder;

import java.util.List;

/**
 * ListView/GridView adapter over the caller's list with one row layout; each row keeps a
 * ViewFinder in its tag.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    private final int layoutResId;

    public BaseListAdapter(Context context, List<T> items, int layoutResId) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
    }

    /**
     * Fills one row.
     */
    protected abstract void bindData(int position, T item, ViewFinder finder);

    @Override
    public int getCount() {
        // Reads the caller's list live, so its edits show after notifyDataSetChanged.
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            convertView.setTag(new ViewFinder(convertView));
        }
        // Recycled rows keep whatever the last bind set, so bindData must set every view it ever
        // changes.
        bindData(position, getItem(position), (ViewFinder) convertView.getTag());
        return convertView;
    }
}
