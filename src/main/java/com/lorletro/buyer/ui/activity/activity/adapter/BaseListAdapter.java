/*
 * Base ListView adapter that keeps its own copy of the data and can show one extra loading row
 * after it. Rows below items.size() get view type 0 and are built through the subclass's
 * createViewHolder and convert hooks. The optional last row gets type 1, shows a spinner and is
 * disabled for clicks. addItems and clear change the copy and call notifyDataSetChanged so the
 * list redraws.
 */
package com.lorletro.buyer.ui.activity.activity.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, H extends AdapterViewHolder> extends BaseAdapter {

    protected static final String TAG = BaseListAdapter.class.getSimpleName();

    protected boolean hasFooter = false;
    protected final List<T> items;
    protected final Context context;
    protected final int layoutId;

    public BaseListAdapter(Context context, int layoutId, List<T> items) {
        // Copies the input, so later changes to the caller's list do not reach the adapter; null
        // yields an empty list.
        this.items = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // With 3 items and hasFooter true this returns 4, and position 3 is the footer row.
        int count = items.size();
        if (hasFooter) count++;
        return count;
    }

    @Override
    public T getItem(int i) {
        // Returns null for the footer position instead of indexing past the list.
        if (i >= items.size()) return null;
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep ListView from passing a footer view as convertView to a data row,
        // which would break the holder tag lookup.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position >= items.size() ? 1 : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (getItemViewType(position) == 0) {
            H holder = createViewHolder(position, convertView, parent);
            T item = getItem(position);
            // setData runs before convert, so the subclass can already read the bound item from
            // the holder.
            holder.setData(item);
            convert(holder, item);
            return holder.getItemView();
        } else {
            view = createFooterView(convertView, parent);
        }
        return view;
    }

    private View createFooterView(View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            FrameLayout footerView = new FrameLayout(context);
            footerView.setForegroundGravity(Gravity.CENTER);
            ProgressBar pb = new ProgressBar(context);
            footerView.addView(pb);
            view = footerView;
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return position < items.size();
    }

    /**
     * A null list throws from addAll; only the adapter's copy grows, not the list passed to the
     * constructor.
     */
    public void addItems(List<T> addItems) {
        this.items.addAll(addItems);
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    protected abstract H createViewHolder(int position, View convertView, ViewGroup parent);

    protected abstract void convert(H holder, T item);
}
