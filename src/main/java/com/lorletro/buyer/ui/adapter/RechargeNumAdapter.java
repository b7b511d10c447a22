/*
 * Lists recharge options as rows with two optional texts and highlights at most one selected row.
 * The selection is kept as a position index. setSelectedPosition stores it and redraws, getView
 * compares each row's position with it, and getSelectedItem maps it back to an item.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.RechargeAmount;

public class RechargeNumAdapter extends BaseListAdapter<RechargeAmount.RechargeCoupon> {

    /**
     * -1 means nothing is selected; any other value is used directly as a row position, so callers
     * must pass a position within the list.
     */
    int selectedPosition = -1;

    public RechargeNumAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Returns null while selectedPosition is -1, otherwise the item at that position; for example,
     * after setSelectedPosition(2) it returns the third item.
     */
    public RechargeAmount.RechargeCoupon getSelectedItem() {
        return selectedPosition == -1 ? null : getItem(selectedPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.listitem_recharge_num, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RechargeAmount.RechargeCoupon item = getItem(position);
        // Each text is hidden when its value is empty, so an option with no coupon_value shows
        // only the recharge text.
        if (TextUtils.isEmpty(item.recharge)) {
            holder.text.setVisibility(View.GONE);
        } else {
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(item.recharge);
        }
        if (TextUtils.isEmpty(item.coupon_value)) {
            holder.text1.setVisibility(View.GONE);
        } else {
            holder.text1.setText(item.coupon_value);
            holder.text1.setVisibility(View.VISIBLE);
        }
        boolean selected = selectedPosition == position;
        // The selected row gets the yellow background and every other row the white one. This is
        // set on each bind, so recycled rows lose an old highlight.
        int bgRes = selected ? R.drawable.shape_yellow_bg_gray_border : R.drawable.shape_white_bg_gray_border;
        holder.content.setBackgroundResource(bgRes);
        return convertView;
    }

    /**
     * Unlike the other holders, this one does not call ButterKnife.bind itself; it hands the view
     * to BaseListAdapter.ViewHolder.
     */
    static class ViewHolder extends BaseListAdapter.ViewHolder {

        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.text1)
        TextView text1;
        @BindView(R.id.content)
        View content;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
