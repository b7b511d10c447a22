/*
 * Shows one store category's products in a two-column grid, eighteen per page, with sort buttons,
 * a brand filter, sub-category chips, a banner, sharing and a cart fragment. setupViews reads the
 * intent extras and builds the views. initialized then sends the banner, first-page and
 * sub-category requests and registers the cart receiver. Both product and sub-category replies
 * come back through handleSuccResp, told apart by method code 0 or 1. The page number, sort tab,
 * brand and selected category are shared fields that resetRequest and onMore read when building
 * each goodslist call. state_loading and mMorePending keep one page request going at a time and
 * undo a page advance that failed.
 */
package com.lorletro.buyer.ui.activity.product;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.util.log.Logger;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Category;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.bean.ShareContent;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.common.views.loadmore.LoadMoreListener;
import com.lorletro.buyer.common.views.pulltorefresh.BasePullToRefreshView;
import com.lorletro.buyer.common.views.pulltorefresh.PtrFrameLayout;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.receiver.ShoppingCartReceiver;
import com.lorletro.buyer.ui.activity.account.GetCouponActivity;
import com.lorletro.buyer.ui.adapter.MStickyGridHeadersSimpleArrayAdapter;
import com.lorletro.buyer.ui.fragment.CartItemFragment;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.util.ScreenUtil;
import com.lorletro.buyer.util.ShareHelper;
import com.lorletro.buyer.net.request.BaseApiRequest;
import com.lorletro.buyer.net.request.RequestManager;
import com.lorletro.buyer.net.request.StringApiRequest;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商品列表页面
 */
public class ProductListActivity extends TitleBarActivity implements RadioButton.OnCheckedChangeListener, BaseResponseHandler.ResponseCallback, BasePullToRefreshView.OnLoadMoreListener, ShoppingCartReceiver.ShoppingCartListener {

    // 三个状态：0 默认，1 价格，2 销量
    private int state_currentTab = 0;
    /**
     * Base of the share link. directShare appends "storeId/cateId", so store 5 and category 12
     * give this base followed by "5/12".
     */
    public static String SHAREURL = "http://m.shop.example/goods/list/";
    private MStickyGridHeadersSimpleArrayAdapter mProductListAdapter;
    private ProductListViews activityViewHolder;
    /**
     * Category whose goods are listed. It starts from the "cateid2" extra and is replaced when a
     * chip is tapped, either by a child id or by mMainCateid for the 全部 chip.
     */
    private String mCateid;
    private String mCateid2;
    /**
     * Store for every request. It falls back to the session's default store id in initialized when
     * the extra is empty.
     */
    private String mStoreid;
    private String mTitle;
    /**
     * Brand filter. When null or empty no brand param is sent; otherwise it is trimmed before
     * sending.
     */
    private String mBrand;
    /**
     * Parent category from the "cateid" extra. It is used for the banner and child-category
     * requests and is the id the 全部 chip selects.
     */
    private String mMainCateid;
    /**
     * One-based page of the latest goodslist request. resetRequest sets it to 1, onMore raises it
     * and rollBackMore lowers it again after a failed load-more.
     */
    private int mRequestPage = 1;
    /**
     * Guard that lets getProductList have only one goodslist request in flight. It is set just
     * before posting and cleared by onFinish for method 0, by setProductList for a non-empty page,
     * and by resetRequest.
     */
    private boolean state_loading = false;
    /** Set while a later page requested by onMore is pending, so a failure rolls the page back once. */
    private boolean mMorePending = false;
    private Map<String, List<ProductActivity>> mProductCache = new HashMap<>();
    private ShoppingCartReceiver cartReceiver;
    private CartItemFragment mCartItemFragment;
    /**
     * Child categories shown as chips. It stays null until a non-empty reply arrives, and a chip's
     * tag minus one indexes into it.
     */
    private List<Category.CategoryCS> mSubCategory;

    /**
     * Launches this screen. setupViews reads the extras back by the same keys: "cateid" becomes
     * mMainCateid and "cateid2" becomes mCateid.
     */
    public static void start(Context context, String mStoreid, String cateid, String cateid2, String title, String banner) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("cateid", cateid);
        intent.putExtra("cateid2", cateid2);
        intent.putExtra("catetitle", title);
        intent.putExtra("storeid", mStoreid);
        intent.putExtra("banner", banner);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_productlist;
    }

    @Override
    protected void setupViews() {
        // Without extras there is no category to show, so the screen closes with a toast before
        // any view is built.
        Bundle b = getIntent().getExtras();
        if (b == null) {
            showToast("分类已下架");
            finish();
            return;
        } else {
            mMainCateid = b.getString("cateid");
            mCateid = b.getString("cateid2");
            mStoreid = b.getString("storeid");
            mTitle = b.getString("catetitle");
            String mBanner = b.getString("banner");
        }

        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "好物商城";
        }
        // Sharing needs a logged-in user. checkLogin gates it here and again inside shareCategory.
        setTitleWithRightImage(mTitle, R.drawable.icon_black_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.checkLogin(mContext)) {
                    shareCategory(mTitle, mStoreid, mCateid);
                }
            }
        });

        // The view holder must exist before initListener wires it and before the adapter is built,
        // because the adapter takes the holder's cart container and parent layout.
        activityViewHolder = new ProductListViews(mContext, mRootView);
        initListener();
        mProductListAdapter = new MStickyGridHeadersSimpleArrayAdapter(mContext, activityViewHolder.cartContainer, activityViewHolder.parentLayout);

        mCartItemFragment = new CartItemFragment();
        addFragment(R.id.cart, mCartItemFragment, "cart");
    }

    /**
     * Wires both sort bars, the brand labels, the scroll tracking and the pull-to-refresh
     * callbacks to this activity.
     */
    private void initListener() {
        activityViewHolder.refreshGrid.setOnScrollChangeListener(new AbsListView.OnScrollListener() {
            // Set when the last item is on screen and cleared when scrolling settles to idle.
            boolean reachedEnd = false;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (reachedEnd && i == SCROLL_STATE_IDLE) {
                    reachedEnd = false;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The end is reached when the first visible index plus the visible count equals
                // the total; for example 10 + 8 = 18 items. The count check keeps an empty grid
                // from counting as the end.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0) {
                    reachedEnd = true;
                }

                // The back-to-top button shows once the first visible item is at index 2 or later.
                activityViewHolder.btnBackTop.setVisibility(firstVisibleItem >= 2 ? View.VISIBLE : View.GONE);
            }
        });
        // Pull-to-refresh comes back through onRefresh and load-more through onMore.
        activityViewHolder.refreshGrid.setOnPullRefrshLister(this);

        activityViewHolder.grid.setNumColumns(2);
        // The header bar and the attached bar share the same three listeners, so each listener
        // keeps the check states of both bars in step.
        activityViewHolder.headerDefaultButton.setOnClickListener(rb_defaultClickListener);
        activityViewHolder.headerPriceButton.setOnClickListener(rb_priceClickListener);
        activityViewHolder.headerSalesButton.setOnClickListener(rb_salesClickListener);
        activityViewHolder.headerBrandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brand();
            }
        });

        activityViewHolder.defaultSortButton.setOnClickListener(rb_defaultClickListener);
        activityViewHolder.priceSortButton.setOnClickListener(rb_priceClickListener);
        activityViewHolder.salesSortButton.setOnClickListener(rb_salesClickListener);
        activityViewHolder.brandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brand();
            }
        });
    }

    /**
     * The adapter is attached before resetRequest so the first page lands in it. The store
     * fallback must run before the three requests because each one sends mStoreid.
     */
    @Override
    protected void initialized() {
        activityViewHolder.refreshGrid.setAdapter(mProductListAdapter);
        if (TextUtils.isEmpty(mStoreid)) {
            mStoreid = UserSession.getDefaultStoreId() + "";
        }
        getBanner(mMainCateid);
        resetRequest();
        getChildC(mMainCateid);
        registeCartReceiver();
    }

    private void shareCategory(String cateTitle, String storeId, String mCateid) {
        if (UserSession.checkLogin(this)) {
            directShare(cateTitle, storeId, mCateid);
        }
    }

    public void directShare(String cateTitle, String storeId, String mCateid) {
        // The link needs both ids; if either is empty, nothing is shared.
        if (!TextUtils.isEmpty(storeId) && !TextUtils.isEmpty(mCateid)) {
            String key = storeId + "/" + mCateid;
            final ShareContent shareContent = new ShareContent();
            shareContent.title = cateTitle;
            shareContent.url = SHAREURL.concat(key);
            shareContent.content = "我在好物商城发现了一个不错的商品，快来看看吧";
            ShareHelper.shareFromServer(this, shareContent, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // After a completed share, the coupon screen opens with request code 300 and
                    // the shared link.
                    GetCouponActivity.start(mContext, 300, shareContent.url, "");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            });
        }
    }

    /**
     * Sends a GET for the category menu and shows the image_url of the first "result" entry as the
     * header image. A parse error, a missing array or an empty URL leaves the header image as it
     * was. Network errors are ignored.
     */
    public void getBanner(String cateId) {
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("store_id", mStoreid);
        params.put("cate_id", cateId + "");
        StringApiRequest request = new StringApiRequest(Request.Method.GET, "https://api.shop.example/category/menu", params, new BaseApiRequest.StringCallback() {
            @Override
            public void onResponse(String s) {
                Logger.error("Banner", s);
                try {
                    String imgUrl = ((JSONObject) (new JSONObject(s).optJSONArray("result").get(0))).optString("image_url");
                    Logger.error("Banner", imgUrl);
                    if (!TextUtils.isEmpty(imgUrl)) {
                        // The header image is shown only when a non-empty URL was found.
                        activityViewHolder.headerImage.setVisibility(View.VISIBLE);
                        ImageUtil.displayImage(mContext, imgUrl, activityViewHolder.headerImage, R.drawable.ico_image_default);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new BaseApiRequest.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
            }
        });
        RequestManager.getInstance().addRequest(request);
    }

    /**
     * Posts under method code 1, so the reply reaches setSubCategory through handleSuccResp.
     */
    public void getChildC(String cateId) {
        Map<String, String> param = HttpHelper.createCommonParams();
        param.put("store_id", mStoreid);
        param.put("cate_id", cateId + "");
        HttpHelper.postWithCommonParams(mContext, "https://api.shop.example/goods/childCategorys", param, new BaseResponseHandler(mContext, 1, this));
    }

    /**
     * Builds and posts one goodslist request under method code 0. While another page is loading it
     * returns at once, so the call is dropped, not queued.
     */
    public void getProductList(String storeid, String catid, int page) {
        if (state_loading) {
            return;
        }
        Map<String, String> param = HttpHelper.createCommonParams();
        param.put("store_id", storeid + "");
        param.put("cate_id", catid + "");
        param.put("page", page + "");
        // Each page asks for 18 items.
        param.put("limit", "18");
        // The brand param is sent only when a brand is chosen.
        if (!TextUtils.isEmpty(mBrand)) {
            param.put("brand",mBrand.trim());
        }
        // The price tab sends desc while sort_price is true and asc otherwise. The hot tab always
        // sends desc. The default tab sends no orderby or sort.
        if (state_currentTab == TAB_PRICE) {
            param.put("orderby", "price");
            param.put("sort", sort_price? "desc":"asc");
        } else if (state_currentTab == TAB_HOT) {
            param.put("orderby", "hot");
            param.put("sort", "desc");
        }
        // Set only after the params are built, right before posting, so the guard covers just the
        // request in flight.
        state_loading = true;
        HttpHelper.postWithCommonParams(mContext, "https://api.shop.example/goods/goodslist", param, new BaseResponseHandler(mContext, 0, this));
    }

    /**
     * Tab codes stored in state_currentTab.
     */
    public static int TAB_DEFAULT = 0;
    public static int TAB_PRICE = 1;
    public static int TAB_HOT = 2;

    /**
     * Handles the brand picker's reply; -1 is RESULT_OK. Picking the same brand again does
     * nothing. An empty brand shows 全部 on both bars and clears the filter, and any other brand is
     * shown on both bars. Either change reloads from page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (-1 == resultCode) {
            if (data != null) {
                String brand = data.getStringExtra("brand");
                // While mBrand is null, even a null reply gets past this check and ends up as 全部.
                if (mBrand != null && mBrand.equals(brand)) {
                    return;
                } else {
                    if (TextUtils.isEmpty(brand)) {
                        brand = "";
                        activityViewHolder.headerBrandText.setText("全部");
                        activityViewHolder.brandText.setText("全部");
                    } else {
                        activityViewHolder.brandText.setText(brand);
                        activityViewHolder.headerBrandText.setText(brand);
                    }
                    mBrand = brand;
                    resetRequest();
                }
            }
        }


    }

    /**
     * Applies one goodslist reply. A later page that comes back empty only tells the footer that
     * zero items arrived. An empty first page shows the full empty view when there are no
     * sub-categories. When chips exist, it shows the empty notice under the header instead, so the
     * chips stay usable.
     */
    private void setProductList(List<Product> products) {
        // Any reply ends the pending page advance, so a failure reported later cannot roll the
        // page back.
        mMorePending = false;
        // A non-empty page is shown and passed to updateLoadMoreByCount with its page number and size, so
        // the footer can tell whether more pages exist.
        if (products != null && products.size() != 0) {
            activityViewHolder.headerEmptyCategory.setVisibility(View.GONE);
            activityViewHolder.emptyView.setVisibility(View.GONE);
            activityViewHolder.refreshGrid.setVisibility(View.VISIBLE);
            // Page 1 replaces the grid contents and later pages append; for example, page 3 adds
            // its items below the 36 already shown.
            if (mRequestPage == 1) {
                mProductListAdapter.clear();
            }
            mProductListAdapter.addItems(products);
            // Cleared here as well as in onFinish, so a load-more triggered while the grid updates
            // is not blocked.
            state_loading = false;

            activityViewHolder.refreshGrid.updateLoadMoreByCount(mRequestPage, products.size());
        } else if (mRequestPage > 1) {
            activityViewHolder.refreshGrid.updateLoadMoreByCount(mRequestPage, 0);
        } else if (mSubCategory == null) {
            activityViewHolder.emptyView.setVisibility(View.VISIBLE);
            activityViewHolder.refreshGrid.setVisibility(View.GONE);
        } else {
            activityViewHolder.headerEmptyCategory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts over from page 1 with the current store, category, brand and sort. Clearing
     * state_loading first lets this call get past the guard even while an older request is still
     * pending, so a filter change is not dropped.
     */
    private void resetRequest() {
        mProductListAdapter.clear();
        mRequestPage = 1;
        mMorePending = false;
        state_loading = false;
        getProductList(mStoreid, mCateid, mRequestPage);
    }

    /**
     * Method 0 is a goodslist reply and method 1 is a child-category reply, matching the codes
     * given to BaseResponseHandler.
     */
    @Override
    public void handleSuccResp(int method, String response) {
        switch (method) {
            case 0:
                List<Product> productList = Product.parse(response);
                setProductList(productList);
                break;
            case 1:
                setSubCategory(Category.CategoryCS.parse(response));
                break;
            default:
                break;
        }
    }

    /**
     * Keeps a non-empty list, then builds one 全部 chip tagged 0 and one chip per child tagged 1 to
     * n, so that tag - 1 indexes mSubCategory; three children give tags 0, 1, 2, 3. A null or
     * empty list hides the bar and leaves mSubCategory unchanged.
     */
    private void setSubCategory(List<Category.CategoryCS> categoryCS) {
        if (categoryCS != null && !categoryCS.isEmpty()) {
            mSubCategory = categoryCS;
            TextView allCategory = getAllCategory();
            allCategory.setTag(0);
            activityViewHolder.headerCategory.addView(allCategory);
            allCategory.setOnClickListener(new CategoryClickListener());
            for (int i = 1; i < categoryCS.size() + 1; i++) {
                TextView textView = getTextView(categoryCS.get(i - 1));
                textView.setTag(i);
                activityViewHolder.headerCategory.addView(textView);
                textView.setOnClickListener(new CategoryClickListener());
            }
            activityViewHolder.headerCategory.setVisibility(View.VISIBLE);
            // 同时填充第二个子分类栏
            setAttachSubCategory(categoryCS);
        } else {
            activityViewHolder.headerCategory.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the same chips with the same tags into the attached bar, so a tap on either bar
     * indexes the same list.
     */
    private void setAttachSubCategory(List<Category.CategoryCS> categoryCS){
        if (categoryCS != null && !categoryCS.isEmpty()) {
            TextView allCategory = getAllCategory();
            allCategory.setTag(0);
            activityViewHolder.attachHeaderCategory.addView(allCategory);
            allCategory.setOnClickListener(new CategoryClickListener());
            for (int i = 1; i < categoryCS.size() + 1; i++) {
                TextView textView = getTextView(categoryCS.get(i - 1));
                textView.setTag(i);
                activityViewHolder.attachHeaderCategory.addView(textView);
                textView.setOnClickListener(new CategoryClickListener());
            }

            activityViewHolder.attachHeaderCategory.setVisibility(View.VISIBLE);
        } else {
            activityViewHolder.attachHeaderCategory.setVisibility(View.GONE);
        }
    }


    /**
     * Makes one chip that starts selected when its id equals the current category.
     */
    private TextView getTextView(Category.CategoryCS categoryCSBean) {
        TextView textView = new TextView(mContext);
        textView.setText(categoryCSBean.cate_name);
        if (TextUtils.equals(categoryCSBean.cate_id, mCateid)) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.black_global_2));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setBackgroundResource(R.drawable.shape_bg_grayboder);
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        childParams.setMargins(ScreenUtil.dpToPx(mContext, 8), 0, 0, 0);
        textView.setLayoutParams(childParams);
        textView.setOnClickListener(new CategoryClickListener());
        return textView;

    }

    /**
     * Makes the 全部 chip, which starts selected when the current category is the main one, meaning
     * no child is chosen.
     */
    private TextView getAllCategory() {
        TextView textView = new TextView(mContext);
        textView.setText("全部");
        if (TextUtils.equals(mCateid, mMainCateid)) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.black_global_2));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setBackgroundResource(R.drawable.shape_bg_grayboder);
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        childParams.setMargins(ScreenUtil.dpToPx(mContext, 8), 0, 0, 0);
        textView.setLayoutParams(childParams);
        textView.setOnClickListener(new CategoryClickListener());
        return textView;
    }

    /**
     * Pull-to-refresh reloads from page 1.
     */
    @Override
    public void onRefresh(PtrFrameLayout frame) {
        resetRequest();
    }

    /**
     * Only goodslist failures undo a page advance and show the server message; child-category
     * failures are ignored here.
     */
    @Override
    public void handleFailResp(int method, String msg, int code) {
        if (method == 0) {
            rollBackMore();
            showToast(msg);
        }
    }

    @Override
    public void handleFail(int method) {
        if (method == 0) {
            rollBackMore();
        }
    }

    /**
     * Undoes onMore's increment once. For example, if page 3 fails, mRequestPage returns to 2 and
     * the next load-more asks for 3 again. Clearing the flag stops a second failure callback for
     * the same request from lowering it twice.
     */
    private void rollBackMore() {
        if (mMorePending) {
            mMorePending = false;
            mRequestPage--;
        }
    }

    /**
     * On the first page the message is replaced with 无此商品; then the grid is hidden and a toast is
     * shown.
     */
    private void showErrorMessage(String message) {
        if (mRequestPage == 1) {
            message = "无此商品";
        }
        activityViewHolder.grid.setVisibility(View.GONE);
        showToast(message);
    }

    /**
     * The loading view appears only while the grid is empty, so paging and refreshing keep the
     * existing items visible.
     */
    @Override
    public void onStart(int method) {
        if (mProductListAdapter.getCount() == 0) {
            showLoading();
        }
    }

    /**
     * Runs after success or failure. For method 0 it releases the goodslist guard; for either
     * request it stops the pull or load-more indicator.
     */
    @Override
    public void onFinish(int method) {
        if (method == 0) {
            state_loading = false;
        }
        showContent();
        activityViewHolder.refreshGrid.finishLoading();
    }

    /**
     * Asks for the next page unless one is loading. The counter is raised before the request and
     * marked pending so rollBackMore can undo it if the request fails.
     */
    @Override
    public void onMore(LoadMoreListener loadMore) {
        if (state_loading) {
            return;
        }
        mRequestPage++;
        mMorePending = true;
        getProductList(mStoreid, mCateid, mRequestPage);
    }

    // 注册购物车数据更新的广播
    private void registeCartReceiver() {
        // The receiver calls onShoppingCartFinish when this action is broadcast.
        cartReceiver = new ShoppingCartReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorletro.buyer.receiver.shoppingcart.getdata.finish");
        registerReceiver(cartReceiver, filter);
    }

    /**
     * The cart receiver is unregistered only if registeCartReceiver created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mProductCache.clear();
        if (cartReceiver != null) {
            unregisterReceiver(cartReceiver);
        }
        activityViewHolder.refreshGrid.release();
    }

    @Override
    public void onShoppingCartFinish(Intent intent) {
        // Redraws the visible rows so they pick up the new cart data.
        mProductListAdapter.notifyDataSetChanged();
    }

    /**
     * Reacts to check changes by button id: the default button reloads from page 1, and price and
     * sales only show a toast.
     */
    @Override
    public void onCheckedChanged(CompoundButton b, boolean state) {
        switch (b.getId()) {
            case R.id.rb_default:
                resetRequest();
                break;
            case R.id.rb_price:
                showToast("rb_price");
                break;
            case R.id.rb_sales:
                showToast("rb_sales");
                break;
            default:
        }
    }

    /**
     * True means price descending. Each price tap flips it and the other tabs set it back to true,
     * so the first price tap after another tab gives ascending.
     */
    private boolean sort_price = true;
    private View.OnClickListener rb_defaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the default tab while it is already active does nothing and sends no reload.
            if (state_currentTab != TAB_DEFAULT) {
                activityViewHolder.headerPriceButton.setChecked(false);
                activityViewHolder.headerSalesButton.setChecked(false);
                activityViewHolder.headerDefaultButton.setChecked(true);

                activityViewHolder.priceSortButton.setChecked(false);
                activityViewHolder.salesSortButton.setChecked(false);
                activityViewHolder.defaultSortButton.setChecked(true);

                state_currentTab = TAB_DEFAULT;
                // Leaving the price tab clears its arrow on both bars and resets both direction
                // flags.
                resetRb(activityViewHolder.headerPriceButton,R.drawable.ic_sort_none);
                resetRb(activityViewHolder.priceSortButton,R.drawable.ic_sort_none);
                sort_sales = true;
                sort_price = true;
                resetRequest();
            }
        }
    };
    /**
     * Each tap, even on the active price tab, flips the direction and reloads. Both bars get the
     * same arrow: up when ascending and down when descending.
     */
    private View.OnClickListener rb_priceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            state_currentTab = TAB_PRICE;
            sort_sales = true;
            sort_price = !sort_price;

            activityViewHolder.headerDefaultButton.setChecked(false);
            activityViewHolder.headerSalesButton.setChecked(false);
            activityViewHolder.headerPriceButton.setChecked(true);

            activityViewHolder.defaultSortButton.setChecked(false);
            activityViewHolder.salesSortButton.setChecked(false);
            activityViewHolder.priceSortButton.setChecked(true);

            resetRb(activityViewHolder.headerPriceButton,sort_price?R.drawable.ic_sort_down:R.drawable.ic_sort_up);
            resetRb(activityViewHolder.priceSortButton,!sort_price?R.drawable.ic_sort_up:R.drawable.ic_sort_down);

            resetRequest();
        }
    };
    /**
     * Flipped on each sales tap and set back to true by the default and price tabs.
     */
    private boolean sort_sales = true;
    /**
     * Each tap reloads sorted by hot, descending, and clears the price arrow and price direction.
     */
    private View.OnClickListener rb_salesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            state_currentTab = TAB_HOT;
            activityViewHolder.headerSalesButton.setChecked(true);
            activityViewHolder.headerPriceButton.setChecked(false);
            activityViewHolder.headerDefaultButton.setChecked(false);

            activityViewHolder.salesSortButton.setChecked(true);
            activityViewHolder.priceSortButton.setChecked(false);
            activityViewHolder.defaultSortButton.setChecked(false);
            sort_sales = !sort_sales;
            sort_price = true;
            resetRb(activityViewHolder.headerPriceButton,R.drawable.ic_sort_none);
            resetRb(activityViewHolder.priceSortButton,R.drawable.ic_sort_none);
            resetRequest();
        }
    };

    /**
     * The bounds must be set because setCompoundDrawables does not size the drawable itself. The
     * drawable goes on the right side of the button.
     */
    private void resetRb(RadioButton btn,int res) {
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btn.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Opens the brand picker with request code 100 for the current store and category; its reply
     * arrives in onActivityResult.
     */
    public void brand() {
        BrandActivity.start(mContext, 100, "" + mStoreid, mCateid);
        overridePendingTransition(R.anim.move_l2r,R.anim.move_r2l);
    }

    /**
     * Chip tag 0 selects the main category and tag n selects entry n-1 of mSubCategory. Tapping
     * the chip of the current category does nothing. Otherwise both bars select the chip whose
     * index equals the tag, the brand labels go back to 品牌, the brand filter is cleared and the
     * list reloads.
     */
    private class CategoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            if (tag == 0) {
                if (TextUtils.equals(mCateid, mMainCateid)) {
                    return;
                }
                TextView childAt = (TextView) activityViewHolder.headerCategory.getChildAt(0);
                childAt.setSelected(true);
                childAt.setTextColor(getResources().getColor(R.color.white));
                mCateid = mMainCateid;
            } else {
                if (mCateid.equals(mSubCategory.get(tag - 1).cate_id)) {
                    return;
                }
                mCateid = mSubCategory.get(tag - 1).cate_id;
            }
            // Child index i matches tag i because the chips were added in tag order, with 全部 at
            // index 0.
            for (int i = 0; i < activityViewHolder.headerCategory.getChildCount(); i++) {
                TextView childAt = (TextView) activityViewHolder.headerCategory.getChildAt(i);
                childAt.setSelected(tag == i);
                childAt.setTextColor(ContextCompat.getColor(mContext, R.color.black_global_2));
                activityViewHolder.headerBrandText.setText("品牌");
            }
            for (int i = 0; i < activityViewHolder.attachHeaderCategory.getChildCount(); i++) {
                TextView childAt = (TextView) activityViewHolder.attachHeaderCategory.getChildAt(i);
                childAt.setSelected(tag == i);
                childAt.setTextColor(ContextCompat.getColor(mContext, R.color.black_global_2));
                activityViewHolder.brandText.setText("品牌");
            }

            // Cleared so the reload sends no brand param.
            mBrand ="";
            resetRequest();

        }
    }


}
