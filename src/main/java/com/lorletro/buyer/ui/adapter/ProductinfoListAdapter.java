/*
 * Shows products as read-only rows with image, name, price label, quantity and promotion badge;
 * there are no buttons or listeners. Each row's ViewHolder is kept in the view tag and reused when
 * the list recycles the row.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.util.PriceFormatter;

import java.util.List;

public class ProductinfoListAdapter extends BaseListAdapter<Product> {
    boolean selectable = false;

    public ProductinfoListAdapter(Context mContext, List<Product> tmpItems) {
        super(mContext);
        this.items = tmpItems;
    }

    /**
     * getView inflates whatever this returns, so an override can swap the row layout as long as it
     * has the five ids the holder binds.
     */
    public int getItemLayoutId() {
        return R.layout.listview_item_productinfo;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, getItemLayoutId(), null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Product item = this.getItem(position);
        // The price comes from getPriceLabel, trimmed of trailing zeros and prefixed with ￥.
        holder.tv_mallprice.setText("￥" + PriceFormatter.trimTrailingZeros(item.getPriceLabel()));
        holder.tv_name.setText(item.getGoods_name());
        String url = item.default_image;
        // An empty default_image falls back to goods_image.
        if (TextUtils.isEmpty(url)) {
            url = item.goods_image;
        }
        ImageUtil.displayImage(context, url, holder.iv_icon, R.drawable.ico_image_default);

        // Quantity is shown as a multiplier, for example quantity 3 gives x3.
        holder.tv_count.setText("x" + item.quantity);

        // 商品角标
        if (item.isPromotion() && item.getTagResByType() != 0) {
            holder.flag.setImageResource(item.getTagResByType());
            holder.flag.setVisibility(View.VISIBLE);
        } else {
            holder.flag.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    static class ViewHolder {

        @BindView(R.id.tv_name)
         TextView tv_name;
        @BindView(R.id.tv_mallprice)
         TextView tv_mallprice;
        @BindView(R.id.iv_icon)
         ImageView iv_icon;
        @BindView(R.id.tv_count)
         TextView tv_count;
        @BindView(R.id.flag)
         ImageView flag;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
