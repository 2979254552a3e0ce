/*
 * Shows feedback photos in a grid, where one special entry stands for an add-photo tile. Binding
 * picks either the tile image with no delete button, or the photo's path loaded through Glide with
 * a delete button. Each delete click edits the shared photo list directly and then asks the
 * adapter to refresh. The add tile is kept in the list while the list holds fewer than five real
 * photos.
 */
package com.lantavex.bike.menu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.dralalia.xldutils.adapter.ArrayListAdapter;
import com.dralalia.xldutils.adapter.BaseViewHolder;
import com.dralalia.xldutils.view.RoundAngleImageView;
import com.lantavex.bike.R;

import java.util.ArrayList;

/**
 * Feedback photo grid. An entry whose getPhotoPath() equals "default" is the add-photo tile, not a real
 * picture.
 */
public class FeedbackPhotoAdapter extends ArrayListAdapter<PhotoInfo> {

    private Context context;
    /**
     * Replaced in the constructor by the caller's list, so the initial empty list is discarded.
     * The delete handler below removes entries from this reference.
     */
    private ArrayList<PhotoInfo> photos = new ArrayList<>();

    public FeedbackPhotoAdapter(ArrayList<PhotoInfo> items, Context context) {
        super(items, R.layout.item_feedback_photo, context);
        this.context = context;
        this.photos = items;
    }

    @Override
    public void bindData(final int position, final PhotoInfo item, BaseViewHolder holder) {

        // TextUtils.equals accepts null, so an entry with a null path counts as a real photo and
        // takes the else branch.
        if (TextUtils.equals("default", item.getPhotoPath())) {
            holder.setVisibility(R.id.iv_delete, View.GONE);
            com.bumptech.glide.Glide.with(context).load(R.mipmap.icon_photo_add).centerCrop().into((RoundAngleImageView) holder.findView(R.id.iv_head_img));
            // Sets the tile as the background as well as loading it into the image view, so the
            // add icon appears even before Glide finishes.
            holder.findView(R.id.iv_head_img).setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_photo_add));
        } else {
            holder.setVisibility(R.id.iv_delete, View.VISIBLE);
            // The default head image is shown while loading and whenever the path cannot be
            // loaded.
            com.bumptech.glide.Glide.with(context).load(item.getPhotoPath()).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).centerCrop().into((RoundAngleImageView) holder.findView(R.id.iv_head_img));
        }

        // The listener captures the position from the moment the row was bound, and a click
        // removes that index.
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A full list has no "add" placeholder, so put it back before removing
                if (photos.size() == 5 && !TextUtils.equals("default", photos.get(4).getPhotoPath())) {
                    // Example: with five real photos, deleting index 2 first appends the tile
                    // (size 6), then removes index 2, leaving four photos followed by the tile.
                    // With fewer than five entries, the tile is assumed to be there already.
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPhotoPath("default");
                    photos.add(photoInfo);
                }
                photos.remove(position);
                notifyDataChanged();
            }
        });
    }
}
