/*
 * Ties a list of SystemMessageModel items to the item_system_message row layout.
 */
package com.lantavex.bike.menu.adapter;

import android.content.Context;

import com.dralalia.xldutils.adapter.BaseListAdapter;
import com.dralalia.xldutils.view.helper.ViewFinder;
import com.lantavex.bike.R;
import com.lantavex.bike.menu.model.SystemMessageModel;

import java.util.List;

public class SystemMessageAdapter extends BaseListAdapter<SystemMessageModel> {


    public SystemMessageAdapter(Context context, List<SystemMessageModel> items) {
        super(context, items, R.layout.item_system_message);
    }

    /**
     * Nothing is bound per item, so every row shows the inflated layout unchanged.
     */
    @Override
    protected void bindData(int position, SystemMessageModel item, ViewFinder viewFinder) {
    }
}
