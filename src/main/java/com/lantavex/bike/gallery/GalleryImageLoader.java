/*
 * Lets the GalleryFinal picker draw images through Glide. displayImage loads a local file path
 * into the picker's view at the requested size, and clearMemoryCache empties Glide's memory cache.
 */
package com.lantavex.bike.gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

/**
 * Loads the photo picker's thumbnails and previews with Glide. The photos are local files, so
 * nothing is written to the disk cache.
 */
public class GalleryImageLoader implements ImageLoader {

    /**
     * Taken from the last displayImage call, because clearMemoryCache gets no context of its own.
     */
    private Context context;

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        // Kept as the application context, so holding it does not keep the picker activity.
        context = activity.getApplicationContext();
        // Glide.with(activity) ties the request to that activity's lifecycle. The same
        // defaultDrawable shows while loading and on failure, and override decodes at width by
        // height instead of the photo's full size.
        Glide.with(activity)
                .load(new File(path))
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Before any image is shown there is no context, so there is nothing to clear.
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }
}
