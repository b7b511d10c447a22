/*
 * Renders payment agents as plain icon-and-text rows with no selection state, inflating a new row
 * on every call.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.PayOrder;

import java.util.HashMap;
import java.util.Map;

public class PayTypeAdapter extends BaseListAdapter<PayOrder.Payagent> {
	/**
	 * Same kind of lookup as PayAgentAdapter's table but with only three codes; an unmapped code
	 * leaves the icon as the layout defines it.
	 */
	public static Map<Integer, Integer> PAYMENT_ICONS= new HashMap<>();
	static{
		PAYMENT_ICONS.put(5, R.drawable.ic_left_weixin);
		PAYMENT_ICONS.put(6, R.drawable.ic_left_alpay);
		PAYMENT_ICONS.put(8, R.drawable.icon_left_pay_bq);
	}
	
	
	public PayTypeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		PayOrder.Payagent agent = getItem(position);
		
		View v = View.inflate(context, R.layout.listview_item_icontext, null);
		
		TextView tv = (TextView) v.findViewById(R.id.text);
		tv.setText(agent.title);
		
		ImageView img = (ImageView) v.findViewById(R.id.icon);
		// containsKey guards the unboxing of get, which would fail on a missing key when passed as
		// an int.
		if(PAYMENT_ICONS.containsKey(agent.payment_code)){
			img.setImageResource(PAYMENT_ICONS.get(agent.payment_code));
		}
		
		return v;
	}

}
