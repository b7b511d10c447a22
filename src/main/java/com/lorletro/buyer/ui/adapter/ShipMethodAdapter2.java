/*
 * Shows shipping methods as single-choice tags. Each row displays the method's shipping_name, and
 * the row at selectedPosition gets the selected background and darker text. Selection starts at
 * row 0, and setSelectedPosition moves it and redraws the whole list.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.PayOrder;

public class ShipMethodAdapter2 extends BaseListAdapter<PayOrder.ShippingMethod> {

	/**
	 * This value is not checked against the item count; a position outside the list simply leaves
	 * every row unselected.
	 */
	private int selectedPosition = 0;

	public ShipMethodAdapter2(Context context) {
		super(context);
	}

	public void setSelectedPosition(int position){
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.listitem_payment2, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		PayOrder.ShippingMethod method = getItem(position);
		holder.name.setText(method.shipping_name);

		// Both background and text colour are set in each case, so a recycled row view never keeps
		// an earlier row's selected look. The colours are opaque ARGB values, and 0xff333333 is
		// darker than 0xff666666.
		boolean selected = selectedPosition == position;
		int bid = selected ? R.drawable.shape_bg_servicetag_selected : R.drawable.shape_bg_servicetag_unselected;
		holder.content.setBackgroundResource(bid);
		int color = selected ? 0xff333333 : 0xff666666;
		holder.name.setTextColor(color);
		return convertView;
	}

	static class ViewHolder extends BaseListAdapter.ViewHolder{

		@BindView(R.id.name) TextView name;
		@BindView(R.id.content) View content;
		
		public ViewHolder(View view) {
			super(view);
		}
	}
	
}
