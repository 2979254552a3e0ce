/*
 * Backs a ViewPager with one inflated page per item. instantiateItem inflates the layout, binds it
 * through a new ViewFinder and adds it to the container; destroyItem removes it again. The page
 * view itself is the key object that isViewFromObject matches.
 */
package com.dralalia.xldutils.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralalia.xldutils.view.helper.ViewFinder;

import java.util.List;

/**
 * ViewPager adapter over the caller's list (kept, so later additions show after
 * notifyDataSetChanged), one page layout.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    protected Context context;
    protected List<T> items;
    private final int layoutResId;

    public BasePagerAdapter(Context context, List<T> items, int layoutResId) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
    }

    /**
     * Fills one page.
     */
    protected abstract void bindView(int position, T item, ViewFinder viewFinder);

    /**
     * getItemPosition keeps PagerAdapter's default, so notifyDataSetChanged adds pages for new
     * items but does not rebind pages already created.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // There is no recycling: each call inflates and binds a fresh view.
        View view = LayoutInflater.from(context).inflate(layoutResId, container, false);
        bindView(position, items.get(position), new ViewFinder(view));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
