/*
 * Shows each string of the list as one row in the platform's single-line text layout, and reuses a
 * recycled row when the list offers one.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字列表，每行一个字符串（搜索联想词）
 */
public class StringArrayAdapter extends BaseListAdapter<String> {

    public StringArrayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            // The root of android.R.layout.simple_list_item_1 is a TextView, so the inflated view
            // can be cast and filled directly.
            textView = (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(getItem(position));
        return textView;
    }
}
