/*
 * Lists payment agents as rows with a title, an icon looked up from payment_code, and a check mark
 * on the one selected row. The caller moves the selection with setSelectedPosition and reads it
 * back with getSelectedItem; both use the same index into the item list.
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

public class PayAgentAdapter extends BaseListAdapter<PayOrder.Payagent> {
	/**
	 * Maps payment_code to an icon drawable; codes not in the map leave whatever icon the row
	 * layout defines.
	 */
	public static Map<Integer, Integer> PAYMENT_ICONS= new HashMap<>();
	static{
		PAYMENT_ICONS.put(5, R.drawable.ic_left_weixin);			
		PAYMENT_ICONS.put(6, R.drawable.ic_left_alpay);
		PAYMENT_ICONS.put(8, R.drawable.icon_left_pay_bq);
		PAYMENT_ICONS.put(9, R.drawable.ic_left_bestpay);
		PAYMENT_ICONS.put(11, R.drawable.ic_left_cmbpay);
	}
	
	public PayAgentAdapter(Context context) {
		super(context);
	}

	public int selectedPosition = 0;
	
	public void setSelectedPosition(int position){
	    this.selectedPosition = position;
	    this.notifyDataSetChanged();
	}
	
	public PayOrder.Payagent getSelectedItem (){
	    // With no items set this returns null.
	    return this.getItem(selectedPosition);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		PayOrder.Payagent agent = getItem(position);
		
		// A new row is inflated on every call and convertView is not reused.
		View v = View.inflate(context, R.layout.listitem_payagents, null);
		
		TextView tv = (TextView) v.findViewById(R.id.text);
		tv.setText(agent.title);
		
		ImageView img = (ImageView) v.findViewById(R.id.icon);
		if(PAYMENT_ICONS.containsKey(agent.payment_code)){
			img.setImageResource(PAYMENT_ICONS.get(agent.payment_code));
		}
		
		img = (ImageView)v.findViewById(R.id.check);
		if(selectedPosition==position){
		    img.setImageResource(R.drawable.icon_selected_yellow);
		}
		else{
		    img.setImageResource(R.drawable.icon_unselected_yellow);
		}
		
		return v;
	}

}
