/*
 * Adapter base for lists with one row layout: it creates or reuses holders through
 * AdapterViewHolder.get with the adapter's layoutId, so a subclass only implements convert to fill
 * each row.
 */
package com.lorletro.buyer.ui.activity.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class SimpleListAdapter<T> extends BaseListAdapter<T, AdapterViewHolder> {

    public SimpleListAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }

    @Override
    protected AdapterViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return AdapterViewHolder.get(context, convertView, parent, layoutId, position);
    }
}
