/*
 * Shows a fixed menu of sort options in a RecyclerView, one row per column of RANKINFO. The option
 * at the index given at construction is drawn as selected. Item count and labels come from
 * RANKINFO, not from the inherited list.
 */
package com.lorletro.buyer.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Sorts;

public class MarketRankAdapter extends BaseRecyclerViewAdapter<Sorts> {

    /**
     * Three parallel rows hold the display labels, the sort field keys and the sort directions;
     * column 2, for example, pairs 价格最低 with price and asc.
     */
    public static String[][] RANKINFO = {{"综合排序", "销量最高", "价格最低", "价格最高"}, {"rank", "hot_2", "price", "price"}, {"desc", "desc", "asc", "desc"}};
    private int currentRankIndex = 0;

    private LayoutInflater mInflater;

    public MarketRankAdapter(Context context, int defaultIndex) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
        this.currentRankIndex = defaultIndex;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_recycle_market_sorts, null);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder mHolder = (MyViewHolder) holder;
        // setSelected runs on every bind, so a recycled view drops any selection state left from
        // its previous row.
        mHolder.tv.setSelected(position == currentRankIndex);
        mHolder.tv.setText(RANKINFO[0][position]);
    }

    @Override
    public int getItemCount() {
        return RANKINFO[0].length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_id);
        }
    }
}
