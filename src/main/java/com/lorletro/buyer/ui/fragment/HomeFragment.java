/*
 * Builds the shop home screen: a pull-to-refresh list whose single header LinearLayout is rebuilt
 * from a HomePage model, with a grid of recommended goods below it. lazyInitView resolves the
 * current store, creates the presenters and calls onRefresh, which asks the home presenter to load
 * the store through onSelect. The HomeView callback refreshHomeData then rebuilds every header
 * section and requests recommendation page 1. onMore asks for later pages. RxBus events on the
 * main thread switch the store or dismiss state, and failed or offline loads fall back to a
 * HomePage cached by CacheManager. A location lookup compares the nearest POI with the saved one
 * and offers to switch stores.
 */
package com.lorletro.buyer.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.OnClick;

import cn.bqmart.library.widget.CommonDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorletro.buyer.BQApplication;
import com.lorletro.buyer.R;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.bean.ActivityProduct;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.Community;
import com.lorletro.buyer.bean.HomePage;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.bean.SunshineHomeData;
import com.lorletro.buyer.common.base.TitleBarFragment;
import com.lorletro.buyer.common.rxbus.EventThread;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.rxbus.Subscribe;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.common.views.loadmore.LoadMoreListener;
import com.lorletro.buyer.common.views.pulltorefresh.BasePullToRefreshView;
import com.lorletro.buyer.common.views.pulltorefresh.PtrFrameLayout;
import com.lorletro.buyer.constants.RecommendConstants;
import com.lorletro.buyer.dao.CommunityDao;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.event.AuthorityHolder;
import com.lorletro.buyer.event.AuthorityState;
import com.lorletro.buyer.event.EmptyRecord;
import com.lorletro.buyer.event.NumberHolder;
import com.lorletro.buyer.event.StoreBox;
import com.lorletro.buyer.event.TextHolder;
import com.lorletro.buyer.contract.ShareContract;
import com.lorletro.buyer.api.StoreLoader;
import com.lorletro.buyer.listener.CountListener;
import com.lorletro.buyer.listener.ScrollListener;
import com.lorletro.buyer.presenter.impl.HomePresenter;
import com.lorletro.buyer.presenter.impl.RecommendationPresenter;
import com.lorletro.buyer.service.BQService;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.ScanActivity;
import com.lorletro.buyer.ui.activity.SearchActivity;
import com.lorletro.buyer.ui.activity.location.LocationStoreActivity;
import com.lorletro.buyer.ui.activity.product.ProductActivity;
import com.lorletro.buyer.ui.activity.vas.VasProductListActivity;
import com.lorletro.buyer.ui.adapter.BannerAdapter;
import com.lorletro.buyer.ui.adapter.HomeZZFWAdapter;
import com.lorletro.buyer.ui.adapter.ProductGridAdapter;
import com.lorletro.buyer.ui.adapter.ProductListAdapter;
import com.lorletro.buyer.ui.viewholder.SearchListHolder;
import com.lorletro.buyer.util.CacheManager;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.LocationHelper;
import com.lorletro.buyer.util.NetworkUtil;
import com.lorletro.buyer.util.ScreenUtil;
import com.lorletro.buyer.net.request.BaseApiRequest;
import com.lorletro.buyer.net.request.RequestManager;
import com.lorletro.buyer.net.request.StringApiRequest;
import com.lorletro.buyer.view.HomeView;
import com.lorletro.buyer.view.RecommendationView;
import com.lorletro.buyer.widgets.AutoSlideView;
import com.lorletro.buyer.widgets.HBQYXView;
import com.lorletro.buyer.widgets.HFixedView;
import com.lorletro.buyer.widgets.HSSCSView;
import com.lorletro.buyer.widgets.HXSMSView;
import com.lorletro.buyer.widgets.HomeServiceViewPager;
import com.lorletro.buyer.widgets.MyGridView;
import com.lorletro.buyer.widgets.SunshineHomeView;
import com.lorletro.buyer.widgets.recyclerview.OnRecyclerItemClickListener;

import com.util.log.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The same instance is the view for both presenters and the listener for pull-to-refresh,
 * nearby-POI search, SKU lookup and cart buttons, so all of these callbacks share mStoreId,
 * mRequestPage and the one header view.
 */
public class HomeFragment extends TitleBarFragment implements BasePullToRefreshView.OnLoadMoreListener, LocationHelper.NearPoiListener, BQService.OnSkuSearchListener, ProductListAdapter.ProductClickListener, HomeView, RecommendationView {
    boolean isChange = true;
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on ACTIVITY_SCAN and
     * ignores results for ACTIVITY_CHANGE_DEST.
     */
    public static final int ACTIVITY_CHANGE_DEST = 9005;
    public static final int ACTIVITY_SCAN = 9008;

    private CacheManager mCache;
    private SearchListHolder homeViewHolder;
    private SunshineHomeView sunshineHomeView;
    private LinearLayout headerView;
    private ProductGridAdapter recommenGoodsAdapter;
    private HomePage homePageCache;
    /**
     * mStoreId 0 means no store is known, and scan and search then open the destination picker
     * instead. mRequestPage is the 1-based recommendation page: it is reset to 1 on refresh and on
     * each header rebuild, and raised by onMore.
     */
    private int mStoreId,mRequestPage=1;
    /**
     * POI id of the saved community; onNearPoiResult compares the nearest POI's uid with it to
     * decide whether to look up a store again.
     */
    private String mOldPoiId;
    /**
     * Held through their interface types: onSelect(storeId) loads home data, onDismiss is sent for
     * several bus events, and onScroll(storeId, …, page, …) loads recommendations.
     */
    private CountListener mHomePresenter;
    private ScrollListener mRecommendPresenter;
    private ShareContract mStoreInfoModel = null;
    /**
     * Both are inflated inside refreshHomeData; hbqjx_title is dereferenced by the recommendation
     * callbacks, so those must not arrive before the first header build.
     */
    private View hsqsh_title, hbqjx_title;

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("RxBus homefragment register");
        // Paired with unRegister in onDestroy, so onRxbusListener receives events for the
        // fragment's whole lifetime, even while its view is not shown.
        RxBus.getInstance().register(this);
    }

    @Override
    public int getContentView() {
        return R.layout.f_home;
    }

    @Override
    public void lazyInitView() {
        // headerView stays non-null after the first run, so this block builds the screen once,
        // even if lazyInitView is called again.
        if (headerView == null) {
            // init the header fist
            Community community = CommunityDao.getDefaultCommunity(getContext());
            // A store saved without a community (a deep link) still opens its home page.
            if (community == null) {
                community = new Community();
                BQStore store = StoreDao.getDefaultStore(getContext());
                // With neither a saved community nor a saved store, the id is 0, and the screen
                // then acts as having no store.
                community.store_id = store == null ? 0 : store.store_id;
            }
            mStoreId = community.store_id;
            mOldPoiId = community.poi_id;
            // The presenters must exist before onRefresh below; with mHomePresenter null it would
            // skip loading and go straight to the cache fallback.
            mHomePresenter = new HomePresenter(mContext, this);
            mRecommendPresenter = new RecommendationPresenter(this);
            mStoreInfoModel = new StoreLoader();
            homeViewHolder = new SearchListHolder(mView);
            headerView = new LinearLayout(mContext);
            headerView.setBackgroundColor(Color.WHITE);
            headerView.setOrientation(LinearLayout.VERTICAL);
            // The header is attached once, before any adapter is set; refreshHomeData later swaps
            // only its children and the grid adapter.
            homeViewHolder.listView.addHeaderView(headerView);
            homeViewHolder.refreshList.setOnPullRefrshLister(this);
            homeViewHolder.refreshList.setDivider(R.color.transparent, ScreenUtil.dpToPx(mContext, 1.0F));
            homeViewHolder.refreshList.setOnScrollChangeListener(onscrollistener);
            showLoading();
            // The first load passes no frame, because it is not started by a pull gesture.
            onRefresh(null);

            setDeliveryAddr(community.area_name);
            changeStoreInfo();
        }
    }

    /**
     * Does nothing when no store is known. Otherwise it gets a location fix and searches for POIs
     * near it, and the results go to onNearPoiResult. A failed fix is ignored.
     */
    private void changeStoreInfo(){
        if (mStoreId != 0) {
            LocationHelper.getInstance().requestLocation(new LocationHelper.LocationCallback() {
                @Override
                public void onLocationResult(BDLocation result) {
                    if (result != null) {
                        LocationHelper.getInstance().searchNearbyPois(new LatLng(result.getLatitude(), result.getLongitude()), HomeFragment.this, 1);
                    }
                }

                @Override
                public void onLocationFailure() {

                }
            });
        }
    }
    @Subscribe(
            thread = EventThread.MAIN_THREAD
    )
    public void onRxbusListener(Object event) {
        if (event != null) {
            if (event instanceof StoreBox) {
                Logger.debug("RxBus storeInfoChangeEvent");
                //切换门店
                Community community = CommunityDao.getDefaultCommunity(getContext());
                // A store saved without a community (a deep link) still opens its home page.
                if (community == null) {
                    // Same fallback as in lazyInitView: a community holding only the default
                    // store's id, or 0 when no store is saved.
                    community = new Community();
                    BQStore store = StoreDao.getDefaultStore(getContext());
                    community.store_id = store == null ? 0 : store.store_id;
                }
                isChange = true;
                homeViewHolder.refreshList.scrollTo(0,1);
                // The cart is synced for the new store before the page reloads; community.store_id
                // is sent as a string.
                BQService.syncCartForStore(mContext, UserSession.getUserId(), community.store_id + "");
                setDeliveryAddr(community.area_name);
                // share is given UserSession.getDefaultStoreId(), not community.store_id.
                mStoreInfoModel.share(getContext(), UserSession.getDefaultStoreId());
                // mStoreId must be updated before onSelect, because the reload and the
                // recommendation request made from refreshHomeData both read it.
                mStoreId = community.store_id;
                mHomePresenter.onSelect(mStoreId);
            }
            // Only a NumberHolder whose value is exactly 0 dismisses; other values are ignored.
            if (event instanceof NumberHolder && ((NumberHolder) event).value == 0) {
                mHomePresenter.onDismiss();
            }
            if (event instanceof AuthorityHolder) {
                // A non-null authority dismisses through the presenter; a null one only resets the
                // sunshine section, and only once that section has been built.
                if (((AuthorityHolder) event).authority != null)
                    mHomePresenter.onDismiss();
                else if (sunshineHomeView != null)
                    sunshineHomeView.reset();
            }
            if (event instanceof AuthorityState) {
                if (((AuthorityState) event).selected) {
                    mHomePresenter.onDismiss();
                }
            }
            if (event instanceof TextHolder) {
                mHomePresenter.onDismiss();
            }
            if (event instanceof EmptyRecord) {
                // sunshineHomeView stays null until the first refreshHomeData, so an EmptyRecord
                // that comes earlier has no effect.
                if (sunshineHomeView != null)
                    sunshineHomeView.reset();
            }
        }
    }
    /**
     * 稍后用缓存的首页数据刷新页面
     */
    void refreshFinish() {
        // Waits 100 ms on a Handler bound to the calling thread's looper, then reads the cache
        // again at run time. If a cached HomePage exists, it shows the toast and renders it like
        // fresh data; otherwise nothing is rendered or toasted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                homePageCache = getHomePageCache();
                if (homePageCache != null) {
                    ToastUtils.showToast(mContext, "网络不给力");
                    refreshHomeData(homePageCache);
                }
            }
        }, 100);
    }

    public void resetRequest() {
        // Reloads the home page for whatever store mStoreId holds now.
        mHomePresenter.onSelect(mStoreId);
    }
    /**
     * 切换收货地址/门店
     */
    @OnClick(R.id.llyt_location)
    public void changeDestination() {
        Intent intent = new Intent(mContext, LocationStoreActivity.class);
        // Two boolean extras for LocationStoreActivity; the result that comes back under this code
        // is not handled in onActivityResult.
        intent.putExtra("showaddr", true);
        intent.putExtra("backable", true);
        startActivityForResult(intent, ACTIVITY_CHANGE_DEST);
        EventTracker.reportSimpleEvent(mContext, "h_changearea");
    }

    @OnClick(R.id.bt_scan)
    public void bt_scan() {
        // Scanning needs a store to search in, so with no store (id 0) the user is first sent to
        // pick a destination.
        if (mStoreId == 0) {
            changeDestination();
            return;
        }

        Intent scanIntent = new Intent(getContext(), ScanActivity.class);
        scanIntent.putExtra("requesttype", 101);
        startActivityForResult(scanIntent, ACTIVITY_SCAN);
        EventTracker.reportSimpleEvent(mContext, "h_scan");
    }
    /**
     * 查看更多
     */
    public void changeMoreProduct(String categoryid) {
        // categoryid may be null, which the market-section callers pass when no category is
        // chosen; it is handed on unchanged.
        MainActivity.changeMarketTab(mContext, categoryid);
        EventTracker.reportSimpleEvent(mContext, "h_moreproduct");
    }
    @OnClick(R.id.bt_search)
    public void bt_search() {
        if (mStoreId == 0) {
            changeDestination();
            return;
        }
        startActivity(SearchActivity.class);
        EventTracker.reportSimpleEvent(mContext, "h_search");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are dropped before the request code is
        // checked.
        if (Activity.RESULT_OK != resultCode || data == null ) return;
        switch (requestCode) {
            case ACTIVITY_SCAN:
                // scan success
                String value = data.getStringExtra("value");
                if (!TextUtils.isEmpty(value)) {
                    // The scanned text is looked up as a SKU in the current store; a match comes
                    // back to onSkuSearchResult, which opens the product page.
                    BQService.findProductBySku(mContext, mStoreId, value, this);
                }
                break;
        }
    }

    public void update() {
        // The grid adapter is null until the first header build, so an early call does nothing.
        if (recommenGoodsAdapter != null) recommenGoodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows or hides the back-to-top button. The header is at position 0, so positions count it.
     * While a finger drags, onScroll shows the button once the first visible item is past 2. When
     * scrolling stops, it is shown if the last visible position is at least 2 and then hidden if
     * the first is 0; the hide check runs second and wins. For example, idle with first 0 and last
     * 3 ends GONE. A fling clears the flag, so onScroll does not toggle during it.
     */
    private AbsListView.OnScrollListener onscrollistener = new AbsListView.OnScrollListener() {
        boolean scrolling = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    scrolling = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    scrolling = false;
                    if (homeViewHolder.listView.getLastVisiblePosition() >= 2) {
                        homeViewHolder.toTopButton.setVisibility(View.VISIBLE);

                    }
                    if (homeViewHolder.listView.getFirstVisiblePosition() == 0) {
                        homeViewHolder.toTopButton.setVisibility(View.GONE);
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    scrolling = false;
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (scrolling) {
                homeViewHolder.toTopButton.setVisibility(firstVisibleItem > 2 ? View.VISIBLE : View.GONE);
            }
        }
    };

    @Override
    public void reduceProcuctClick(final BQStore store, final Product product) {
        // The local quantity is changed first, and the new total is sent to BQService rather than
        // a delta; for example, 3 becomes 2 and addProduct receives 2.
        product.quantity -= 1;
        BQService.addProduct(mContext, UserSession.getUserId(), store.store_id, product, product.quantity);
    }

    @Override
    public void addProductClick(BQStore store, Product product) {
        product.quantity += 1;
        BQService.addProduct(mContext, UserSession.getUserId(), store.store_id, product, product.quantity);
    }

    @Override
    public void deleteProcuctClick(BQStore store, Product product) {
    }

    @Override
    public void addProductClick(BQStore store, Product product, String selectSpec) {
        product.quantity += 1;
        BQService.addProduct(mContext, UserSession.getUserId(), store.store_id, product, product.quantity);
    }

    @Override
    public void productNumberClick(BQStore store, Product product) {
    }

    @Override
    public void onSkuSearchResult(String sku) {
        // to product detail
        ProductActivity.start(mContext, sku);
    }

    @Override
    public void refreshHomeData(final HomePage homePage) {
        if (headerView != null) {
            headerView.removeAllViews();
            showContent();
            if (homePage.hasBanners() && homePage.banners.size() != 0) {
                final AutoSlideView slideView = new AutoSlideView(mContext);
                BannerAdapter bannerAdapter = new BannerAdapter(mContext, homePage.banners);

                // 300 px is a placeholder height until the first banner image loads and sets the
                // real one.
                slideView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
                slideView.setAdapter(bannerAdapter);
                bannerAdapter.setAttachModule("header");
                if (homePage.banners.get(0).ad_img != null) {
                    // Only the first banner image is fetched here, to size the slider. Its host is
                    // rewritten and "@<screenWidth>w" is appended. The height keeps the image's
                    // aspect ratio at full screen width, so a width of 1080 and a 750×300 bitmap
                    // give 1080/750×300 = 432 before ScreenUtil.clampToRange.
                    String adimg = homePage.banners.get(0).ad_img.replace("img.shop.example", "static.shop.example");
                    ImageLoader.getInstance().loadImage((adimg + "@" + ScreenUtil.screenWidth + "w"), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // scale the banner height to the image's aspect ratio
                            int height = ScreenUtil.clampToRange((int) ((float) (ScreenUtil.screenWidth) / ((float) bitmap.getWidth()) * (float) bitmap.getHeight()));
                            slideView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                            slideView.invalidate();
                        }
                    });
                }
                headerView.addView(slideView);
            }

            // The store is shared on every header rebuild, in addition to every store-change
            // event.
            mStoreInfoModel.share(getContext(), UserSession.getDefaultStoreId());

            // HomeServiceViewPager is built with the Activity, so the section is skipped while the
            // fragment is detached.
            if (homePage.services != null  && homePage.services.size() !=0 && getActivity() != null){


                HomeServiceViewPager serviceViewPager = new HomeServiceViewPager(getActivity());
                serviceViewPager.setDatas(homePage.services);
                headerView.addView(serviceViewPager);

            }
            // The credit strip appears when any one of the three show flags equals 1.
            if (homePage.credit_recharge != null && (homePage.credit_recharge.signed_is_show == 1
                               || homePage.credit_recharge.recharge_is_show == 1
                               || homePage.credit_recharge.shake_is_show == 1)) {
                HFixedView slideView = new HFixedView(mContext, homePage.credit_recharge);
                headerView.addView(slideView);
            }

            // A new sunshine view replaces the old one on each rebuild, so refreshSunshineData and
            // reset always reach the one now on screen.
            sunshineHomeView = new SunshineHomeView(mContext);
            headerView.addView(sunshineHomeView);
            //x秒购买
            if (homePage.seckill != null && homePage.seckill.goods_list != null && homePage.seckill.goods_list.size() > 0) {
                final HXSMSView hxsmsView = new HXSMSView(mContext, homePage.seckill);
                hxsmsView.setOnTimeOutListener(new HXSMSView.OnTimeOutListener() {
                    @Override
                    public void onTimeOut() {
                    }
                });

                hxsmsView.setOnItemClickListener(new OnRecyclerItemClickListener(hxsmsView.recyclerView) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder holder) {
                        // Guards against a layout position past the end of the goods list before
                        // indexing it.
                        if (holder.getLayoutPosition() < homePage.seckill.goods_list.size()){
                            final ActivityProduct product = homePage.seckill.goods_list.get(holder.getLayoutPosition());
                            // The share URL is built from the store, spec and activity ids, and
                            // the product page is opened at once, without waiting for the stock
                            // request below.
                            String shareUrl = "http://m.shop.example/seckill/detail/"
                                    + product.store_id+ "/" + product.spec_id + "/" + product.p_id;
                            ProductActivity.start(mContext,
                                    product.spec_id + "",
                                    shareUrl,
                                    product.store_id+ "",
                                    1);
                            String url = "https://api.shop.example/seckill/goodsdetail";
                            Map<String, String> params = HttpHelper.createCommonParams();
                            params.put("store_id", product.store_id + "");
                            params.put("spec_id", product.spec_id + "");
                            params.put("act_id", product.p_id + "");
                            StringApiRequest request = new StringApiRequest(Request.Method.GET,
                                    url,
                                    params,
                                    new BaseApiRequest.StringCallback() {
                                        @Override
                                        public void onResponse(String result) {
                                            try {
                                                // If the response has no "data" object,
                                                // optJSONObject returns null and optInt throws; the
                                                // catch then leaves the stock unchanged.
                                                JSONObject dataJson = new JSONObject(result).optJSONObject("data");
                                                product.stock = dataJson.optInt("stock");
                                                hxsmsView.adapter.notifyDataSetChanged();
                                            }catch (Exception e){
                                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                            }
                                        }
                                    },
                                    new BaseApiRequest.ErrorListener() {
                                        // On a network error the item's stock keeps its old value
                                        // and the list is not refreshed.
                                        @Override
                                        public void onErrorResponse(VolleyError baseError) {

                                        }
                                    });
                            RequestManager.getInstance().addRequest(request);
                            // RecommendConstants.recommendGoodsType is shared static state; each
                            // header click handler overwrites it with its own tag before reporting
                            // the event.
                            RecommendConstants.recommendGoodsType = "second_shopping";
                            EventTracker.reportSimpleEvent(mContext, "seconds_click");
                        }
                    }
                });
                headerView.addView(hxsmsView);
            }
            HBQYXView.OnItemClickListener onItemClickListener;
            HSSCSView hsscsView4;
            MyGridView zzfwGridview;
            boolean isShowSscs = false;
            boolean isShowZZFW = false;
            if (homePage.community_life != null){
                final HomePage.SupermarketGoods supermarketGoods = homePage.community_life.supermarket_goods;
                final List<HomePage.ServiceGoods> serviceGoodsList = homePage.community_life.service_goods;

                // The market section needs more than one category, so a single category hides it;
                // service goods follow the same more-than-one rule below.
                if (homePage.community_life.supermarket_goods != null && supermarketGoods.cates != null &&
                        supermarketGoods.cates.size() > 1) { //社群生活
                    hsscsView4 = new HSSCSView(mContext, homePage.community_life.supermarket_goods);
                    hsscsView4.setOnSSCSItemClickListener(new HSSCSView.OnSSCSItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // An out-of-range or null category falls back to
                            // changeMoreProduct(null), which opens the market with no category
                            // chosen.
                            if (supermarketGoods.cates.size() > position && supermarketGoods.cates.get(position) != null) {
                                changeMoreProduct(supermarketGoods.cates.get(position).cate_id);
                            } else {
                                changeMoreProduct(null);
                            }
                            RecommendConstants.recommendGoodsType = "fast_send";
                            EventTracker.reportSimpleEvent(mContext, "enter_market");
                        }
                    });
                    hsscsView4.setOnSccsClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeMoreProduct(null);
                            RecommendConstants.recommendGoodsType = "fast_send";
                            EventTracker.reportSimpleEvent(mContext, "home_market_category");
                        }
                    });
                    isShowSscs = true;
                }
                else {
                    isShowSscs = false;
                    hsscsView4 = null;
                }

                if (serviceGoodsList != null && serviceGoodsList.size() > 1) {
                    zzfwGridview = new MyGridView(mContext);
                    zzfwGridview.setBackgroundColor(getResources().getColor(R.color.white));
                    // Service goods are laid out two per row.
                    zzfwGridview.setNumColumns(2);
                    zzfwGridview.setAdapter(new HomeZZFWAdapter(mContext, serviceGoodsList));
                    zzfwGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            HomePage.ServiceGoods serviceGoods = serviceGoodsList.get(position);
                            VasProductListActivity.start(mContext, serviceGoods.vas_store_id, serviceGoods.cate_id + "", serviceGoods.kind_name);
                        }
                    });
                    isShowZZFW = true;
                }else {
                    isShowZZFW = false;
                    zzfwGridview = null;
                }
                // The community-life title is added only when at least one of its two parts shows,
                // and always above them: market first, then services.
                if (isShowSscs || isShowZZFW) {
                    hsqsh_title = View.inflate(mContext, R.layout.header_home_sqsh, null);
                    headerView.addView(hsqsh_title);
                    if (isShowSscs) {
                        headerView.addView(hsscsView4);
                    }
                    if (isShowZZFW) {
                        headerView.addView(zzfwGridview);
                    }
                }
            }


            //品牌优选
            if (homePage.preferred != null && homePage.preferred.size() > 0) {
                onItemClickListener = new HBQYXView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A preferred-brand tap is routed through the banner click handler for
                        // that item, so it behaves like a tap on a banner with the same data.
                        new BannerAdapter.BannerClickHandler(mContext, homePage.preferred.get(position)).onClick(view);
                        RecommendConstants.recommendGoodsType = "beiquan_best";
                        EventTracker.reportSimpleEvent(mContext, "opti_category");
                    }
                };
                HBQYXView bqyxView = new HBQYXView(mContext, homePage.preferred, onItemClickListener);
                headerView.addView(bqyxView);
            }
            //ad banner
            if (homePage.advs != null && homePage.advs.size() > 0) {
                final AutoSlideView slideView = new AutoSlideView(mContext);
                BannerAdapter adsAdapter = new BannerAdapter(mContext, homePage.advs);
                // The middle banner starts at 216 px tall with margins, then is resized to the
                // first image's aspect ratio in the same way as the top banner.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 216);
                params.setMargins(20, 10, 16, 20);
                slideView.setLayoutParams(params);
                slideView.setAdapter(adsAdapter);
                adsAdapter.setAttachModule("middle");
                if (homePage.advs.get(0).ad_img != null) {
                    String adimg = homePage.advs.get(0).ad_img.replace("img.shop.example", "static.shop.example");
                    ImageLoader.getInstance().loadImage((adimg + "@" + ScreenUtil.screenWidth + "w"), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            int height = ScreenUtil.clampToRange((int) ((float) (ScreenUtil.screenWidth) / ((float) bitmap.getWidth()) * (float) bitmap.getHeight()));
                            slideView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                            slideView.invalidate();
                        }
                    });
                }

                headerView.addView(slideView);
            }
            // A new title view is inflated on each rebuild; the recommendation callbacks show it
            // only when the grid has items.
            hbqjx_title = View.inflate(mContext, R.layout.header_home_bqjx, null);
            headerView.addView(hbqjx_title);

            // The page is reset and a fresh adapter replaces the old grid, so recommendations from
            // a previous store or load cannot remain.
            mRequestPage = 1;
            recommenGoodsAdapter = new ProductGridAdapter(mContext);
            homeViewHolder.refreshList.setAdapter(recommenGoodsAdapter);
            mRecommendPresenter.onScroll(mStoreId, 266, mRequestPage,false);
        }
    }
    @Override
    public void refreshSunshineData(SunshineHomeData data) {
        // Sunshine data that arrives before the first header build is dropped.
        if (sunshineHomeView != null)
            sunshineHomeView.setNewData(data);
    }

    public void showLoading(String msg) {
        showLoading();
    }

    @Override
    public void hideLoading() {
        // Also ends any pull-to-refresh or load-more indicator, not just the full-screen loading
        // state.
        showContent();
        homeViewHolder.refreshList.finishLoading();
    }

    private HomePage getHomePageCache() {
        // Uses the application instance, so the cache is reachable even without a fragment
        // context. Callers treat a null result as no cached page.
        mCache = CacheManager.getCache(BQApplication.instance);
        return HomePage.fromJson(mCache.get("HOMEPAGE_ACACHE_DATA"));
    }

    @Override
    public void showError(String msg, View.OnClickListener retry) {
        // With a cached page, failure turns into the delayed cached render. Without one, loading
        // stops, the header and grid are emptied and the no-network state is shown.
        homePageCache = getHomePageCache();
        if (homePageCache != null) {
            refreshFinish();
        } else {
            homeViewHolder.refreshList.finishLoading();
            headerView.removeAllViews();
            if (recommenGoodsAdapter != null)
                recommenGoodsAdapter.clear();
            showErrorNoNet();
        }
    }

    @Override
    public void showException(String msg) {
        // Unlike showError, the no-cache path shows the error state but leaves the header and grid
        // as they were.
        homePageCache = getHomePageCache();
        if (homePageCache != null) {
            refreshFinish();
        } else {
            showErrorNoNet();
        }
    }

    @Override
    public void hideError() {
        showContent();
    }

    @Override
    public void refreshRecommendationData(List goodsList) {
        homeViewHolder.toTopButton.setVisibility(View.GONE);
        recommenGoodsAdapter.clear();
        if (goodsList != null && goodsList.size() != 0) {
            homeViewHolder.refreshList.updateLoadMoreByCount(mRequestPage, goodsList.size());
            recommenGoodsAdapter.addItems(goodsList);
        } else {
            homeViewHolder.refreshList.updateLoadMoreByCount(mRequestPage, 0);
            hbqjx_title.setVisibility(View.GONE);
        }
        homeViewHolder.refreshList.finishLoading();
        hbqjx_title.setVisibility(recommenGoodsAdapter.getCount() != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addMoreRecommendationData(List goodsList) {
        // Appends a later page. An empty page still reports count 0, so the list can stop offering
        // more.
        if (goodsList != null && goodsList.size() != 0) {
            homeViewHolder.refreshList.updateLoadMoreByCount(mRequestPage, goodsList.size());
            recommenGoodsAdapter.addItems(goodsList);
        } else {
            homeViewHolder.refreshList.updateLoadMoreByCount(mRequestPage, 0);
        }
        homeViewHolder.refreshList.finishLoading();
        hbqjx_title.setVisibility(recommenGoodsAdapter.getCount() != 0 ? View.VISIBLE : View.GONE);
    }

    public void setDeliveryAddr(String addr) {
        homeViewHolder.addrText.setText(addr);
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // Every refresh starts again from page 1. With no presenter or no connection, it takes the
        // delayed cache path instead of a request.
        mRequestPage = 1;
        if (mHomePresenter != null && NetworkUtil.isConnected(mContext)) {
            resetRequest();
        } else {
            refreshFinish();
        }
    }

    @Override
    public void onMore(LoadMoreListener loadMoreListener) {
        // The page number is raised before the request, so the first onMore after a refresh asks
        // for page 2.
        mRequestPage++;
        mRecommendPresenter.onScroll(mStoreId, 276, mRequestPage, false);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retrying from the error state runs the same path as a pull-to-refresh.
        onRefresh(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("RxBus homefragment unRegister");
        RxBus.getInstance().unRegister(this);
    }

    @Override
    public void onNearPoiFailure() {
        // do nothing
    }

    /**
     * 当前位置的周边门店
     *
     * @param poiList
     */
    @Override
    public void onNearPoiResult(List<PoiInfo> poiList) {
        if (poiList != null && poiList.size() > 0) {
            final PoiInfo firstPoi = poiList.get(0);
            if (!firstPoi.uid.equals(mOldPoiId)) {
                // new poi found, do request again
                StoreDao.requestStoreForPoi(poiList.get(0), new StoreDao.StoreCallback() {
                    @Override
                    public void onSuccess(BQStore store) {
                        if (store.store_id != mStoreId) {
                            changeCurrentStore(store, firstPoi);
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        }
    }
    /**
     * Cancel just closes the dialog. Confirm saves the store and POI through StoreDao using the
     * application context, and does not change mStoreId or reload the page here.
     */
    private void changeCurrentStore(final BQStore store, final PoiInfo poi) {
        new CommonDialog(getContext())
                .setMessage(getString(R.string.addr_store_change))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StoreDao.applyStoreSelection(getContext().getApplicationContext(), store, poi);
                    }
                }).show();
    }
}
