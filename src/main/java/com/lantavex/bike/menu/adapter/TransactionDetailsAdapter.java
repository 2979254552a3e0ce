/*
 * Binds transaction records to rows. It shows the title, the date and the pay type as returned,
 * and the amount formatted with a yuan suffix.
 */
package com.lantavex.bike.menu.adapter;

import android.content.Context;

import com.dralalia.xldutils.adapter.FooterAdapter;
import com.dralalia.xldutils.adapter.BaseViewHolder;
import com.lantavex.bike.R;
import com.lantavex.bike.menu.model.TransactionDetailsModel;

import java.util.List;
import java.util.Locale;

public class TransactionDetailsAdapter extends FooterAdapter<TransactionDetailsModel> {


    public TransactionDetailsAdapter(List<TransactionDetailsModel> items, Context context) {
        super(items, R.layout.item_transaction_details, context);
    }

    @Override
    public void bindData(int position, TransactionDetailsModel item, BaseViewHolder holder) {
        holder.setText(R.id.tv_name, item.getTitle());
        // Rounds to two decimals; for example, money 12.5 gives "12.50元". %.2f throws
        // IllegalFormatConversionException unless getMoney() yields a floating-point or BigDecimal
        // value.
        holder.setText(R.id.tv_money_number, String.format(Locale.CHINA, "%.2f元", item.getMoney()));
        holder.setText(R.id.tv_data, item.getDate());
        holder.setText(R.id.tv_type, item.getPayType());
    }
}
