/*
 * Feeds a list of strings to a FlowLayout tag view, inflating a fresh label layout for every tag
 * and putting the string into its text child.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class FlowLabelAdapter extends TagAdapter<String> {
	private Context context;

	public FlowLabelAdapter(Context context, List<String> functionList) {
		super(functionList);
		this.context = context;

	}

	@Override
	public View getView(FlowLayout parent, int position, String string) {
		View view = View.inflate(context, R.layout.text_lable, null);
		TextView tv = (TextView) view.findViewById(R.id.text);
		tv.setText(string);
		return view;
	}
}
