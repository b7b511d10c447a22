/*
 * Draws a single-choice list inside a dialog: each row shows its text plus a checked or unchecked
 * icon. The checked row is fixed by the constructor argument, and this class has no way to change
 * it later. Items and context come from BaseListAdapter.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletro.buyer.R;

import java.util.List;

/**
 * 对话框里的单选列表，选中的一行显示勾选
 */
public class DialogMoreInfoAdapter extends BaseListAdapter<String> {

    private int selectedPosition;

    public DialogMoreInfoAdapter(Context context, List<String> items, int selectedPosition) {
        super(context);
        this.items = items;
        // A position outside the list, such as -1, leaves every row unchecked.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so both the text and the icon are set on every call. Otherwise a
        // reused row would keep its old check state.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_dialog_moreinfo, null);
        }
        TextView tv_text = (TextView) convertView.findViewById(R.id.tv_moreinfo_text);
        ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_moreinfo_check);
        tv_text.setText(getItem(position));
        iv_check.setImageResource(position == selectedPosition ? R.drawable.icon_selected_yellow : R.drawable.icon_unselected_yellow);
        return convertView;
    }
}
