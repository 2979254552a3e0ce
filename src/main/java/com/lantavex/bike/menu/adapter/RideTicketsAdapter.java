/*
 * Binds ride vouchers to card rows. Each row gets a title, a two-decimal price and an expiry line,
 * and its status string picks between two colour and icon schemes. The choice rests only on
 * whether status is empty, not on its value.
 */
package com.lantavex.bike.menu.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralalia.xldutils.adapter.FooterAdapter;
import com.dralalia.xldutils.adapter.BaseViewHolder;
import com.lantavex.bike.R;
import com.lantavex.bike.menu.model.RideTicketsModel;

import java.util.List;
import java.util.Locale;

public class RideTicketsAdapter extends FooterAdapter<RideTicketsModel> {

    public RideTicketsAdapter(List<RideTicketsModel> items, Context context) {
        super(items, R.layout.item_ride_tickets, context);
    }

    @Override
    public void bindData(int position, RideTicketsModel item, BaseViewHolder holder) {
        holder.setText(R.id.tv_name, item.getTitle());
        // Rounds to two decimals; for example, price 1.5 gives "1.50" and 2.345 gives "2.35".
        // Locale.CHINA keeps the dot as the decimal mark.
        holder.setText(R.id.tv_price, String.format(Locale.CHINA, "%.2f", item.getPrice()));
        // %s prints the expiry as returned, so a null date appears as the text "null".
        holder.setText(R.id.tv_time, String.format(Locale.CHINA, "有效期至：%s", item.getEffectiveDate()));

        CardView card_layout = holder.findView(R.id.card_layout);
        TextView tv_circle = holder.findView(R.id.tv_circle);
        TextView ttv_name = holder.findView(R.id.ttv_name);
        ImageView iv_state = holder.findView(R.id.iv_state);

        String status = item.getStatus();

        // Null and "" both count as empty. Any non-empty value, even "0", takes the second branch.
        if (TextUtils.isEmpty(status)) {
            //表示 未使用
            card_layout.setCardBackgroundColor(context.getResources().getColor(R.color.orange_c6));
            tv_circle.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_vouchers_unused));
            // Both branches set all four views, so a recycled card never keeps the other state's
            // colours or the state icon.
            iv_state.setVisibility(View.GONE);
            ttv_name.setTextColor(context.getResources().getColor(R.color.orange_c6));
        } else {
            //表示 使用完的
            card_layout.setCardBackgroundColor(context.getResources().getColor(R.color.txt_color_d4));
            tv_circle.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_vouchers_used));
            iv_state.setVisibility(View.VISIBLE);
            ttv_name.setTextColor(context.getResources().getColor(R.color.txt_color_5));
        }

    }
}
