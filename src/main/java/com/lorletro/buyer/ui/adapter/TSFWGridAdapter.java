/*
 * Fills a grid of service categories, each cell showing a title and an icon. Items whose is_show
 * is 1 are active: their waiting label is hidden, and a tap runs the banner click handler, sets
 * RecommendConstants.recommendGoodsType and reports a tracking event chosen from the title. Any
 * other item shows the waiting label and gets no click handling.
 */
package com.lorletro.buyer.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Category;
import com.lorletro.buyer.constants.RecommendConstants;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.widgets.CircleImageView;

public class TSFWGridAdapter extends BaseListAdapter<Category.CategoryFW> {

	@Override
	public View getView(int paramInt, View convertView, ViewGroup paramViewGroup) {

		ViewHolder holder;
		if(convertView == null)
		{
			convertView = View.inflate(context, R.layout.gridview_item_homemenu, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		final Category.CategoryFW item = getItem(paramInt);
		holder.tv_name.setText(item.title);
		// The waiting label is made visible first and hidden only for active items, so a recycled
		// cell shows the state of the item it now holds.
		holder.tvWait.setVisibility(View.VISIBLE);
		ImageUtil.displayImage(context, item.icon, holder.iv_icon, R.drawable.ico_image_default);
		if(item.is_show == 1) {
			holder.tvWait.setVisibility(View.GONE);
			// A click handler is built on every bind from the current context and item, so taps
			// act on the item now bound.
			final BannerAdapter.BannerClickHandler bannerClickHandler = new BannerAdapter.BannerClickHandler(context, item);
			// This listener is cleared in the else branch, so a recycled cell whose new item has
			// is_show != 1 does not keep the previous item's click listener.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bannerClickHandler.onClick(v);
					// The title checks are separate ifs rather than else-if. A title containing
					// more than one label runs every matching block: each reports its event, and
					// the last match sets the goods type.
					if(item.title.contains("新鲜预订")){
						RecommendConstants.recommendGoodsType = "service_fresh";
						EventTracker.reportSimpleEvent(context, "h_fresh");
					}
					if(item.title.contains("洗衣干洗")){
						RecommendConstants.recommendGoodsType = "service_dry";
						EventTracker.reportSimpleEvent(context, "h_laundry");
					}
					if(item.title.contains("收发快递")){
						RecommendConstants.recommendGoodsType = "service_delivery";
						EventTracker.reportSimpleEvent(context, "h_express");
					}
					if(item.title.contains("蛋糕预订")){
						RecommendConstants.recommendGoodsType = "service_cake";
						EventTracker.reportSimpleEvent(context, "h_cake");
					}
					if(item.title.contains("鲜花预订")){
						RecommendConstants.recommendGoodsType = "service_flower";
						EventTracker.reportSimpleEvent(context, "h_flower");
					}
					if(item.title.contains("地域特产")){
						RecommendConstants.recommendGoodsType = "service_speciality";
						EventTracker.reportSimpleEvent(context, "h_native");
					}
					if(item.title.contains("闪送超市")){
						RecommendConstants.recommendGoodsType = "service_supermarket";
						EventTracker.reportSimpleEvent(context, "h_supermarket");
					}
					if(item.title.contains("倍全精选")){
						RecommendConstants.recommendGoodsType = "service_best";
						EventTracker.reportSimpleEvent(context, "h_selected");
					}
					if(item.title.contains("全球购")){
						RecommendConstants.recommendGoodsType = "service_global";
						EventTracker.reportSimpleEvent(context, "h_global");
					}
					// When buried is set, it overrides whichever goods type the title matches
					// chose. Events from those matches have already been reported by this point.
					if(item.buried != null) {
						RecommendConstants.recommendGoodsType = item.buried;
					}
				}
			});
		}else{
			holder.tvWait.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		}

		return convertView;
	}

	static class ViewHolder{
		@BindView(R.id.tv_name)		TextView tv_name;
		@BindView(R.id.iv_icon)		CircleImageView iv_icon;
		@BindView(R.id.tv_wait)		TextView tvWait;
		
		public ViewHolder(View view){
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * The no-argument constructor is protected, so instances come from this package or from
	 * subclasses. It passes null to the base adapter.
	 */
	protected TSFWGridAdapter(){
		super(null);
	}
}
