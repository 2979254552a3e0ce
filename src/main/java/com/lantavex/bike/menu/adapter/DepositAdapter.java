package com.lantavex.bike.menu.adapter;

import android.content.Context;

import com.dralalia.xldutils.adapter.BaseListAdapter;
import com.dralalia.xldutils.view.helper.ViewFinder;
import com.lantavex.bike.R;
import com.lantavex.bike.menu.model.SingleSelectionModel;

import java.util.List;

public class DepositAdapter extends BaseListAdapter<SingleSelectionModel> {

    private Context context;
    private List<SingleSelectionModel> items;

    public DepositAdapter(Context context, List<SingleSelectionModel> items) {
        super(context, items, R.layout.item_deposit);
        this.items = items;
        this.context = context;
    }

    @Override
    protected void bindData(int position, SingleSelectionModel item, ViewFinder viewFinder) {

        // Shows the amount with a yuan suffix, for example amount 99 gives "99 元". Concatenation
        // turns a null into the text "null".
        viewFinder.setText(R.id.tv_money_number, item.getAmount() + " 元");

    }


}
