/*
 * RecyclerView adapter that inflates one item layout per holder and binds rows through the
 * abstract bindData. onBindViewHolder delegates to bindItem with equal adapter and data positions;
 * subclasses with extra rows call bindItem with an offset data position. Every bound row gets a
 * click listener that forwards to the single OnItemClickListener, if one is set.
 */
package com.dralalia.xldutils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over the caller's list (kept, not copied), one item layout, row clicks.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    protected List<T> items;
    private final int layoutResId;
    /**
     * Null means clicks are ignored. It is read at click time, so setting it after binding still
     * works.
     */
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(List<T> items, int layoutResId, Context context) {
        this.items = items;
        this.layoutResId = layoutResId;
        this.context = context;
    }

    /**
     * Fills one row; position is the index in the list.
     */
    public abstract void bindData(int position, T item, BaseViewHolder holder);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false), context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, position, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Binds the data row at dataPosition shown at adapter position; a click reports the adapter position.
     */
    protected void bindItem(final BaseViewHolder holder, int position, int dataPosition) {
        bindData(dataPosition, items.get(dataPosition), holder);
        // Set on every bind, replacing the listener a recycled view had before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Read at click time, so the position reflects moves since binding; it can be
                    // RecyclerView.NO_POSITION during layout changes.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
