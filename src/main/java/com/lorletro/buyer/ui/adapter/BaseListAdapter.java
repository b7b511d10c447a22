/*
 * Shared base for the app's list adapters: keeps a List of items and a Context, and leaves only
 * getView to subclasses. setItems adopts the caller's list as is, while clear and addItems create
 * an empty ArrayList when none is set; each of these mutators calls notifyDataSetChanged so the
 * attached view redraws.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> items;

	protected Context context;
	public BaseListAdapter(Context context) {
		this.context = context;
	}
	
	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void clear() {
		if (items == null) {
			items = new ArrayList<T>();
		} else {
			items.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * A null list is ignored without a refresh; an empty one still triggers notifyDataSetChanged.
	 */
	public void addItems(List<T> datas) {
		if (null != datas) {
			if (items == null)
				items = new ArrayList<T>();
			for (T item : datas) {
				items.add(item);
			}
			notifyDataSetChanged();		
		}
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public T getItem(int position) {
	    return items==null?null:items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public static class ViewHolder{
		public ViewHolder(View view){
			ButterKnife.bind(this, view);
		}
	}
	
}
