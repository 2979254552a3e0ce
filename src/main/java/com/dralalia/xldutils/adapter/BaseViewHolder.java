package com.dralalia.xldutils.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.b.a.e;
import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.dralalia.xldutils.R;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private View view;
    private Context context;

    public BaseViewHolder(View itemView, Context context) {
        super(itemView);
        this.view = itemView;
        this.context = context;
        initImageLoader();
    }

    private void initImageLoader() {
        c_2 options = new c_2.a_2()
                .b(R.mipmap.default_error)
                .c(R.mipmap.default_error)
                .d(R.mipmap.default_error)
                .b(true)
                .d(true)
                .a(e.EXACTLY_STRETCHED)
                .a(Bitmap.Config.RGB_565)
                .d();
        e_2 cofig = new e_2.a_2(context).
                a(options)
                .c();

        d_2.a().a(cofig);
    }

    public <T extends View> T findView(int id) {
        SparseArray<View> views = (SparseArray<View>) view.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            view.setTag(views);
        }

        View child = views.get(id);
        if (child == null) {
            child = view.findViewById(id);
            views.put(id, child);
        }

        return (T) child;
    }

    public void setText2(int viewId, CharSequence text) {
        View view = findView(viewId);
        if (view instanceof TextView) {
            ((TextView) findView(viewId)).setText(text);
        }
    }

    public void setImageUrl(int viewId, CharSequence url) {
        View view = findView(viewId);
        if (view instanceof ImageView) {
            d_2.a().a("" + url, (ImageView) findView(viewId));
        }
    }

    public void setImageLevel2(int viewId, int level) {
        View view = findView(viewId);
        if (view instanceof ImageView) {
            ((ImageView) findView(viewId)).setImageLevel(level);
        }
    }

    public void setOnClickListener2(int viewId, View.OnClickListener onClickListener) {
        View view = findView(viewId);
        view.setOnClickListener(onClickListener);
    }

    public void setChecked2(int viewId, boolean checked) {
        CheckBox view = (CheckBox) findView(viewId);
        view.setChecked(checked);
    }

    public void setVisibility2(int viewId, int visibility) {
        View view = findView(viewId);
        view.setVisibility(visibility);
    }
}
