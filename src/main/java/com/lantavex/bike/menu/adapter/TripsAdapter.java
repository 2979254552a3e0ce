/*
 * Binds trip records to rows, using fixed Chinese labels for the creation date, bike number,
 * riding minutes and cost.
 */
package com.lantavex.bike.menu.adapter;

import android.content.Context;

import com.dralalia.xldutils.adapter.FooterAdapter;
import com.dralalia.xldutils.adapter.BaseViewHolder;
import com.lantavex.bike.R;
import com.lantavex.bike.menu.model.TripsModel;

import java.util.List;
import java.util.Locale;

public class TripsAdapter extends FooterAdapter<TripsModel> {


    public TripsAdapter(List<TripsModel> items, Context context) {
        super(items, R.layout.item_trips, context);
    }

    @Override
    public void bindData(int position, TripsModel item, BaseViewHolder holder) {

        holder.setText(R.id.tv_time, item.getCreateDate());
        holder.setText(R.id.tv_bicycle_number, String.format(Locale.CHINA, "自行车编号：%s", item.getBicycleNumber()));
        // %s formats any type, so ridingTime 12 gives "骑行时间：12分钟", and a null shows as "null".
        holder.setText(R.id.tv_cycling_time, String.format(Locale.CHINA, "骑行时间：%s分钟", item.getRidingTime()));
        // Rounds half up to two decimals; for example, 3.456 gives "骑行花费：3.46元". The value must be
        // floating-point or BigDecimal, or format throws.
        holder.setText(R.id.tv_cycling_money, String.format(Locale.CHINA, "骑行花费：%.2f元", item.getCyclingCostLong()));

    }
}
