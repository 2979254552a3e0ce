/*
 * Binds each Message to a list row by copying its title, content and creation date as text into
 * three views, with no formatting or null checks.
 */
package com.lantavex.bike.menu.adapter;

import android.content.Context;

import com.dralalia.xldutils.adapter.FooterAdapter;
import com.dralalia.xldutils.adapter.BaseViewHolder;
import com.lantavex.bike.R;
import com.lantavex.bike.menu.model.Message;

import java.util.List;

public class MessageAdapter extends FooterAdapter<Message> {

    public MessageAdapter(List<Message> items, Context context) {
        super(items, R.layout.item_message_list, context);
    }

    @Override
    public void bindData(int position, Message item, BaseViewHolder holder) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_content, item.getContent());
        // The date is shown exactly as the model returns it, so any formatting must happen before
        // it reaches the adapter.
        holder.setText(R.id.tv_time, item.getCreateDate());
    }
}
