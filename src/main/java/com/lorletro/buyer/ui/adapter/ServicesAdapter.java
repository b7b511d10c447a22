/*
 * Fills a paged grid of home service categories; each square cell shows a category's title and
 * icon, plus a wait label unless is_show is 1. Tapping an enabled cell runs
 * BannerAdapter.BannerClickHandler for that category. It then sets the global
 * RecommendConstants.recommendGoodsType from the title or the category's buried value and reports
 * a tracking event. getData and getEmpty supply PageGridView.PagingAdapter, while taps go through
 * each cell's own listener, not onItemClick.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Category;
import com.lorletro.buyer.constants.RecommendConstants;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.util.ScreenUtil;
import com.lorletro.buyer.widgets.CircleImageView;
import com.lorletro.buyer.widgets.PageGridView;

import java.util.List;

public class ServicesAdapter extends PageGridView.PagingAdapter implements PageGridView.OnItemClickListener {
    protected List<Category.CategoryFW> mList;
    protected Context mContext;
    /**
     * Cell side length in pixels; onCreateViewHolder applies it to both height and width, so cells
     * are square.
     */
    private int imgw;
    private int imgh;

    /**
     * Sets both sizes from ScreenUtil.getScaled96 and stores neither the context nor a list.
     */
    public ServicesAdapter(Context mContext) {
        imgw = ScreenUtil.getScaled96();
        imgh = ScreenUtil.getScaled96();

    }

    public ServicesAdapter(Context context, List<Category.CategoryFW> list) {
        this.mList = list;
        this.mContext = context;
        imgh = ScreenUtil.getScaled96();
        // A quarter of the screen width in pixels, for example 270 on a 1080-pixel-wide screen.
        imgw = context.getResources().getDisplayMetrics().widthPixels / 4;
        Log.i("tag", "ServicesAdapter    " + mList.size() + "  " + imgw);
    }

    @Override
    public List getData() {
        return mList;
    }

    @Override
    public Object getEmpty() {
        return "";
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.iv_icon)
        CircleImageView iv_icon;
        @BindView(R.id.tv_wait)
        TextView tvWait;
        @BindView(R.id.rl_services_home)
        RelativeLayout rl_services_home;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gridview_item_homemenu, parent, false);
        // Inflating with the parent but without attaching it gives the view layout params that can
        // be resized here.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = imgw;//设置当前控件布局的高度
        params.width = imgw;
        view.setLayoutParams(params);//将设置好的布局参数应用到控件中
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.i("tag", "onBindViewHolder    " + position + "  " + String.valueOf(mList.get(position)));
        final ViewHolder gridViewHolder = (ViewHolder) holder;

        // Positions greater than the list size hide the cell.
        if (position > mList.size()) {//数据不足一页时设置不可见
            gridViewHolder.rl_services_home.setVisibility(View.GONE);
        } else {
            try {

                final Category.CategoryFW category = mList.get(position);
                // A null category hides its cell.
                if (category != null) {
                    gridViewHolder.rl_services_home.setVisibility(View.VISIBLE);
                    gridViewHolder.tv_name.setText(category.title);
                    gridViewHolder.tvWait.setVisibility(View.VISIBLE);
                    ImageUtil.displayImage(mContext, category.icon, gridViewHolder.iv_icon, R.drawable.ico_image_default);
                    // Built once per bind and reused by the click listener below.
                    final BannerAdapter.BannerClickHandler clickHandler = new BannerAdapter.BannerClickHandler(mContext, category);

                    gridViewHolder.rl_services_home.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps on categories whose is_show is not 1 do nothing.
                            if (category != null && category.is_show == 1) {
                                clickHandler.onClick(v);
                                // Each title check runs independently, so when a title matches
                                // several keywords the last match sets the type. A non-null buried
                                // value then overrides all of them.
                                if (category.title.contains("新鲜预订")) {
                                    RecommendConstants.recommendGoodsType = "service_fresh";
                                    EventTracker.reportSimpleEvent(mContext, "h_fresh");
                                }
                                if (category.title.contains("洗衣干洗")) {
                                    RecommendConstants.recommendGoodsType = "service_dry";
                                    EventTracker.reportSimpleEvent(mContext, "h_laundry");

                                }
                                if (category.title.contains("收发快递")) {
                                    RecommendConstants.recommendGoodsType = "service_delivery";
                                    EventTracker.reportSimpleEvent(mContext, "h_express");
                                }
                                if (category.title.contains("蛋糕预订")) {
                                    RecommendConstants.recommendGoodsType = "service_cake";
                                    EventTracker.reportSimpleEvent(mContext, "h_cake");
                                }
                                if (category.title.contains("鲜花预订")) {
                                    RecommendConstants.recommendGoodsType = "service_flower";
                                    EventTracker.reportSimpleEvent(mContext, "h_flower");
                                }
                                if (category.title.contains("地域特产")) {
                                    RecommendConstants.recommendGoodsType = "service_speciality";
                                    EventTracker.reportSimpleEvent(mContext, "h_native");
                                }
                                if (category.title.contains("闪送超市")) {
                                    RecommendConstants.recommendGoodsType = "service_supermarket";
                                    EventTracker.reportSimpleEvent(mContext, "h_supermarket");
                                }
                                if (category.title.contains("倍全精选")) {
                                    RecommendConstants.recommendGoodsType = "service_best";
                                    EventTracker.reportSimpleEvent(mContext, "h_selected");
                                }
                                if (category.title.contains("全球购")) {
                                    RecommendConstants.recommendGoodsType = "service_global";
                                    EventTracker.reportSimpleEvent(mContext, "h_global");
                                }
                                if (category.buried != null) {
                                    RecommendConstants.recommendGoodsType = category.buried;
                                }
                            }
                        }
                    });
                    // The wait label shows for any is_show value other than 1.
                    if (category.is_show == 1) {
                        gridViewHolder.tvWait.setVisibility(View.GONE);
                    } else {
                        gridViewHolder.tvWait.setVisibility(View.VISIBLE);
                    }
                } else {
                    gridViewHolder.rl_services_home.setVisibility(View.GONE);
                }
            } catch (Exception ignore) {
                gridViewHolder.rl_services_home.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {

        return mList.size();
    }

    @Override
    public void onItemClick(PageGridView view, int position) {

    }
}
