/*
 * Shows a list of Product images in a RecyclerView, one item_goods row per product. Each bind
 * loads goods_image into the row's image view, with a default drawable and a third of the screen
 * width passed to ImageUtil.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.ui.adapter.base.BaseRecyclerViewAdapter;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.util.ScreenUtil;

public class GoodsAdapter extends BaseRecyclerViewAdapter<Product> {

    private Context context;

    public GoodsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with parent for layout params but not attached, because the
        // RecyclerView attaches it itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Product product = mList.get(position);
        ViewHolder goodsHolder = (ViewHolder) holder;
        // ScreenUtil.screenWidth/3 uses integer division, so a width of 1080 passes 360.
        ImageUtil.displayImage(context,product.goods_image,goodsHolder.iv_image
                ,R.drawable.ico_image_default, ScreenUtil.screenWidth/3);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so nothing is bound until a list is set.
        return mList != null ? mList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_image;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
        }
    }
}
