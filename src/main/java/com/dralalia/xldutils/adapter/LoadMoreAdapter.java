/*
 * Contract for a paging list adapter: it accepts a footer view and counts its data rows apart from
 * any extra rows.
 */
package com.dralalia.xldutils.adapter;

import android.view.View;

/**
 * A list adapter that pages: it shows a "load more" footer and tells how many data rows it holds.
 */
public interface LoadMoreAdapter {

    void setFooterView(View footer);

    /**
     * @return data rows only, without header or footer rows
     */
    int getDataCount();
}
