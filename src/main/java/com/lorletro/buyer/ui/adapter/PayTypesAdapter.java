/*
 * Lists payment methods as rows. The row whose position equals selectedIndex gets a visible check
 * mark, the selected background and the selected text colour. A small icon is drawn left of the
 * name when the payment code has an entry in the static icon map. Views are recycled through the
 * holder kept in each row's tag. selectedIndex starts at 0, which highlights the first row.
 */
package com.lorletro.buyer.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.PayOrder;
import com.lorletro.buyer.ui.viewholder.BaseViewHolder2;

import java.util.HashMap;
import java.util.Map;

public class PayTypesAdapter extends BaseListAdapter<PayOrder.Wappayments> {
    private int selectedIndex;
    /**
     * Maps a payment code to a drawable resource, filled once in the static block for codes 5 and
     * 6. Any other code gets no icon.
     */
    static Map<Integer, Integer> iconByPaymentCode;

    static {
        iconByPaymentCode = new HashMap<>();
        iconByPaymentCode.put(5, R.drawable.ic_left_weixin_small);
        iconByPaymentCode.put(6, R.drawable.ic_left_alpay_small);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_payment2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PayOrder.Wappayments wappayments = getItem(position);
        holder.name.setText(wappayments.payment_name);
        boolean isSelected = selectedIndex == position;
        holder.check.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        holder.content.setBackgroundResource(isSelected ? R.drawable.shape_button_ship_selected : R.drawable.shape_button_ship_normal);
        holder.name.setTextColor(context.getResources().getColor(isSelected ? R.color.listitem_shipmethod_selected : R.color.listitem_shipmethod_normal));
        // containsKey is checked first so that an absent code yields 0 instead of unboxing null.
        // For example, code 6 gives the alpay icon, and code 7 gives 0 and so a null drawable.
        int iconResId = iconByPaymentCode.containsKey(wappayments.payment_code) ? iconByPaymentCode.get(wappayments.payment_code) : 0;
        Drawable drawable = (iconResId != 0) ? context.getResources().getDrawable(iconResId) : null;
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // Passing null clears an icon left on a recycled row by a previous payment method.
        holder.name.setCompoundDrawables(drawable, null, null, null);
        return convertView;
    }

    protected PayTypesAdapter() {
        super(null);
    }

    static class ViewHolder extends BaseViewHolder2 {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.content)
        View content;
        @BindView(R.id.check)
        View check;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
