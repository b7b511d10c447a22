/*
 * List adapter that shows each Category.CategoryCS's cate_name and highlights the row at
 * selectedPosition with bg_category_item, giving every other row a white background.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Category;

import java.util.List;

public class CategoryArrayAdapter extends BaseListAdapter<Category.CategoryCS> {
    /**
     * The first row starts selected.
     */
    int selectedPosition = 0;

    static class ViewHolder extends BaseListAdapter.ViewHolder {

        @BindView(R.id.textview)
        TextView textview;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public CategoryArrayAdapter(Context context, List<Category.CategoryCS> items) {
        super(context);
        // The caller's list is kept by reference in the inherited items field.
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws every row so the previous highlight is cleared.
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled through the view tag, so a ViewHolder is built only for fresh views.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.category_listview_child_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textview.setText(getItem(position).cate_name);
        // Both branches set a background, since a recycled row may still carry the highlight from
        // another position.
        if (selectedPosition == position)
            viewHolder.textview.setBackgroundResource(R.drawable.bg_category_item);
        else viewHolder.textview.setBackgroundResource(R.color.white);
        return convertView;
    }

}
