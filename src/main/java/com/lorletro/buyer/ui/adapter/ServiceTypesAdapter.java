/*
 * Shows service tags as a single-choice list. Each row displays tag_name with a selected or
 * unselected background, depending on whether its position equals selectedPosition.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.ServiceTag;

public class ServiceTypesAdapter extends BaseListAdapter<ServiceTag> {

    public ServiceTypesAdapter(Context context) {
        super(context);
    }


    /**
     * -1 means no tag is selected.
     */
    int selectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws every row, so the previously selected row drops its highlighted background.
        notifyDataSetChanged();
    }

    public ServiceTag getSelectedItem() {
        return getItem(selectedPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // as the view's tag is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_payment2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceTag item = getItem(position);
        holder.name.setText(item.tag_name);

        boolean isSelected = selectedPosition == position;
        int drawableId = isSelected ? R.drawable.shape_bg_servicetag_selected : R.drawable.shape_bg_servicetag_unselected;
        holder.content.setBackgroundResource(drawableId);

        return convertView;
    }

    static class ViewHolder extends BaseListAdapter.ViewHolder {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.content)
        View content;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
