/*
 * Shows a list of ServiceTag rows that the user can select or deselect one by one, keeping the
 * selection keyed by row position. toggleSelection adds or removes a position and redraws the
 * list. getView reads the same map to give each row a selected or unselected background. setItems
 * empties the map so that old positions do not carry over to a new list, and getSelectedItems
 * returns the chosen tags.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.ServiceTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleTagsAdapter extends BaseListAdapter<ServiceTag> {

    /**
     * Keys are row positions, so an entry only means something while the item list stays the same.
     */
    Map<Integer, ServiceTag> selectedItems = new HashMap<>();
    /**
     * Only 1002 picks the evaluate drawables; any other value picks the servicetag ones.
     */
    private int viewStyle = 1002;

    public MultipleTagsAdapter(Context context) {
        super(context);
        selectedItems.clear();
    }

    @Override
    public void setItems(List<ServiceTag> items) {
        // Cleared before the swap; otherwise position 2 selected in the old list would show as
        // selected in the new one.
        selectedItems.clear();
        super.setItems(items);
    }

    /**
     * Toggles the selection of the item at the given position
     */
    public void toggleSelection(int position) {
        // A second toggle on the same position undoes the first: toggling 3 twice leaves the map
        // as it was.
        if (selectedItems.containsKey(position)) {
            selectedItems.remove(position);
        } else {
            selectedItems.put(position, getItem(position));
        }
        // Redraws every row, because the change can be on any visible row.
        notifyDataSetChanged();
    }

    public List<ServiceTag> getSelectedItems() {
        List<ServiceTag> temp = new ArrayList<>();
        // Builds a new list, so callers who change it leave the selection alone; the order follows
        // HashMap iteration, not row position.
        for (Map.Entry<Integer, ServiceTag> entry : selectedItems.entrySet()) {
            temp.add(entry.getValue());
        }
        return temp;
    }


    /**
     * Return whether the cell is selected
     */
    public boolean isSelected(int position) {
        return selectedItems.containsKey(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as a tag; only a new row is inflated and
        // tagged.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_payment2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceTag serviceTag = getItem(position);
        holder.name.setText(serviceTag.name);
        boolean selected = isSelected(position);
        int resId;
        // For example, with viewStyle 1002 and the position in the map, resId becomes
        // shape_bg_evaluate_selected.
        if (viewStyle == 1002) {
            if (selected) {
                resId = R.drawable.shape_bg_evaluate_selected;
            } else {
                resId = R.drawable.shape_bg_evaluate_unselected;
            }
        } else {
            if (selected) {
                resId = R.drawable.shape_bg_servicetag_selected;
            } else {
                resId = R.drawable.shape_bg_servicetag_unselected;
            }
        }

        holder.content.setBackgroundResource(resId);
        return convertView;
    }


    /**
     * name gets the tag's name and content gets the selection background;
     * MultipleTagsAdapter$ViewHolder_ViewBinding fills both.
     */
    static class ViewHolder extends BaseListAdapter.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.content)
        View content;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
