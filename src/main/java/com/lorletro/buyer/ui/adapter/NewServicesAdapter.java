/*
 * Supplies grid cells for a list of Category.CategoryFW service entries, each showing a title, an
 * icon and a waiting label. getView binds a cell from the entry at its position and sets a click
 * handler. For entries whose is_show is 1, the handler passes the tap to
 * BannerAdapter.BannerClickHandler, reports a tracking event matched from the title and sets the
 * shared RecommendConstants.recommendGoodsType. Entries with any other is_show value show the
 * waiting label and ignore taps. Any exception thrown while binding hides the cell instead of
 * crashing the grid.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Category;
import com.lorletro.buyer.constants.RecommendConstants;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.ImageUtil;

import java.util.List;

public class NewServicesAdapter extends BaseAdapter {
    private Context context;
    private List<Category.CategoryFW> services;

    public NewServicesAdapter(Context context, List<Category.CategoryFW> services) {
        this.context = context;
        // The list is kept as passed, not copied, so later changes to it show up the next time the
        // grid redraws.
        this.services = services;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when entries move.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell is inflated once and its holder binds its own views; recycled cells take the
        // holder back from the tag.
        if (converView == null) {
            converView = View.inflate(context, R.layout.gridview_item_homemenu, null);
            holder = new ViewHolder(converView);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        if (position > services.size()) {
            holder.rl_services_home.setVisibility(View.GONE);
        }
        // A position at or past the end makes get throw, and the catch below then hides the cell.
        try {
            final Category.CategoryFW service = services.get(position);
            // A null entry still ends up hidden: the next line shows the cell again, but reading
            // service.title throws and the catch hides it.
            if (service == null) {
                holder.rl_services_home.setVisibility(View.GONE);
            }
            // Set visible on every bind because this may be a recycled cell that an earlier bind
            // hid.
            holder.rl_services_home.setVisibility(View.VISIBLE);
            holder.tv_name.setText(service.title);
            holder.tvWait.setVisibility(View.VISIBLE);
            ImageUtil.displayImage(context, service.icon, holder.iv_icon, R.drawable.ico_image_default);
            // A handler is built on each bind for this entry, so a recycled cell's listener always
            // refers to its current entry.
            final BannerAdapter.BannerClickHandler bannerClickHandler = new BannerAdapter.BannerClickHandler(context, service);
            holder.rl_services_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing unless is_show is 1, the same test that hides the waiting
                    // label below.
                    if (service != null && service.is_show == 1) {
                        bannerClickHandler.onClick(v);
                        //不同的标题埋点统计
                        if (service.title.contains("新鲜预订")) {
                            RecommendConstants.recommendGoodsType = "service_fresh";
                            EventTracker.reportSimpleEvent(context, "h_fresh");
                        }
                        if (service.title.contains("洗衣干洗")) {
                            RecommendConstants.recommendGoodsType = "service_dry";
                            EventTracker.reportSimpleEvent(context, "h_laundry");
                        }
                        if (service.title.contains("收发快递")) {
                            RecommendConstants.recommendGoodsType = "service_delivery";
                            EventTracker.reportSimpleEvent(context, "h_express");
                        }
                        if (service.title.contains("蛋糕预订")) {
                            RecommendConstants.recommendGoodsType = "service_cake";
                            EventTracker.reportSimpleEvent(context, "h_cake");
                        }
                        if (service.title.contains("鲜花预订")) {
                            RecommendConstants.recommendGoodsType = "service_flower";
                            EventTracker.reportSimpleEvent(context, "h_flower");
                        }
                        if (service.title.contains("地域特产")) {
                            RecommendConstants.recommendGoodsType = "service_speciality";
                            EventTracker.reportSimpleEvent(context, "h_native");
                        }
                        if (service.title.contains("闪送超市")) {
                            RecommendConstants.recommendGoodsType = "service_supermarket";
                            EventTracker.reportSimpleEvent(context, "h_supermarket");
                        }
                        if (service.title.contains("示例精选")) {
                            RecommendConstants.recommendGoodsType = "service_best";
                            EventTracker.reportSimpleEvent(context, "h_selected");
                        }
                        if (service.title.contains("全球购")) {
                            RecommendConstants.recommendGoodsType = "service_global";
                            EventTracker.reportSimpleEvent(context, "h_global");
                        }
                        // A non-null buried value overrides any type set from the title.
                        if (service.buried != null) {
                            RecommendConstants.recommendGoodsType = service.buried;
                        }
                    }
                }
            });
            // is_show 1 hides the waiting label; any other value keeps it shown.
            if (service.is_show == 1) {
                holder.tvWait.setVisibility(View.GONE);
            } else {
                holder.tvWait.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            holder.rl_services_home.setVisibility(View.GONE);
        }
        return converView;
    }


    /**
     * Used only as a holder kept in the cell's tag; it binds its views in its own constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.iv_icon)
        ImageView iv_icon;
        @BindView(R.id.tv_wait)
        TextView tvWait;
        @BindView(R.id.rl_services_home)
        RelativeLayout rl_services_home;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
