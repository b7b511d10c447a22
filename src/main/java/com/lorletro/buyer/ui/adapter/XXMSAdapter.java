/*
 * Shows activity products in a RecyclerView, each row with an image, a name, a price, a
 * struck-through original price and an out-of-stock flag. The item layout is chosen from the list
 * size when a holder is created: sizes 1, 2 and 3 each have their own layout, and four or more
 * share the last one. status is set by the constructor or setStatus, and is also overwritten with
 * each bound product's status.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.ActivityProduct;
import com.lorletro.buyer.ui.adapter.base.BaseRecyclerViewAdapter;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.util.PriceFormatter;

import java.util.List;

public class XXMSAdapter  extends BaseRecyclerViewAdapter<ActivityProduct> {

    private LayoutInflater mInflater;
    private int status;
    public XXMSAdapter(Context context,int status,List<ActivityProduct> list){
        super(context);
        mList = list;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.status = status;
    }

    public void setStatus(int status){
        this.status = status;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The size is read only when a holder is created. For a list of 3, every row uses
        // item_ms_home_3; holders created earlier keep their layout if the size later changes.
        if(mList.size() == 1){
             v = mInflater.inflate(R.layout.item_ms_home_1, parent, false);
        }else if(mList.size() == 2){
             v = mInflater.inflate(R.layout.item_ms_home_2, parent, false);
        }else if(mList.size() == 3){
             v = mInflater.inflate(R.layout.item_ms_home_3, parent, false);
        }else{
             v = mInflater.inflate(R.layout.item_ms_home_4, parent, false);
        }
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder holder1 = (MyViewHolder) holder;
        ActivityProduct product = mList.get(position);
        holder1.tv_mallprice.setText("￥"+ product.getPriceLabel() );
        // The original price is shown only when mall_price is non-empty and parses to more than
        // price. For example, mall_price "12.00" and price "9.9" give 12.0 > 9.9, so the mall
        // price is shown after "￥", formatted by trimTrailingZeros. setFlags replaces all paint
        // flags with anti-aliasing plus strike-through.
        if(!TextUtils.isEmpty(product.mall_price) && Float.parseFloat(product.mall_price) > Float.parseFloat(product.price)){
            holder1.tv_originalprice.setText("￥" + PriceFormatter.trimTrailingZeros(product.mall_price));
            holder1.tv_originalprice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            // Clearing the text keeps a recycled holder from showing the previous product's
            // original price.
            holder1.tv_originalprice.setText("");
        }
        holder1.tv_name.setText(product.goods_name);
        // After binding, status holds the status of the most recently bound product, not the value
        // passed to the constructor.
        status = product.status;
        try {
            // A stock of 0 or below shows the out-of-stock flag; any positive stock hides it.
            if(product.stock < 1 ){
                holder1.iv_flag.setVisibility(View.VISIBLE);
            }else {
                holder1.iv_flag.setVisibility(View.GONE);
            }
        }catch (Exception e){}

        ImageUtil.displayImage(mContext, product.default_image, holder1.iv_icon,R.drawable.ico_image_default);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the five row views once per holder, so binding only sets their content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_icon,iv_flag;
        public TextView tv_mallprice,tv_originalprice,tv_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_flag = (ImageView) itemView.findViewById(R.id.iv_flag);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_mallprice = (TextView) itemView.findViewById(R.id.tv_mallprice);
            tv_originalprice = (TextView) itemView.findViewById(R.id.tv_originalprice);
        }
    }

}
