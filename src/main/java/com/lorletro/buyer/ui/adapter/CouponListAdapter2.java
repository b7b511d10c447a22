/*
 * Turns a list of Coupon items into coupon rows in one of two modes fixed at construction. Both
 * modes fill the header colour, value, minimum-spend line, remark, time and channel, and build the
 * bulleted restriction tip from limit_list. Selectable mode then shows a check icon driven by
 * is_selected and hides the tip and its toggle. It shows view_usable and the limit_reason hint
 * only for coupons with usable 0. The other mode always shows the hint and lets the user expand
 * the tip, keeping that state in each coupon's showDetail flag.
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
import com.lorletro.buyer.bean.Coupon;

import java.util.List;

public class CouponListAdapter2 extends BaseListAdapter<Coupon> {
    int selectedPosition = -1;
    /**
     * Fixed by the constructor; it decides which of the two branches at the end of getView runs
     * for every row.
     */
    boolean selectable = false;

    public CouponListAdapter2(Context context, boolean selectable, List<Coupon> items) {
        super(context);
        this.items = items;
        this.selectable = selectable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and bound only when no reused view is passed in; otherwise the
        // holder stored as the tag is reused.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_coupon2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final Coupon coupon = getItem(position);
        try {
            // counpon_business 1 selects the red header, and any other value selects the yellow
            // one.
            if (coupon.counpon_business == 1) {
                holder.view_top_coupon.setBackgroundResource(R.drawable.shape_head_red_coupon);
            } else {
                holder.view_top_coupon.setBackgroundResource(R.drawable.shape_head_yellow_coupon);
            }
        }catch (Exception e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        holder.coupon_value.setText(coupon.coupon_value);
        String minCount = coupon.getMinCount();
        // An empty value or exactly "0.00" hides the line but keeps its space. A value such as
        // "50.00" is formatted into coupon_usedes2 and rendered as HTML.
        if(!TextUtils.isEmpty(minCount) && !"0.00".equals(minCount)){
            holder.minicount.setVisibility(View.VISIBLE);
            holder.minicount.setText(Html.fromHtml(context.getResources().getString(R.string.coupon_usedes2, minCount)));
        }else{
            holder.minicount.setVisibility(View.INVISIBLE);
        }
        holder.remark.setText(coupon.remark);
        holder.time.setText(coupon.getTime());
        holder.tv_ruledesc.setText(coupon.suitable_channel);

        if(coupon.limit_list==null || coupon.limit_list.size() == 0){
            holder.ll_show_detail.setVisibility(View.GONE);
            holder.tv_use_tip.setVisibility(View.GONE);
        }else {
            // Non-empty entries are each prefixed with "·" and separated by newlines, so ["A",
            // "B"] becomes "·A\n·B". If all entries are empty, the tip and toggle are hidden.
            StringBuffer sb = new StringBuffer();
            for(int i = 0; i < coupon.limit_list.size(); i++){
                if(!TextUtils.isEmpty(coupon.limit_list.get(i))) {
                    if (!TextUtils.isEmpty(sb))
                        sb.append("\n");
                    sb.append("·" + coupon.limit_list.get(i));
                }
            }

            holder.tv_use_tip.setText(sb);
            if(TextUtils.isEmpty(sb)){
                holder.ll_show_detail.setVisibility(View.GONE);
                holder.tv_use_tip.setVisibility(View.GONE);
            }else {
                holder.ll_show_detail.setVisibility(View.VISIBLE);
                holder.tv_use_tip.setVisibility(View.VISIBLE);
            }
        }

        // This runs after the limit_list block and overrides its visibility settings. In
        // selectable mode the tip and toggle therefore end up hidden whatever limit_list holds.
        // is_selected 1 shows the checked icon, and any other value shows the unchecked one.
        if (selectable) {
            holder.icon.setImageResource(coupon.is_selected == 1? R.drawable.chk_coupon_choosed_yellow:R.drawable.chk_coupon_unchoosed_yellow);
            holder.ll_show_detail.setVisibility(View.GONE);
            holder.tv_use_tip.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            // usable 0 shows view_usable and the hint with limit_reason. Any other value hides
            // both, so a reused row drops the marking it had before.
            if(coupon.usable == 0){
                holder.view_usable.setVisibility(View.VISIBLE);
                holder.tv_hint.setVisibility(View.VISIBLE);
                holder.tv_hint.setText(coupon.limit_reason);
            }else{
                holder.view_usable.setVisibility(View.GONE);
                holder.tv_hint.setVisibility(View.GONE);
            }
        } else {
            // Here the hint is always visible with limit_reason, and the tip's visibility comes
            // from the coupon's showDetail flag.
            holder.icon.setVisibility(View.GONE);
            holder.tv_hint.setVisibility(View.VISIBLE);
            holder.tv_hint.setText(coupon.limit_reason);
            if (!coupon.showDetail) {
                holder.tv_use_tip.setVisibility(View.GONE);
                holder.iv_info_arrow.setImageResource(R.drawable.arrow_down_coupon);
            } else {
                holder.tv_use_tip.setVisibility(View.VISIBLE);
                holder.iv_info_arrow.setImageResource(R.drawable.arrow_up_coupon);
            }
            // The listener captures this row's holder and coupon. Each click flips showDetail and
            // the tip and arrow together, so rebinding later restores the same state.
            holder.ll_show_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!coupon.showDetail) {
                        holder.tv_use_tip.setVisibility(View.VISIBLE);
                        holder.iv_info_arrow.setImageResource(R.drawable.arrow_up_coupon);
                        coupon.showDetail = true;
                    } else {
                        holder.tv_use_tip.setVisibility(View.GONE);
                        holder.iv_info_arrow.setImageResource(R.drawable.arrow_down_coupon);
                        coupon.showDetail = false;
                    }

                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.remark)
        TextView remark;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.coupon_value)
        TextView coupon_value;
        @BindView(R.id.tv_hint)
        TextView tv_hint;
        @BindView(R.id.remain_times)
        TextView minicount;
        @BindView(R.id.tv_use_tip)
        TextView tv_use_tip;
        @BindView(R.id.iv_info_arrow)
        ImageView iv_info_arrow;
        @BindView(R.id.view_usable)
        View view_usable;
        @BindView(R.id.tv_ruledesc)
        TextView tv_ruledesc;
        @BindView(R.id.view_top_coupon)
        View view_top_coupon;
        @BindView(R.id.ll_show_detail)
        LinearLayout ll_show_detail;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
