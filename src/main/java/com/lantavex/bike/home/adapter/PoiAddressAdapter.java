/*
 * Lists places, filling each row's two text views with the name and the address of the PoiAddress
 * at that position. The base class inflates each row from the layout id passed to its constructor.
 */
package com.lantavex.bike.home.adapter;

import android.content.Context;

import com.dralalia.xldutils.adapter.BaseListAdapter;
import com.dralalia.xldutils.view.helper.ViewFinder;
import com.lantavex.bike.R;
import com.lantavex.bike.home.model.PoiAddress;

import java.util.List;

public class PoiAddressAdapter extends BaseListAdapter<PoiAddress> {

    public PoiAddressAdapter(Context context, List<PoiAddress> list) {
        super(context, list, R.layout.item_location_adaptive);
    }

    @Override
    protected void bindData(int position, PoiAddress address, ViewFinder viewFinder) {
        // The first text view takes the place name and the second takes the address.
        viewFinder.setText(R.id.tv_location_1, address.getName());
        viewFinder.setText(R.id.tv_location_2, address.getAddress());
    }

}
