/*
 * Turns a list of Coupon2 items into coupon rows, reusing rows through a ViewHolder kept as the
 * row's tag. getView fills in the value, header colour, time, remark, minimum-spend line and
 * channel text. It then wires the use button, which picks a main tab, a product page or a topic
 * page from use_url. Entries in limit_list become a bulleted tip that the user can expand or
 * collapse. Whether the tip is open is stored in each coupon's showDetail flag, so the state stays
 * with the coupon rather than with the reused row.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BaseCoupon;
import com.lorletro.buyer.bean.Coupon2;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.product.ProductActivity;
import com.lorletro.buyer.ui.activity.product.TopicActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponListAdapter extends BaseListAdapter<Coupon2> {

    /**
     * Shared across all instances and filled once by the static block: status codes 0, 1 and 2 map
     * to display labels.
     */
    static Map<Integer,String> statusLabels = new HashMap<>();

    static {
        statusLabels.put(0, "未激活");
        statusLabels.put(1, "未使用");
        statusLabels.put(2, "已使用");
    }

    /**
     * Only context and items are kept, and limit and offset have no effect. The list is stored as
     * given, so the caller's own list is what the adapter reads.
     */
    public CouponListAdapter(Context context, List<Coupon2> items, int limit, int offset) {
        super(context);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and bound only when no reused view is passed in; otherwise the
        // holder saved as the tag is taken back.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_coupon, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // When the item at this position is null, nothing is rebound, and a reused row keeps what
        // it last showed.
        if(getItem(position)!=null){
            final BaseCoupon coupon = getItem(position);
            // An empty coupon_value clears the old text of a recycled row.
            if(!TextUtils.isEmpty(coupon.coupon_value)) {
                holder.coupon_value.setText(coupon.coupon_value);
            } else {
                holder.coupon_value.setText("");
            }
            try {
                // counpon_business 1 selects the red header shape, and any other value selects the
                // yellow one.
                if (coupon.counpon_business == 1) {
                    holder.view_top_coupon.setBackgroundResource(R.drawable.shape_head_red_coupon);
                } else {
                    holder.view_top_coupon.setBackgroundResource(R.drawable.shape_head_yellow_coupon);
                }
            }catch (Exception e){
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            holder.time.setText(coupon.getTime());
            holder.remark.setText(coupon.remark);
            String minCount = coupon.getMinCount();
            // The minimum-spend line is hidden for an empty value or exactly "0.00". INVISIBLE
            // keeps its space in the layout. For example, "100.00" is formatted into
            // coupon_usedes2 and rendered through Html.fromHtml.
            if(!TextUtils.isEmpty(minCount) && !"0.00".equals(minCount)){
                holder.minicount.setVisibility(View.VISIBLE);
                holder.minicount.setText(Html.fromHtml(context.getResources().getString(R.string.coupon_usedes2, minCount)));
            }else{
                holder.minicount.setVisibility(View.INVISIBLE);
            }

            holder.tv_ruledesc.setText(coupon.suitable_channel);
            // A new listener is attached on every bind so that it captures this position's coupon,
            // not the one from the row's earlier use.
            holder.tv_use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty use_url or "1" switches to main tab 0, and "2" switches to tab 1.
                    // Any other value is treated as a URL.
                    if(TextUtils.isEmpty(coupon.use_url) || "1".equals(coupon.use_url)){
                        MainActivity.changeTab(context, 0);
                    }else if("2".equals(coupon.use_url)){
                        MainActivity.changeTab(context, 1);
                    }else {
                        //判断是不是我们网址
                        if (coupon.use_url.contains("m.shop.example/goods/detail")) {
                            //解析ID
                            String goodsId = coupon.use_url.substring(coupon.use_url.lastIndexOf("/") + 1);
                            // The goods id is the text after the last slash, so a URL ending in
                            // "/goods/detail/123" opens product "123".
                            ProductActivity.start(context, goodsId);
                        } else {
                            // Any URL that does not match the goods-detail path opens in
                            // TopicActivity, with ad_name and the URL passed through.
                            TopicActivity.start(context, coupon.ad_name, coupon.use_url,"",0);
                        }
                    }
                }
            });

            // With no restrictions, both the expand toggle and the tip are hidden.
            if(coupon.limit_list==null || coupon.limit_list.size() == 0){
                holder.ll_show_detail.setVisibility(View.GONE);
                holder.tv_use_tip.setVisibility(View.GONE);
            }else {
                // Non-empty entries are joined one per line, each prefixed with "·". A newline is
                // added only once sb already has text. For example, ["A", "", "B"] becomes
                // "·A\n·B".
                StringBuffer sb = new StringBuffer();
                for(int i = 0; i < coupon.limit_list.size(); i++){
                    if(!TextUtils.isEmpty(coupon.limit_list.get(i))) {
                        if (!TextUtils.isEmpty(sb))
                            sb.append("\n");
                        sb.append("·" + coupon.limit_list.get(i));
                    }
                }

                holder.tv_use_tip.setText(sb);
                // If every entry was empty, sb is empty and the row is handled as if there were no
                // restrictions.
                if(TextUtils.isEmpty(sb)){
                    holder.ll_show_detail.setVisibility(View.GONE);
                    holder.tv_use_tip.setVisibility(View.GONE);
                }else {
                    holder.ll_show_detail.setVisibility(View.VISIBLE);
                    holder.tv_use_tip.setVisibility(View.VISIBLE);
                    // Visibility is restored from coupon.showDetail so that a reused row does not
                    // keep the open or closed state of the coupon it showed before.
                    if (!coupon.showDetail) {
                        holder.tv_use_tip.setVisibility(View.GONE);
                        holder.iv_info_arrow.setImageResource(R.drawable.arrow_down_coupon);
                    } else {
                        holder.tv_use_tip.setVisibility(View.VISIBLE);
                        holder.iv_info_arrow.setImageResource(R.drawable.arrow_up_coupon);
                    }
                    final ViewHolder finalHolder = holder;
                    // Each click flips showDetail and updates the tip and arrow together. Because
                    // the flag lives on the coupon, the state is reapplied when the row is
                    // rebound.
                    holder.ll_show_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!coupon.showDetail) {
                                finalHolder.tv_use_tip.setVisibility(View.VISIBLE);
                                finalHolder.iv_info_arrow.setImageResource(R.drawable.arrow_up_coupon);
                                coupon.showDetail = true;

                            } else {
                                finalHolder.tv_use_tip.setVisibility(View.GONE);
                                finalHolder.iv_info_arrow.setImageResource(R.drawable.arrow_down_coupon);
                                coupon.showDetail = false;
                            }
                        }
                    });
                }
            }

        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.coupon_value)
        TextView coupon_value;
        @BindView(R.id.remark)
        TextView remark;
        @BindView(R.id.remain_times)
        TextView minicount;
        @BindView(R.id.tv_ruledesc)
        TextView tv_ruledesc;
        @BindView(R.id.tv_use)
        TextView tv_use;
        @BindView(R.id.tv_use_tip)
        TextView tv_use_tip;
        @BindView(R.id.iv_info_arrow)
        ImageView iv_info_arrow;
        @BindView(R.id.view_top_coupon)
        View view_top_coupon;
        @BindView(R.id.ll_show_detail)
        LinearLayout ll_show_detail;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
