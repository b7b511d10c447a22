/*
 * Binds each wallet entry to a row showing its type, time, amount and running balance. The
 * amount's label and colour both come from the entry, so income and spending look different
 * without any branching here.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.WalletInfoItem;

/**
 * 余额明细：每行显示类型、时间、收支金额（收入、支出颜色不同）和余额
 */
public class WalletTradeInfoAdapter extends BaseListAdapter<WalletInfoItem> {

    public WalletTradeInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a fresh row is inflated. A recycled row keeps its child views, and they are
            // looked up again on every call because no holder is kept.
            convertView = View.inflate(context, R.layout.listitem_wallet_tradeinfo, null);
        }
        TextView tv_type = (TextView) convertView.findViewById(R.id.tv_trade_type);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_trade_time);
        TextView tv_amount = (TextView) convertView.findViewById(R.id.tv_trade_amount);
        TextView tv_balance = (TextView) convertView.findViewById(R.id.tv_trade_balance);

        WalletInfoItem item = getItem(position);
        tv_type.setText(item.getTypeLabel());
        tv_time.setText(item.getCreatedAt());
        tv_amount.setText(item.getAmountLabel());
        tv_amount.setTextColor(item.getAmountTextColor(context));
        // The balance is shown as the entry returns it, after the "余额 " prefix, with no formatting
        // here.
        tv_balance.setText("余额 " + item.getBalance());
        return convertView;
    }
}
