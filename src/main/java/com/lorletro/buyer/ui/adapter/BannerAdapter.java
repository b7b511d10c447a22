/*
 * Pager adapter for a looping banner carousel of Category.CategoryFW ads. It reports
 * Integer.MAX_VALUE pages and maps each position back to an item by modulo. Each page inflates
 * home_header_slide_item and loads ad_img at screen width. A click first delegates to
 * BannerClickHandler, then sets RecommendConstants.recommendGoodsType and reports an event chosen
 * by whether attachModule contains "head". BannerClickHandler fills in a title for the category
 * and routes on page_type to the matching screen. Several of those routes open only after
 * UserSession.checkLogin succeeds.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Category;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.constants.RecommendConstants;
import com.lorletro.buyer.ui.activity.BQLifeActivity;
import com.lorletro.buyer.ui.activity.CartActivity;
import com.lorletro.buyer.ui.activity.CouponListActivity;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.SearchActivity;
import com.lorletro.buyer.ui.activity.account.MyShellActivity;
import com.lorletro.buyer.ui.activity.account.SignedBoardActivity;
import com.lorletro.buyer.ui.activity.account.WalletActivity;
import com.lorletro.buyer.ui.activity.order.OrderTypeListActivity;
import com.lorletro.buyer.ui.activity.product.ProductActivity;
import com.lorletro.buyer.ui.activity.product.ProductListActivity;
import com.lorletro.buyer.ui.activity.product.TopicActivity;
import com.lorletro.buyer.ui.activity.vas.VasHomeActivity;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.util.NavigationUtil;
import com.lorletro.buyer.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerAdapter extends PagerAdapter {

    /**
     * One params instance is shared by the image view of every page.
     */
    RelativeLayout.LayoutParams params;
    private int imageWidth;
    /**
     * Must be set before any banner is clicked, since the click handler calls contains on it.
     */
    private String attachModule;
    List<Category.CategoryFW> mList;
    private Context mContext;

    public void setAttachModule(String attachModule){
        this.attachModule=attachModule;
    }
    public BannerAdapter(Context context, List<Category.CategoryFW> list) {
        mList = list;
        mContext = context;
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The width is read from ScreenUtil once, at construction, and passed to every image load.
        imageWidth=ScreenUtil.screenWidth;
    }

    public void setlist(List<Category.CategoryFW> list) {
        // A null list becomes empty, so getCount returns 0 and no page is built.
        if (list == null) {
            list = new ArrayList <Category.CategoryFW> ();
        }
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A huge count lets the carousel scroll almost endlessly; an empty list reports 0 so
        // instantiateItem never takes a modulo by zero.
        return null==mList || mList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    /**
     * The real number of ads, for callers that need it instead of the looping count.
     */
    public int getRelCount() {
        return null==mList ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(container!=null)
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = View.inflate(mContext, R.layout.home_header_slide_item, null);
        // Positions wrap onto the list: with three ads, position 7 shows item 7 % 3 = 1.
        final Category.CategoryFW category = mList.get(position % mList.size());
        ImageView iv_content = ((ImageView) view.findViewById(R.id.topicSlide_iv_content));
        iv_content.setLayoutParams(params);
        // Without a context the image load is skipped, but the page is still added.
        if(mContext!=null)
        ImageUtil.displayImage(mContext, category.ad_img,iv_content,
                R.drawable.ico_image_default ,imageWidth);
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new BannerClickHandler(mContext, category)).onClick(v);

                // Any attachModule containing "head" counts as the top banner; every other value
                // is treated as the mid banner.
                if (attachModule.contains("head")) {
                    RecommendConstants.recommendGoodsType = "top_bannder";
                    EventTracker.reportSimpleEvent(mContext, "h_banner");
                } else {
                    RecommendConstants.recommendGoodsType = "mid_banner";
                    EventTracker.reportSimpleEvent(mContext, "mid_ad");
                }

            }
        });
        return view;
    }

    /**
     * Click router, usable on its own, that opens a screen based on the category's page_type.
     */
    public static class BannerClickHandler implements View.OnClickListener {
        private Category.CategoryFW category;
        private Context context;

        public BannerClickHandler(Context context, Category.CategoryFW category) {
            // For the BQYX subclass, title is overwritten with title_name. The passed category
            // object itself is modified, so the change persists after the handler is gone.
            if (category instanceof Category.CategoryFW_BQYX) {
                category.title = ((Category.CategoryFW_BQYX) category).title_name;
            }
            if (category.title == null) {
                // Falls back to ad_name, then brand_cont_name; if both are null the title stays
                // null.
                category.title = category.ad_name != null ? category.ad_name : category.brand_cont_name != null ? category.brand_cont_name : null;
            }
            this.context = context;
            this.category = category;
        }

        @Override
        public void onClick(View v) {
            // A null category does nothing on click.
            if (category != null) {

                // Comparisons ignore case, and an unmatched page_type does nothing.
                if ("webview".equalsIgnoreCase(category.page_type)) {   //网页专题
                    openWebview();

                } else if ("bqlife".equalsIgnoreCase(category.page_type)) {

                    openBqlife(category.title, category.image_path, category.getNative_page_params());
                } else if ("detail".equalsIgnoreCase(category.page_type)) {
                    openDetail(category.getNative_page_params());
                } else if ("goods_list".equalsIgnoreCase(category.page_type)) {

                    openGoodsList(category.title, category.image_path, category.getNative_page_params());

                } else if ("credit".equalsIgnoreCase(category.page_type)) {
                    openSign(category.title, category.getNative_page_params());
                } else if ("market".equalsIgnoreCase(category.page_type)) {
                    openMarket(category.title, category.getNative_page_params());
                } else if ("order_list".equalsIgnoreCase(category.page_type)) {
                    openOrderList(null);
                } else if ("credit_detail".equalsIgnoreCase(category.page_type)) {
                    openCredit("credit_detail", null);
                } else if ("openStore".equalsIgnoreCase(category.page_type)) {
                    openStore(null);
                } else if ("coupon_list".equalsIgnoreCase(category.page_type)) {
                    openCoupons("coupon_list", null);
                } else if ("wallet".equalsIgnoreCase(category.page_type)) {
                    openWallet("wallet", null);
                } else if ("search".equalsIgnoreCase(category.page_type)) {
                    openSearch("search", null);
                } else if ("cart_list".equalsIgnoreCase(category.page_type)) {
                    openCart("cart_list", null);
                }else if ("vas".equalsIgnoreCase(category.page_type)) {
                    // Opens only for a positive store id. String concatenation turns a null
                    // kind_name into the text "null".
                    if(category.vas_store_id>0) {
                        Intent intent = new Intent(context, VasHomeActivity.class);
                        intent.putExtra("vasStoreId", "" + category.vas_store_id);
                        intent.putExtra("title", "" + category.kind_name);
                        context.startActivity(intent);
                    }
                }
            }
        }


        public void openWebview() {
            com.util.log.Logger.debug("item.store_id: " + category.store_id);
            // Opens the topic page with the category's title, url and store id plus the literal 2.
            TopicActivity.start(context, category.title, category.url, category.store_id,2);
            Map<String, String> recordData = new HashMap <String, String>();
            recordData.put("name", "网页专题");
            EventTracker.reportEvent(context, "zhuanti", recordData);

        }

        public void openBqlife(String title, String iconUrl, Category.NativeParams params) {
            // Reads store_id and name from the native page params, so params must be non-null.
            BQLifeActivity.start(context, params.store_id , title, iconUrl, params.name);
            Map<String, String> recordData = new HashMap <String, String>();
            recordData.put("name", "倍全生活");
        }

        public void openMarket(String title, Category.NativeParams params) {
            // Switches MainActivity to tab index 1 whatever title and params hold.
            MainActivity.changeTab(context, 1);
        }

        public void openDetail(Category.NativeParams params) {
            // With no store id the spec-only overload is used; otherwise the store and spec are
            // both passed.
            if(TextUtils.isEmpty(params.store_id)) {
                ProductActivity.start(context, params.spec_id);
            }else{
                ProductActivity.start(context, params.store_id, params.spec_id);
            }
            Map<String, String> recordData = new HashMap <String, String>();
            recordData.put("name", "单品");

        }

        public void openGoodsList(String title, String iconUrl, Category.NativeParams params) {
            // Without a second-level category, cate_id is passed in both category slots.
            if (params.cate_id_2 != null)
                ProductListActivity.start(context, params.store_id, params.cate_id, params.cate_id_2, title, iconUrl);
            else
                ProductListActivity.start(context, params.store_id, params.cate_id, params.cate_id, title, iconUrl);
            Map<String, String> recordData = new HashMap<String, String>();
            recordData.put("name", "商品列表");
        }

        public void openSign(String title, Category.NativeParams params) {
            Map<String, String> recordData = new HashMap <String, String>();
            recordData.put("name", "签到");
            // Opens the sign-in board only when UserSession.checkLogin returns true.
            if (UserSession.checkLogin(context)) {
                Intent intent = new Intent(context, SignedBoardActivity.class);
                context.startActivity(intent);
            }
        }

        public void openCredit(String title, Category.NativeParams params) {


            if (UserSession.checkLogin(context)) {
                Intent intent = new Intent(context, MyShellActivity.class);
                context.startActivity(intent);
                // The event is reported only when the screen is actually opened.
                EventTracker.reportSimpleEvent(context, "u_credit");
            }
        }

        public void openOrderList(Category.NativeParams params) {
            Map<String, String> recordData = new HashMap <String, String>();
            recordData.put("name", "订单列表");
            if (UserSession.checkLogin(context)) {
                Intent intent = new Intent(context, OrderTypeListActivity.class);
                context.startActivity(intent);
            }
        }

        public void openStore(Category.NativeParams params) {

            // Unlike the neighbouring routes, this one has no login check.
            NavigationUtil.openApplyShop(context);

        }

        public void openCoupons(String title, Category.NativeParams params) {
            if (UserSession.checkLogin(context)) {
                Intent intent = new Intent(context, CouponListActivity.class);
                context.startActivity(intent);
            }
        }

        public void openWallet(String title, Category.NativeParams params) {
            if (UserSession.checkLogin(context)) {
                Intent intent = new Intent(context, WalletActivity.class);
                context.startActivity(intent);

            }
        }

        public void openSearch(String title, Category.NativeParams params) {
            if (UserSession.checkLogin(context)) {
                Intent intent = new Intent(context, SearchActivity.class);
                context.startActivity(intent);

            }

        }

        public void openCart(String title, Category.NativeParams params) {
            if (UserSession.checkLogin(context)) {
                Intent intent = new Intent(context, CartActivity.class);
                context.startActivity(intent);
            }

        }
    }


}
