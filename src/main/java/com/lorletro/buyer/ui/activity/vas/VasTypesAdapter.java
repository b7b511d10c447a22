/*
 * RecyclerView adapter that shows category names as tags and highlights one selected position.
 * setlected stores the position and rebinds all rows; each bind picks the selected or unselected
 * background and text colour by comparing its position with the stored one.
 */
package com.lorletro.buyer.ui.activity.vas;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.VasGoodsListEntity;

import java.util.List;

public class VasTypesAdapter extends BaseRecyclerViewAdapter<VasGoodsListEntity.DataEntity.CateListEntity> {
    private LayoutInflater mInflater;
    /**
     * -1 matches no position, so no tag is highlighted until setlected is called.
     */
    int selectedPos = -1;
    public VasTypesAdapter(Context context,
                           List<VasGoodsListEntity.DataEntity.CateListEntity> list) {
        super(context, list);
        this.mInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }
    public void setlected(int pos) {
        selectedPos = pos;
        // A full refresh is needed so that the previously selected row is rebound and loses its
        // highlight.
        notifyDataSetChanged();
    }

    @Override
    public VasViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View layout = mInflater.inflate(R.layout.item_vastyps_tags, parent,
                    false);
        VasViewHolder cvh = new VasViewHolder(layout);

        return cvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);
        VasViewHolder holder = (VasViewHolder) viewHolder;
        final VasGoodsListEntity.DataEntity.CateListEntity item = mList.get(position);

        if (item != null) {
            holder.name.setText(item.getCate_name());
        }
        // Background and colour are set on every bind, in both states, so a recycled holder never
        // keeps another row's highlight.
        int backgroundResId;
        boolean isSelected = selectedPos==position;
        backgroundResId = isSelected?R.drawable.shape_bg_servicetag_selected:R.drawable.shape_bg_servicetag_unselected;
        holder.content.setBackgroundResource(backgroundResId);
        int textColorId = isSelected?
                R.color.text_service_selected:
                R.color.text_service_unselected;

        holder.name.setTextColor(mContext.getResources().getColor(textColorId));
    }

    @Override
    public int getItemCount() {
        return mList.size() > 0 ? mList.size() : 0;
    }

    /**
     * content is the view that takes the tag background; name takes the text and its colour.
     */
    class VasViewHolder extends RecyclerView.ViewHolder {
        public View content;
        public TextView name;

        public VasViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_goodstype_name);
            content = view.findViewById(R.id.content);
        }
    }
}
