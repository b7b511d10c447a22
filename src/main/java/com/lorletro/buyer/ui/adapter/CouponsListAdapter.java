/*
 * Turns a list of Coupon items into rows showing name, remark and value, with a button that
 * chooses where to go from use_url. Rows are reused through a ViewHolder kept as the view's tag.
 * Row backgrounds depend on where the row sits in the list, using a count taken when the adapter
 * is created. The holder remembers each row's inflated background so that reused rows can get it
 * back.
 */
package com.lorletro.buyer.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BaseCoupon;
import com.lorletro.buyer.bean.Coupon;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.product.TopicActivity;

import java.util.List;

public class CouponsListAdapter extends BaseListAdapter<Coupon> {
    /**
     * Set only in the constructor, and left at 0 when items is null. Later changes to the list's
     * size do not update it.
     */
    private int couponCount ;
    public CouponsListAdapter(Context context, List<Coupon> items) {
        super(context);
        this.items = items;
        if(this.items!=null){
            couponCount = this.items.size();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_coupon3, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // A single row gets its own background and otherwise only the last row does; other rows
        // get back the background they were inflated with.
        if(couponCount==1){
            // When the list holds exactly one coupon, its row gets the single-item background.
            convertView.setBackground(context.getResources().getDrawable(R.drawable.coupon_item_bg_1));
        }else if(position == couponCount-1){
            // For example, with three coupons the row at position 2 gets the bottom background.
            convertView.setBackground(context.getResources().getDrawable(R.drawable.coupon_item_bg_botm));
        }else{
            // defaultBg is the background this row had when it was inflated. Setting it back
            // undoes a special background left on a reused row.
            convertView.setBackground(holder.defaultBg);
        }

        // When the item at this position is null, the texts and listener are not rebound.
        if(getItem(position)!=null){
            final BaseCoupon coupon = getItem(position);
            holder.tv_coupon_name.setText(coupon.coupon_name);
            holder.tv_remark.setText(coupon.remark);
            if(!TextUtils.isEmpty(coupon.coupon_value)) {
                holder.coupon_value.setText(coupon.coupon_value);
            }else{
                holder.coupon_value.setText("");
            }

            // The listener is set on every bind so that it captures this position's coupon. An
            // empty use_url or "1" selects main tab 0, "2" selects tab 1, and any other value
            // opens TopicActivity with that URL.
            holder.bt_to_use_coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TextUtils.isEmpty(coupon.use_url) || "1".equals(coupon.use_url)){
                        MainActivity.changeTab(context, 0);
                    }else if("2".equals(coupon.use_url)){
                        MainActivity.changeTab(context, 1);
                    }else {
                        TopicActivity.start(context, coupon.ad_name, coupon.use_url,"",0);
                    }
                }
            });
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_coupon_name)
        TextView tv_coupon_name;
        @BindView(R.id.tv_remark)
        TextView tv_remark;
        @BindView(R.id.coupon_value)
        TextView coupon_value;
        @BindView(R.id.bt_to_use_coupon)
        Button bt_to_use_coupon;
        Drawable defaultBg;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The background is read right after inflation, before getView can replace it, so it
            // holds the layout's own background.
            defaultBg = view.getBackground();
        }
    }
}
