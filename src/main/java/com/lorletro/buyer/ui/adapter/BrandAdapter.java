/*
 * Shows each Brand as a single TextView row with its trimmed name, giving the one selected row a
 * different background colour while the rest stay white.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Brand;

import java.util.List;

public class BrandAdapter extends BaseListAdapter<Brand> {
    
    /**
     * Row index to highlight; starts at the first row and is not checked against the item count,
     * so an out-of-range value simply highlights nothing.
     */
    private int selectedPosition = 0;
    
    
    public BrandAdapter(Context context, List<Brand> list) {
        super(context);
        setItems(list);
    }
    
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = null;
        // Recycled rows are reused as TextViews, so the inflated layout's root must itself be a
        // TextView.
        if (convertView == null) {
            textView = (TextView) View.inflate(context, R.layout.textview_simple, null);
        } else {
            textView = (TextView) convertView;
        }
        
        Brand item = this.getItem(position);
        textView.setText(item.brand.trim());
        
        boolean selected = (selectedPosition==position);
        
        int bg_res = selected ? R.color.yellow_global_2 : R.color.white;
        textView.setBackgroundColor(ContextCompat.getColor(this.context, bg_res));
        
        return textView;
    }


}
