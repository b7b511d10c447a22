/*
 * Pages supermarket banners in a pager that looks endless: getCount reports Integer.MAX_VALUE, and
 * instantiateItem maps each position back onto the list by modulo. Each page shows the banner
 * image at screen width and shows a discount badge only for discounts strictly between 0 and 10.
 * Tapping a page opens the product screen for the banner's spec_id. getRelCount gives the real
 * number of banners.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.HomePage;
import com.lorletro.buyer.ui.activity.product.ProductActivity;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of supermarket banners; pages wrap around the list.
 */
public class SQSHBannerAdapter extends PagerAdapter {
    private List<HomePage.SupermarketBanner> mList;
    private Context mContext;
    private int imageWidth;
    private String attachModule;
    /**
     * A single LayoutParams instance shared by every page's image; each instantiateItem call sets
     * the same margins on it again.
     */
    RelativeLayout.LayoutParams params;


    public void setAttachModule(String attachModule) {
        this.attachModule = attachModule;
    }


    public SQSHBannerAdapter(Context context, List<HomePage.SupermarketBanner> list) {
        mList = list;
        mContext = context;
        params = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        imageWidth = ScreenUtil.screenWidth;

    }

    public void setlist(List<HomePage.SupermarketBanner> list) {
        // A null list is replaced with an empty one.
        mList = (list == null ? new ArrayList<HomePage.SupermarketBanner>() : list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets the pager scroll as if the list never ends; use getRelCount for
        // the real size.
        return mList == null ? 0 : Integer.MAX_VALUE;
    }
    public int getRelCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container != null) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = View.inflate(mContext, R.layout.home_sqsh_banner_item, null);
        // Example: with 3 banners, position 7 maps to 7 % 3 = 1, the second banner.
        final HomePage.SupermarketBanner banner = mList.get(position % mList.size());

        ImageView item_img = (ImageView) itemView.findViewById(R.id.topicSlide_iv_content);
        LinearLayout  ll_discount=(LinearLayout)itemView.findViewById(R.id.ll_discount);
         TextView tv_discount=(TextView)itemView.findViewById(R.id.tv_discount);
         tv_discount.setText(banner.discount+"折");
        // The text is set first, so a hidden badge still holds it. Example: "8.5" shows the badge,
        // while empty, "0" or "10" hide it.
        if(TextUtils.isEmpty(banner.discount) || Float.parseFloat(banner.discount)<=0 || Float.parseFloat(banner.discount)>=10){
            ll_discount.setVisibility(View.GONE);
        }else{
            ll_discount.setVisibility(View.VISIBLE);
        }

        // 25dp side margins and an 8dp top margin, converted to pixels for this context.
        params.setMargins(ScreenUtil.dpToPx(mContext,25),ScreenUtil.dpToPx(mContext,8),ScreenUtil.dpToPx(mContext,25),0);
        item_img.setLayoutParams(params);
        if (null != mContext) {
            ImageUtil.displayImage(mContext, banner.default_image, item_img, R.drawable.ico_image_default,imageWidth);
        }
        container.addView(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.i("tag","闪送超市  banner  >>>   "  );

                final Context context = mContext;
                ProductActivity.start(context, banner.spec_id);
            }
        });

        return itemView;
    }
}
