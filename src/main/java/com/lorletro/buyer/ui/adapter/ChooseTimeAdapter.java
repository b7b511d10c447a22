/*
 * List adapter for plain strings with single selection. It reuses the item_choose_date layout but
 * binds only tv_dateStr and content. The row at selectedPosition gets the selected background, and
 * getSelected returns its string or null.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lorletro.buyer.R;

public class ChooseTimeAdapter extends BaseListAdapter<String> {
    /**
     * -1 means nothing selected, which is the initial state.
     */
    int selectedPosition = -1;

    static class ViewHolder extends BaseListAdapter.ViewHolder {

        @BindView(R.id.tv_dateStr)
        TextView tv_dateStr;
        @BindView(R.id.content)
        View content;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public ChooseTimeAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int position) {
        // Every row redraws, so the previous selection loses its highlight.
        selectedPosition = position;
        this.notifyDataSetChanged();
    }


    public String getSelected() {
        // Only the -1 sentinel is checked; any other index goes straight to getItem.
        return selectedPosition == -1 ? null : getItem(selectedPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows reuse the ViewHolder stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_choose_date, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String item = getItem(position);
        // A null or empty string hides the label with GONE instead of showing a blank line.
        if (!TextUtils.isEmpty(item)) {
            viewHolder.tv_dateStr.setVisibility(View.VISIBLE);
            viewHolder.tv_dateStr.setText(item);
        } else {
            viewHolder.tv_dateStr.setVisibility(View.GONE);
        }
        // Exactly the row equal to selectedPosition gets the selected background; with -1 no row
        // does.
        boolean state = selectedPosition == position;
        int resId = 0;
        if (state)
            resId = R.drawable.shape_bg_rechargenum_selected;
        else resId = R.drawable.shape_bg_rechargenum_unselected;
        viewHolder.content.setBackgroundResource(resId);
        return convertView;
    }

}
