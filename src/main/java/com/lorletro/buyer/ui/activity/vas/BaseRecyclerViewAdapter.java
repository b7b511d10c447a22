/*
 * Holds a list of items for a RecyclerView and offers replace, clear, append and remove
 * operations, each followed by notifyDataSetChanged so the whole list redraws. Binding attaches a
 * click handler only when a listener has been set, and that handler passes the clicked item to the
 * listener.
 */
package com.lorletro.buyer.ui.activity.vas;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.lorletro.buyer.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 父类recycleview的adapte
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	protected LayoutInflater mLayoutInflater;
	protected List<T> mList;
	protected Context mContext;

	/**
	 * The list passed in is kept by reference, not copied, so addList and removeItem also change
	 * the caller's list; setList behaves the same way.
	 */
	public BaseRecyclerViewAdapter(Context context, List<T> data) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mList = data;
	}

	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void clearList() {
		mList = new ArrayList<>();
		notifyDataSetChanged();
	}

	/**
	 * A null argument is ignored, and a null current list is replaced by a new one before
	 * appending.
	 */
	public void addList(List<T> list) {
		if (list != null) {
			if (mList == null) {
				mList = new ArrayList<>();
			}
			for (T item : list) {
				mList.add(item);
			}
			notifyDataSetChanged();
		}
	}

	public void removeItem(T item) {
		if (mList != null && item != null) {
			mList.remove(item);
			notifyDataSetChanged();
		}
	}

	/**
	 * Positions at or past the end are ignored.
	 */
	public void removeItem(int position) {
		if (mList != null && position < mList.size()) {
			mList.remove(position);
			notifyDataSetChanged();
		}
	}

	public T getItem(int position) {
		return mList == null ? null : mList.get(position);
	}
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (mOnItemClickLitener != null) {
			mOnItemClickLitener.onBindItem(holder.itemView, position);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is fixed when the row is bound, so if the list has since shrunk
					// below it a toast is shown instead of calling the listener.
					if (position < mList.size()) {
						mOnItemClickLitener.onItemClick(holder.itemView, position, mList.get(position));
					}else{
						ToastUtils.showToast(mContext,"敬请期待");
					}
				}
			});
		}
	}
	private OnItemClickListener mOnItemClickLitener;

	public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position, Object object);
		void onBindItem(View view, int position);
	}

}
