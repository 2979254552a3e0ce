/*
 * Binds credit-history entries like HistoryLetterAdapter does, adding a check box per row. The
 * check box is ticked only for the single row whose position equals selectedPosition.
 */
package com.lantavex.bike.menu.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dralalia.xldutils.adapter.FooterAdapter;
import com.dralalia.xldutils.adapter.BaseViewHolder;
import com.lantavex.bike.R;
import com.lantavex.bike.menu.model.HistoryLetter;

import java.util.List;
import java.util.Locale;

public class NegativeRecordAdapter extends FooterAdapter<HistoryLetter> {

    /**
     * -1 means no row is selected. The field is public, and the check boxes change only when rows
     * are bound again after it is set.
     */
    public int selectedPosition = -1;

    public NegativeRecordAdapter(List<HistoryLetter> items, Context context) {
        super(items, R.layout.item_negative_record, context);
    }

    @Override
    public void bindData(int position, HistoryLetter item, BaseViewHolder holder) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_date, item.getCreateDate());
        TextView tv_score = holder.findView(R.id.tv_score);
        // Types other than 1 and 2 write nothing into tv_score; for example, type 2 with credit 3
        // shows "信用分-3".
        switch (item.getType()) {
            case 1:
                tv_score.setText(String.format(Locale.CHINA, "信用分+%d", item.getCredit()));
                break;
            case 2:
                tv_score.setText(String.format(Locale.CHINA, "信用分-%d", item.getCredit()));
                break;
        }

        CheckBox checkBox = holder.findView(R.id.checkbox);
        // Each bind sets the box either way, so a recycled row never keeps a tick from its
        // previous position.
        if (selectedPosition == position) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }
}
