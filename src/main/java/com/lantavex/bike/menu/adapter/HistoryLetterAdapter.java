/*
 * Binds credit-history entries to list rows. It copies the title and date, and writes a signed
 * credit change whose sign comes from the entry type.
 */
package com.lantavex.bike.menu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dralalia.xldutils.adapter.FooterAdapter;
import com.dralalia.xldutils.adapter.BaseViewHolder;
import com.lantavex.bike.R;
import com.lantavex.bike.menu.model.HistoryLetter;

import java.util.List;
import java.util.Locale;

public class HistoryLetterAdapter extends FooterAdapter<HistoryLetter> {

    public HistoryLetterAdapter(List<HistoryLetter> items, Context context) {
        super(items, R.layout.item_history_letter, context);
    }

    @Override
    public void bindData(int position, HistoryLetter item, BaseViewHolder holder) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_date, item.getCreateDate());
        TextView tv_score = holder.findView(R.id.tv_score);
        // Type 1 shows a gain and type 2 a loss; for example, credit 5 gives "信用分+5" or "信用分-5".
        // Any other type leaves tv_score untouched, so a reused row keeps its previous item's
        // text.
        switch (item.getType()) {
            case 1:
                tv_score.setText(String.format(Locale.CHINA, "信用分+%d", item.getCredit()));
                break;
            case 2:
                tv_score.setText(String.format(Locale.CHINA, "信用分-%d", item.getCredit()));
                break;
        }
    }
}
