/*
 * Binds notices to rows: the title goes into the content view, the creation date into the time
 * view, and the image URL loads through Glide.
 */
package com.lantavex.bike.menu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dralalia.xldutils.adapter.FooterAdapter;
import com.dralalia.xldutils.adapter.BaseViewHolder;
import com.lantavex.bike.R;
import com.lantavex.bike.menu.model.Notice;

import java.util.List;

public class NoticeAdapter extends FooterAdapter<Notice> {

    public NoticeAdapter(List<Notice> items, Context context) {
        super(items, R.layout.item_notice_list, context);
    }

    @Override
    public void bindData(int position, Notice item, BaseViewHolder holder) {
        holder.setText(R.id.tv_content, item.getTitle());
        holder.setText(R.id.tv_time, item.getCreateDate());
        ImageView image = holder.findView(R.id.image);
        // context is inherited from the base adapter. asBitmap() decodes the image as a still
        // bitmap, and default_plat shows while loading and whenever the URL fails.
        com.bumptech.glide.Glide.with(context).load(item.getImgUrl())
                .asBitmap()
                .placeholder(R.mipmap.default_plat)
                .error(R.mipmap.default_plat)
                .into(image);
    }
}
