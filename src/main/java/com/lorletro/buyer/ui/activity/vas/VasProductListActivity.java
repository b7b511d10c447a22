/*
 * Shows a two-column product grid for one category of a value-added-service store, with sort
 * buttons, a brand filter, sub-category chips, a banner and a cart fragment. setupViews reads the
 * intent extras and wires the views. initialized then fetches the banner and child categories for
 * category "0", and the first product page for mCateid. Refresh, sort, brand and category changes
 * all go through resetRequest, which restarts at page 1, while load-more advances mRequestPage.
 * state_loading is shared by these triggers and the request callbacks and drops load-more calls
 * while a list request is pending; a failed page rolls the counter back. The sub-category chips
 * and sort buttons each exist as two copies, which the handlers keep in step.
 */
package com.lorletro.buyer.ui.activity.vas;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Category.CategoryCS;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.bean.VasGoodsListEntity;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.GsonUtils;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.common.views.loadmore.LoadMoreListener;
import com.lorletro.buyer.common.views.pulltorefresh.BasePullToRefreshView;
import com.lorletro.buyer.common.views.pulltorefresh.PtrFrameLayout;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.receiver.ShoppingCartReceiver;
import com.lorletro.buyer.ui.activity.product.BrandActivity;
import com.lorletro.buyer.ui.activity.product.ProductActivity;
import com.lorletro.buyer.ui.adapter.MStickyGridHeadersSimpleArrayAdapter;
import com.lorletro.buyer.ui.fragment.CartItemFragment;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.util.ScreenUtil;
import com.lorletro.buyer.net.request.BaseApiRequest;
import com.lorletro.buyer.net.request.RequestManager;
import com.lorletro.buyer.net.request.StringApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class VasProductListActivity extends TitleBarActivity implements CompoundButton.OnCheckedChangeListener,
        BaseResponseHandler.ResponseCallback, BasePullToRefreshView.OnLoadMoreListener,
        ShoppingCartReceiver.ShoppingCartListener {
    /**
     * Sort tab codes that getProductList compares with state_currentTab; 0, set by the default
     * button, means no sort. The click listeners assign the literal values 1 and 2 rather than
     * these fields.
     */
    public static int TAB_PRICE = 1;
    public static int TAB_HOT = 2;

    private String mCateid;
    private String mTitle;
    private String mMainCateid = "0";

    private CartItemFragment mCartItemFragment;
    private ShoppingCartReceiver cartReceiver;
    /**
     * Starts at 1, the price tab, so with sort_price true the first list request is ordered by
     * price, descending.
     */
    private int state_currentTab = 1;
    /**
     * The 1-based page of the most recent list request. onMore increments it, resetRequest sets it
     * back to 1, and a failed page decrements it.
     */
    private int mRequestPage = 1;
    /**
     * True from the moment a list request is sent until its onFinish. getProductList and onMore
     * return early while it is set.
     */
    private boolean state_loading = false;
    /**
     * True sends sort=desc for the price tab. Each price tap flips it, and the default and sales
     * taps reset it to true.
     */
    private boolean sort_price = true;
    private boolean sort_sales = true;
    /**
     * The brand filter: null before any choice, empty for all brands. Only a non-empty value is
     * sent, trimmed, as brand.
     */
    private String mBrand;

    private ProductListHolder activityViewHolder;
    private MStickyGridHeadersSimpleArrayAdapter mProductListAdapter;
    /**
     * Kept from the last non-empty category list; the chip tagged i maps to element i - 1.
     */
    private List<CategoryCS> mSubCategory;
    private Map<String, List<ProductActivity>> mProductCache = new HashMap<>();

    private String mVasStoreid;

    public static void start(Context context, String vasstoreid, String mainCate, String mTitle) {
        Intent starter = new Intent(context, VasProductListActivity.class);
        starter.putExtra("cateid", mainCate);
        starter.putExtra("mVasStoreid", vasstoreid);
        starter.putExtra("title", mTitle);
        context.startActivity(starter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_vas_productlist;
    }

    @Override
    protected void setupViews() {
        Bundle bundle = getIntent().getExtras();
        // Without any extras there is no category to show, so the screen toasts and closes.
        // setupViews returns before the view holder and adapter are made.
        if (bundle == null) {
            showToast("分类已下架");
            finish();
            return;
        }
        mCateid = bundle.getString("cateid");
        mVasStoreid = bundle.getString("mVasStoreid");
        mTitle = bundle.getString("title");
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "增值服务";
        }
        setMiddleTitle(mTitle);
        activityViewHolder = new ProductListHolder(mContext, mRootView);
        initListener();

        mProductListAdapter = new MStickyGridHeadersSimpleArrayAdapter(mContext,
                activityViewHolder.cartLayout, activityViewHolder.parentLayout);

        mCartItemFragment = new CartItemFragment();
        addFragment(R.id.cart, mCartItemFragment, "cart");
    }

    private void initListener() {
        // reachedEnd becomes true when the last item of a non-empty list is visible, and is
        // cleared again once scrolling comes to rest.
        activityViewHolder.pullRefreshGrid.setOnScrollChangeListener(new AbsListView.OnScrollListener() {
            boolean reachedEnd = false;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    reachedEnd = true;
                }
                // shown once the list has scrolled past the first rows
                activityViewHolder.backTopView.setVisibility(firstVisibleItem >= 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (reachedEnd && scrollState == SCROLL_STATE_IDLE) {
                    reachedEnd = false;
                }
            }
        });
        activityViewHolder.pullRefreshGrid.setOnPullRefrshLister(this);
        activityViewHolder.gridView.setNumColumns(2);

        // The attach and header copies of the sort buttons share the same three listeners, and
        // each listener sets the checked state on both copies so they stay in step.
        activityViewHolder.attachDefaultButton.setOnClickListener(rb_defaultClickListener);
        activityViewHolder.attachPriceButton.setOnClickListener(rb_priceClickListener);
        activityViewHolder.attachSalesButton.setOnClickListener(rb_salesClickListener);

        activityViewHolder.attachBrandText.setOnClickListener((v) -> brand());
        activityViewHolder.attachBrandText.setVisibility(View.GONE);
        activityViewHolder.brandText.setVisibility(View.GONE);
        activityViewHolder.defaultSortButton.setOnClickListener(rb_defaultClickListener);
        activityViewHolder.priceSortButton.setOnClickListener(rb_priceClickListener);
        activityViewHolder.salesSortButton.setOnClickListener(rb_salesClickListener);
        activityViewHolder.brandText.setOnClickListener((v) -> brand());

    }

    @Override
    protected void initialized() {
        activityViewHolder.pullRefreshGrid.setAdapter(mProductListAdapter);
        // Falls back to the user's default store when no store id came with the intent, before any
        // request needs it.
        if (TextUtils.isEmpty(mVasStoreid))
            mVasStoreid = UserSession.getDefaultStoreId() + "";
        // The banner and child categories are fetched for mMainCateid ("0"), while the product
        // list uses mCateid from the intent.
        getBanner( mMainCateid);
        resetRequest();
        getChildC(mMainCateid);
        registeCartReceiver();
    }


    /**
     * The mCateid parameter shadows the field, so the category sent is the argument. Only the
     * first element of result is used: its image_url, when non-empty, is loaded into headerImage.
     */
    public void getBanner( String mCateid) {
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("store_id", mVasStoreid);
        params.put("cate_id", mCateid + "");
        StringApiRequest request = new StringApiRequest(Request.Method.GET,
                "https://api.shop.example/category/menu", params, new BaseApiRequest.StringCallback() {
                    @Override
                    public void onResponse(String res) {
                        try {
                            JSONObject result = new JSONObject(res);
                            JSONArray banner = result.optJSONArray("result");
                            String bannerUrl = ((JSONObject) banner.get(0)).optString("image_url");
                            if (!TextUtils.isEmpty(bannerUrl)) {
                                activityViewHolder.headerImage.setVisibility(View.VISIBLE);
                                ImageUtil.displayImage(mContext, bannerUrl, activityViewHolder.headerImage,
                                        R.drawable.ico_image_default);
                            }
                        } catch (Exception e) {
                            // Reached when result is missing or empty, or when its first element
                            // is not an object; the banner then stays as it was.
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }, new BaseApiRequest.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        RequestManager.getInstance().addRequest(request);
        addRequest(request);
    }


    /** 获取二级目录 */
    public void getChildC(String mCateid) {
        // Key 1 is the value handleSuccResp checks before parsing the reply as a category list.
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("store_id", mVasStoreid);
        params.put("cate_id", mCateid + "");
        HttpHelper.postWithCommonParams(mContext, "https://api.shop.example/goods/childCategorys", params,
                new BaseResponseHandler(mContext, 1, this));
    }


    /** 获取商品列表 */
    public void getProductList(String storeid, String mCateid, final int mRequestPage) {
        // While a list request is pending, later calls are dropped rather than queued.
        if (state_loading)
            return;

        // vas_store_id is taken from the mVasStoreid field. The mRequestPage parameter is final so
        // the handler can capture it, and it shadows the field of the same name.
        Map<String, String> params = new HashMap<>();
        params.put("vas_store_id", mVasStoreid + "");
        params.put("cate_id", mCateid + "");
        params.put("page", mRequestPage + "");
        // The page size is 18, and updateLoadMoreByCount is given the returned count so it can decide
        // whether more pages exist.
        params.put("size", "18");

        // A chosen brand is sent with the tab sort; the default tab (0) sends neither sort key.
        if (!TextUtils.isEmpty(mBrand)) {
            params.put("brand", mBrand.trim());
        }
        // Example: the price tab with sort_price false sends orderby=price and sort=asc, while the
        // hot tab always sends sort=desc.
        if (state_currentTab == TAB_PRICE) {
            params.put("orderby", "price");
            params.put("sort", sort_price ? "desc" : "asc");
        } else if (state_currentTab == TAB_HOT) {
            params.put("orderby", "hot");
            params.put("sort", "desc");
        }

        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                state_loading = false;
                // Here mRequestPage is the page this request asked for. If it was beyond the first
                // page, the field steps back so the next load-more asks for that page again.
                // Example: page 3 fails, the field goes from 3 to 2, and onMore later requests 3.
                if (mRequestPage > 1) VasProductListActivity.this.mRequestPage--;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                VasGoodsListEntity entity = GsonUtils.fromJson(responseString, VasGoodsListEntity.class);

                if (entity != null) {
                    if (entity.getCode() == 0) {
                        // A successful page carries both the category list and the products, so
                        // each page also rebuilds the chip rows when its category list is
                        // non-empty.
                        setSubCategory(entity.getData().getCateList());
                        setProductList(entity.getData().getList());
                    }else {
                        // A non-zero code is handled like a failure: the page counter is rolled
                        // back and the server message is toasted.
                        if (mRequestPage > 1) VasProductListActivity.this.mRequestPage--;
                        ToastUtils.showToast(VasProductListActivity.this,entity.getMsg());
                    }
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after success or failure, so the content view, the load-more
                // footer and state_loading are reset on every outcome.
                super.onFinish();
                showContent();
                activityViewHolder.pullRefreshGrid.finishLoading();
                state_loading = false;
            }
        };

        // Set before sending so that a load-more trigger arriving before onFinish is dropped.
        state_loading = true;
        HttpHelper.get2(mContext, "https://api.shop.example/vas/goods/list", new RequestParams(params),
                handler);

    }


    /** 品牌 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. The request code is not checked, so any OK result carrying
        // data is treated as a brand choice.
        if (resultCode == -1 && data != null) {
            String select_brand = data.getStringExtra("brand");
            // Only a different brand reloads the list. A null or empty choice is stored as "" and
            // labelled 全部, and both brand labels are updated together.
            if (mBrand == null || !mBrand.equals(select_brand)) {
                if (TextUtils.isEmpty(select_brand)) {
                    activityViewHolder.attachBrandText.setText("全部");
                    activityViewHolder.brandText.setText("全部");
                    select_brand = "";
                } else {
                    activityViewHolder.brandText.setText(select_brand);
                    activityViewHolder.attachBrandText.setText(select_brand);
                }
                this.mBrand = select_brand;
                resetRequest();
            }
        }
    }

    /**
     * Reads the field mRequestPage, not the page captured by the request. An empty first page
     * clears the grid, and if no category list has ever been stored, showErrorNoNet replaces the
     * grid. An empty later page leaves the loaded items in place.
     */
    private void setProductList(List<Product> tmpList) {
        if (tmpList == null || tmpList.size() == 0) {
            if (mRequestPage == 1) {
                mProductListAdapter.clear();
            }

            if (mRequestPage < 2 && mSubCategory == null) {

                showErrorNoNet();
                activityViewHolder.pullRefreshGrid.setVisibility(View.GONE);
            }
            return;
        }

        showContent();
        activityViewHolder.pullRefreshGrid.setVisibility(View.VISIBLE);
        // Page 1 replaces the grid contents; later pages append to them.
        if (mRequestPage == 1) {

            mProductListAdapter.clear();
        }
        mProductListAdapter.addItems(tmpList);


        state_loading = false;
        activityViewHolder.pullRefreshGrid.updateLoadMoreByCount(mRequestPage, tmpList.size());

    }

    /**
     * The entry point for every full reload. Clearing state_loading lets the page-1 request go out
     * even while an older request is still pending.
     */
    private void resetRequest() {
        mRequestPage = 1;
        state_loading = false;
        getProductList(mVasStoreid, mCateid, mRequestPage);

    }

    @Override
    public void handleSuccResp(int key, String content) {
        // Key 1 is the key getChildC passes to BaseResponseHandler, so only the child-category
        // reply is parsed here.
        if (key == 1) {
            List<CategoryCS> categorys = CategoryCS.parse(content);
            setSubCategory(categorys);
        }
    }


    /**
     * A null or empty list hides only the attach row and keeps the previous mSubCategory and
     * header row. Otherwise both rows are rebuilt: chip 0 is 全部 and chip i is element i - 1. For
     * example, three categories give tags 0 to 3, and tag 2 maps to element 1.
     */
    private void setSubCategory(List<CategoryCS> categorys) {
        if (categorys == null || categorys.isEmpty()) {
            activityViewHolder.attachChildCategory.setVisibility(View.GONE);
            return;
        }
        this.mSubCategory = categorys;

        TextView tv = getAllCategory();
        tv.setTag(0);
        activityViewHolder.attachChildCategory.removeAllViews();
        activityViewHolder.attachChildCategory.addView(tv);
        tv.setOnClickListener(new CategoryClickListener());
        for (int i = 1; i < categorys.size() + 1; i++) {
            tv = getTextView(categorys.get(i - 1));
            tv.setTag(i);
            activityViewHolder.attachChildCategory.addView(tv);
            tv.setOnClickListener(new CategoryClickListener());
        }
        activityViewHolder.attachChildCategory.setVisibility(View.VISIBLE);

        // The header row gets the same list and the same tags, which CategoryClickListener relies
        // on to select the same index in both rows.
        setAttachSubCategory(categorys);
    }

    private void setAttachSubCategory(List<CategoryCS> cates) {
        if (cates == null || cates.isEmpty()) {

            activityViewHolder.headerChildCategory.setVisibility(View.GONE);

            return;
        }

        TextView tv = getAllCategory();
        tv.setTag(0);
        activityViewHolder.headerChildCategory.removeAllViews();
        activityViewHolder.headerChildCategory.addView(tv);
        tv.setOnClickListener(new CategoryClickListener());
        for (int i = 1; i < cates.size() + 1; i++) {
            tv = getTextView(cates.get(i - 1));
            tv.setTag(i);
            activityViewHolder.headerChildCategory.addView(tv);
            tv.setOnClickListener(new CategoryClickListener());
        }
        activityViewHolder.headerChildCategory.setVisibility(View.VISIBLE);
    }

    /**
     * A chip starts selected when its cate_id has the same text as the current mCateid. The caller
     * then sets another CategoryClickListener on it, which acts the same because the listener
     * reads only the tag.
     */
    private TextView getTextView(CategoryCS category) {
        TextView tv = new TextView(mContext);
        tv.setText(category.cate_name);
        if (TextUtils.equals(category.cate_id, mCateid)) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        tv.setBackgroundResource(R.drawable.shape_bg_grayboder);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins(ScreenUtil.dpToPx(mContext, 8), 0, 0, 0);
        tv.setLayoutParams(params);

        tv.setOnClickListener(new CategoryClickListener());
        return tv;
    }

    /**
     * Selected when mCateid has the same text as mMainCateid, that is, when the whole main
     * category is showing.
     */
    private TextView getAllCategory() {
        TextView tv = new TextView(mContext);
        tv.setText("全部");
        if (TextUtils.equals(mCateid, mMainCateid)) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        tv.setBackgroundResource(R.drawable.shape_bg_grayboder);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins(ScreenUtil.dpToPx(mContext, 8), 0, 0, 0);
        tv.setLayoutParams(params);

        tv.setOnClickListener(new CategoryClickListener());
        return tv;
    }

    @Override
    public void onRefresh(PtrFrameLayout ptrFrameLayout) {
        resetRequest();
    }

    @Override
    public void onMore(LoadMoreListener loadMoreListener) {
        // Checked here as well as in getProductList, so that the page counter is not advanced for
        // a request that would be dropped.
        if (state_loading)
            return;
        mRequestPage++;
        getProductList(mVasStoreid, mCateid, mRequestPage);
    }

    @Override
    public void handleFailResp(int key, String content, int response) {

    }

    @Override
    public void handleFail(int key) {

    }

    @Override
    public void onStart(int key) {

        // The full-screen loading view appears only while the grid is empty, so a category fetch
        // does not hide products that are already loaded.
        if (mProductListAdapter.getCount() == 0) {
            showLoading();
        }
    }

    @Override
    public void onFinish(int key) {
        showContent();
    }

    private void registeCartReceiver() {
        cartReceiver = new ShoppingCartReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorletro.buyer.receiver.shoppingcart.getdata.finish");
        registerReceiver(cartReceiver, filter);
    }

    private class CategoryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag is the chip's index in its row, and tapping the chip that is already current
            // returns without a reload.
            int onclickTag = (Integer) v.getTag();

            if (onclickTag == 0) {
                // This compares references, so it matches when mCateid was assigned from
                // mMainCateid by an earlier tap on 全部.
                if (mCateid == mMainCateid) {
                    return;
                } else {
                    ((TextView) activityViewHolder.attachChildCategory.getChildAt(0)).setSelected(true);
                }
                mCateid = mMainCateid;
            } else {
                if (mCateid.equals(mSubCategory.get(onclickTag - 1).cate_id)) {
                    return;
                } else {
                    mCateid = mSubCategory.get(onclickTag - 1).cate_id;
                }
            }

            // Selection is set by index in both rows, which lines up only because both rows are
            // tagged the same way. The brand labels return to 品牌 at the same time.
            for (int i = 0; i < activityViewHolder.attachChildCategory.getChildCount(); i++) {
                ((TextView) activityViewHolder.attachChildCategory.getChildAt(i)).setSelected((onclickTag == i));
                activityViewHolder.attachBrandText.setText("品牌");
            }

            for (int i = 0; i < activityViewHolder.headerChildCategory.getChildCount(); i++) {
                ((TextView) activityViewHolder.headerChildCategory.getChildAt(i)).setSelected((onclickTag == i));
                activityViewHolder.brandText.setText("品牌");
            }

            // A category change drops the brand filter before the page-1 reload.
            mBrand = "";
            resetRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mProductCache.clear();
        if (cartReceiver != null)
            unregisterReceiver(cartReceiver);
    }

    @Override
    public void onShoppingCartFinish(Intent data) {
        // Redraws the grid when the cart data broadcast arrives, without fetching products again.
        mProductListAdapter.notifyDataSetChanged();
    }

    /** 默认排序 */
    private View.OnClickListener rb_defaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping default while already on tab 0 does nothing. Otherwise both copies of the
            // three buttons are rechecked, the price arrows are cleared and both sort flags reset
            // to true before a page-1 reload.
            if (state_currentTab != 0) {
                activityViewHolder.attachPriceButton.setChecked(false);
                activityViewHolder.attachSalesButton.setChecked(false);
                activityViewHolder.attachDefaultButton.setChecked(true);

                activityViewHolder.priceSortButton.setChecked(false);
                activityViewHolder.salesSortButton.setChecked(false);
                activityViewHolder.defaultSortButton.setChecked(true);
                state_currentTab = 0;
                resetRb(activityViewHolder.attachPriceButton, R.drawable.ic_sort_none);
                resetRb(activityViewHolder.priceSortButton, R.drawable.ic_sort_none);
                sort_sales = sort_price = true;
                resetRequest();
            }
        }
    };

    /**
     * 按价格排序
     */
    private View.OnClickListener rb_priceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            state_currentTab = 1;
            sort_sales = true;
            // Each tap flips the direction. From the starting value true, the first tap sends asc
            // with the up arrow and the next sends desc with the down arrow; the two icon
            // expressions pick the same drawable.
            sort_price = !sort_price;
            activityViewHolder.attachDefaultButton.setChecked(false);
            activityViewHolder.attachSalesButton.setChecked(false);
            activityViewHolder.attachPriceButton.setChecked(true);

            activityViewHolder.defaultSortButton.setChecked(false);
            activityViewHolder.salesSortButton.setChecked(false);
            activityViewHolder.priceSortButton.setChecked(true);
            resetRb(activityViewHolder.attachPriceButton, sort_price ? R.drawable.ic_sort_down : R.drawable.ic_sort_up);
            resetRb(activityViewHolder.priceSortButton, !sort_price ? R.drawable.ic_sort_up : R.drawable.ic_sort_down);
            resetRequest();
        }
    };

    private View.OnClickListener rb_salesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switches to the hot tab and clears the price arrows. sort_price returns to true, so
            // a later price tap starts at asc.
            state_currentTab = 2;
            activityViewHolder.attachSalesButton.setChecked(true);
            activityViewHolder.attachPriceButton.setChecked(false);
            activityViewHolder.attachDefaultButton.setChecked(false);

            activityViewHolder.salesSortButton.setChecked(true);
            activityViewHolder.priceSortButton.setChecked(false);
            activityViewHolder.defaultSortButton.setChecked(false);

            sort_sales = !sort_sales;
            sort_price = true;
            resetRb(activityViewHolder.attachPriceButton, R.drawable.ic_sort_none);
            resetRb(activityViewHolder.priceSortButton, R.drawable.ic_sort_none);
            resetRequest();
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_default:
                resetRequest();
                break;
            case R.id.rb_price:
                showToast("rb_price");
                break;
            case R.id.rb_sales:
                showToast("rb_sales");
                break;
        }
    }

    private void resetRb(RadioButton radioButton, int res) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the arrow would not show. The icon goes on the right.
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        radioButton.setCompoundDrawables(null, null, drawable, null);
    }

    public void brand() {
        // Opens the brand picker with the current store id and category.
        // overridePendingTransition, called right after the start, sets the slide animation for
        // this transition.
        BrandActivity.start(mContext, 100, mVasStoreid + "", mCateid);
        overridePendingTransition(R.anim.move_l2r, R.anim.move_r2l);
    }
}
