/*
 * RecyclerView adapter listing DeliveryTime entries with single selection. Each row shows the
 * description and date, hiding whichever is empty. selectedPos holds the chosen row, or -1 for
 * none, and that row gets the selected background. getSelected returns the chosen item, or null.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.DeliveryTime;
import com.lorletro.buyer.ui.adapter.base.BaseRecyclerViewAdapter;

public class ChooseDateAdapter extends BaseRecyclerViewAdapter<DeliveryTime> {
    /**
     * -1 means nothing selected, which is the initial state.
     */
    int selectedPos = -1;

    public void setlected(int position) {
        selectedPos = position;
        // The whole list rebinds so the old selection loses its highlight.
        notifyDataSetChanged();

    }

    public DeliveryTime getSelected() {
        // Only the -1 sentinel is checked; any other value is passed to getItem as is.
        return selectedPos == -1 ? null : getItem(selectedPos);
    }

    /**
     * Inner holder that looks up its views by id in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_dateStr;
        TextView tv_date;
        View content;

        public ViewHolder(View view){
            super(view);
            tv_dateStr=(TextView) view.findViewById(R.id.tv_dateStr);
            tv_date=(TextView) view.findViewById(R.id.tv_date);
            content=view.findViewById(R.id.content);
        }

    }

    public ChooseDateAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_choose_date,
                parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final DeliveryTime deliveryTime = mList.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Empty text is hidden with GONE so a recycled row neither shows stale text nor keeps its
        // space.
        if (!TextUtils.isEmpty(deliveryTime.getDesc())) {
            viewHolder.tv_dateStr.setVisibility(View.VISIBLE);
            viewHolder.tv_dateStr.setText(deliveryTime.getDesc());
        } else {
            viewHolder.tv_dateStr.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(deliveryTime.date)) {
            viewHolder.tv_date.setText(deliveryTime.date);
            viewHolder.tv_date.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_date.setVisibility(View.GONE);
        }
        // Only the matching row is selected: with selectedPos 2, position 2 gets the selected
        // background and all others the unselected one.
        boolean state = selectedPos == position;
        int resId = 0;
        if (state)
            resId = R.drawable.shape_bg_rechargenum_selected;
        else resId = R.drawable.shape_bg_rechargenum_unselected;
        viewHolder.content.setBackgroundResource(resId);

    }


    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return null != mList ? mList.size() : 0;
    }

}
