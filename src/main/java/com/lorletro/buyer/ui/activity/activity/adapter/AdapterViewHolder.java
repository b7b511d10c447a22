/*
 * Wraps one inflated list row so an adapter can reuse it. The constructor inflates the layout and
 * stores the holder as the row view's tag. get() reads that tag back off a recycled view, so the
 * same holder and its cached child views serve the row again. setText returns the holder, so
 * callers can fill several fields in one expression.
 */
package com.lorletro.buyer.ui.activity.activity.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdapterViewHolder {

    private final SparseArray<View> viewCache;
    private final Context context;

    private View itemView;

    private int position;
    Object data;

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout params; the tag set
     * here is what get() reads back on reuse.
     */
    protected AdapterViewHolder(final Context context, final ViewGroup parent,
                                int layoutId, int position) {
        this.context = context;
        this.position = position;
        this.viewCache = new SparseArray<>();
        LayoutInflater inflater = LayoutInflater.from(context);
        this.itemView = inflater.inflate(layoutId, parent, false);
        this.itemView.setTag(this);
    }

    /**
     * A recycled itemView must carry a holder tag set by the constructor. On reuse only the
     * position is refreshed and layoutId is ignored, so one view type must not mix row layouts.
     */
    static AdapterViewHolder get(final Context context, View itemView,
                                 ViewGroup parent, int layoutId, int position) {
        AdapterViewHolder holder;
        if (itemView == null) {
            holder = new AdapterViewHolder(context, parent, layoutId, position);
        } else {
            holder = (AdapterViewHolder) itemView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public AdapterViewHolder setText(int viewId, String value) {
        TextView view = findViewById(viewId);
        view.setText(value);
        return this;
    }


    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int viewId) {
        View view = viewCache.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
