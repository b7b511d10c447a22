/*
 * Holds the list of items a RecyclerView adapter shows, and lets subclasses read it through
 * getItem. Each method that replaces or edits the list calls notifyDataSetChanged, so the bound
 * view redraws in full.
 */
package com.lorletro.buyer.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter{

	protected Context mContext;
	
	protected List<T> mList;
	
	protected LayoutInflater mLayoutInflater;
	
	public BaseRecyclerViewAdapter(Context context){
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	public void setList(List<T> ps){
		this.mList = ps;
		notifyDataSetChanged();
	}
	
	/**
	 * 清除数据
	 */
	public void clearList(){
		this.mList = new ArrayList<T>();
		notifyDataSetChanged();
	}
	
	/**
	 * 添加数据
	 */
	public void addList(List<T> ps){
		if(ps != null){
			// Creates the list on the first add, so addList works before any setList call.
			if(mList == null){
				mList = new ArrayList<T>();
			}
			for(T p : ps){
				mList.add(p);
			}
			notifyDataSetChanged();
		}
	}
	
	public void removeItem(T p){
		if(mList != null && p != null){
			mList.remove(p);
			notifyDataSetChanged();
		}
	}
	
	public void removeItem(int position){
		// Positions at or past the end are ignored.
		if(mList != null && position < mList.size()){
			mList.remove(position);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 根据position获取数据
	 */
	public T getItem(int position){
		// Returns null while no list is set; otherwise get throws for a position outside the list.
		return mList == null ? null : mList.get(position);
	}

}
