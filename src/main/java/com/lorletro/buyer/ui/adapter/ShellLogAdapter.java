/*
 * Shows ShellLog entries as rows with the update time and, below it, the description followed by
 * the value.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.ShellLog;

public class ShellLogAdapter extends BaseListAdapter<ShellLog>{

    public ShellLogAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // Recycled rows skip inflation, but the two TextViews are looked up again on every bind
        // since no holder is cached.
        if(convertView==null){
            convertView = View.inflate(context, R.layout.listitem_shell, null);
        }
        TextView tv_time = (TextView) convertView.findViewById(R.id.time);
        TextView tv_des = (TextView) convertView.findViewById(R.id.des);
       
        ShellLog log = getItem(position);
        
        tv_time.setText(log.getUpdateTime());
        tv_des.setText(log.desc + " " + log.value);
        
        return convertView;
    }

}
