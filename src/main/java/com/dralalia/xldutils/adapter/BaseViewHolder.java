/*
 * RecyclerView holder that caches child lookups on its item view and offers setters that bind
 * text, images, image levels, click listeners, checked state and visibility by view id. Image
 * loading goes through the Universal Image Loader singleton, and every constructor call configures
 * it with one placeholder and RGB_565 display options.
 */
package com.dralalia.xldutils.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralalia.xldutils.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private View view;
    private Context context;

    public BaseViewHolder(View itemView, Context context) {
        super(itemView);
        this.view = itemView;
        this.context = context;
        // Runs for each holder created, so the global ImageLoader configuration is rebuilt per
        // holder from the context passed in.
        initImageLoader();
    }

    private void initImageLoader() {
        // One placeholder image stands for loading, empty URI and failure; RGB_565 stores two
        // bytes per pixel, half of ARGB_8888, and EXACTLY_STRETCHED scales the bitmap to the
        // target size.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_error)
                .showImageForEmptyUri(R.mipmap.default_error)
                .showImageOnFail(R.mipmap.default_error)
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).
                defaultDisplayImageOptions(options)
                .build();

        ImageLoader.getInstance().init(config);
    }

    public <T extends View> T findView(int id) {
        // The cache lives in the item view's tag, so the tag belongs to this class; anything else
        // stored there would fail this cast.
        SparseArray<View> views = (SparseArray<View>) view.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            view.setTag(views);
        }

        View child = views.get(id);
        // An id not found under the item view is stored as null, so later calls search the
        // hierarchy again.
        if (child == null) {
            child = view.findViewById(id);
            views.put(id, child);
        }

        return (T) child;
    }

    public void setText(int viewId, CharSequence text) {
        View view = findView(viewId);
        // A view that is not a TextView is left unchanged.
        if (view instanceof TextView) {
            ((TextView) findView(viewId)).setText(text);
        }
    }

    public void setImageUrl(int viewId, CharSequence url) {
        View view = findView(viewId);
        if (view instanceof ImageView) {
            // Concatenating with "" turns the CharSequence into the String that displayImage
            // takes.
            ImageLoader.getInstance().displayImage("" + url, (ImageView) findView(viewId));
        }
    }

    public void setImageLevel(int viewId, int level) {
        View view = findView(viewId);
        if (view instanceof ImageView) {
            ((ImageView) findView(viewId)).setImageLevel(level);
        }
    }

    public void setOnClickListener(int viewId, View.OnClickListener onClickListener) {
        findView(viewId).setOnClickListener(onClickListener);
    }

    public void setChecked(int viewId, boolean checked) {
        // Unlike setText and the image setters, this assumes the view is a CheckBox and casts
        // without checking.
        CheckBox view = findView(viewId);
        view.setChecked(checked);
    }

    public void setVisibility(int viewId, int visibility) {
        findView(viewId).setVisibility(visibility);
    }
}
