/*
 * RecyclerView adapter that lists category names from a Sorts list and marks one of them as
 * selected. onBindViewHolder sets each row's selected state by comparing its position with
 * currentSortIndex, which is set only in the constructor.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Sorts;
import com.lorletro.buyer.ui.adapter.base.BaseRecyclerViewAdapter;

import java.util.List;

public class MarketSortAdapter extends BaseRecyclerViewAdapter<Sorts> {
    private LayoutInflater mInflater;
    private List<Sorts> datas;

    private int currentSortIndex = 0;

    public MarketSortAdapter(Context context, List<Sorts> data, int currentSortIndex) {
        super(context);
        mInflater = LayoutInflater.from(context);
        this.currentSortIndex = currentSortIndex;
        // The list is kept by reference and must be non-null, because getItemCount reads its size.
        this.datas = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the layout's root are not
        // applied.
        View view = mInflater.inflate(R.layout.item_recycle_market_sorts,
                null);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Only the row at currentSortIndex is selected; an index outside the list selects none.
        viewHolder.tv.setSelected(position == currentSortIndex);
        viewHolder.tv.setText(datas.get(position).cate_name);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public MyViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv_id);
        }
    }

}
