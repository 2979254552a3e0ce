/*
 * Ties a list of PlatformAnnouncementModel items to the item_platform_announcement row layout.
 */
package com.lantavex.bike.menu.adapter;

import android.content.Context;

import com.dralalia.xldutils.adapter.BaseListAdapter;
import com.dralalia.xldutils.view.helper.ViewFinder;
import com.lantavex.bike.R;
import com.lantavex.bike.menu.model.PlatformAnnouncementModel;

import java.util.List;

public class PlatformAnnouncementAdapter extends BaseListAdapter<PlatformAnnouncementModel> {


    public PlatformAnnouncementAdapter(Context context, List<PlatformAnnouncementModel> items) {
        super(context, items, R.layout.item_platform_announcement);
    }

    /**
     * No views are touched per item, so every row shows the layout exactly as inflated, whatever
     * its model holds.
     */
    @Override
    protected void bindData(int position, PlatformAnnouncementModel item, ViewFinder viewFinder) {
    }

}
