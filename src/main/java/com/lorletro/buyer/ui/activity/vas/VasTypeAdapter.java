/*
 * RecyclerView adapter that shows goods categories as an image with a name, in one of two row
 * layouts chosen once by a direction flag given at construction. Each bound row loads the category
 * picture through ImageUtil, with a default drawable, and sets the category name.
 */
package com.lorletro.buyer.ui.activity.vas;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.VasIndexResEntity;
import com.lorletro.buyer.util.ImageUtil;

import java.util.List;

public class VasTypeAdapter extends BaseRecyclerViewAdapter<VasIndexResEntity.DataEntity.GoodsCatesEntity> {
    private LayoutInflater mInflater;
    /**
     * Direction 0 selects the item_vasgoods_type layout; any other value selects
     * item_vasgoods_type_ver.
     */
    private int mDirec = 0;

    public VasTypeAdapter(Context context,
                          List<VasIndexResEntity.DataEntity.GoodsCatesEntity> list, int direction) {
        super(context, list);
        this.mInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        mDirec = direction;
    }

    @Override
    public VasViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View layout;
        if(mDirec == 0) {
        layout = mInflater.inflate(R.layout.item_vasgoods_type, parent,
                false);
        }else {
            layout = mInflater.inflate(R.layout.item_vasgoods_type_ver, parent,
                    false);
        }
        VasViewHolder cvh = new VasViewHolder(layout);

        return cvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The base class binding runs first, then the row's image and name are filled.
        super.onBindViewHolder(viewHolder, position);
        VasViewHolder holder = (VasViewHolder) viewHolder;
        final VasIndexResEntity.DataEntity.GoodsCatesEntity item = mList.get(position);

        // A null entry leaves the holder's views as they were, which on a recycled holder means
        // the previous category's content.
        if (item != null) {
            ImageUtil.displayImage(mContext , item.getCate_picurl(), holder.image,
                    R.drawable.ico_image_default);
            holder.name.setText(item.getCate_name());

        }
    }

    @Override
    public int getItemCount() {
        return mList.size() > 0 ? mList.size() : 0;
    }

    /**
     * Holds the image and name views so that each bind skips the id lookups.
     */
    class VasViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;

        public VasViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_goodstype);
            name = (TextView) view.findViewById(R.id.tv_goodstype_name);
        }
    }
}
