/*
 * Runs the market screen for the saved store. It loads the store's first-level categories and
 * opens one: the first, or one asked for earlier through selectCategory. It then fetches that
 * category's sorts and pages through its goods. CategoryPresenter and GoodsListPresenter make the
 * requests, and the CategoryView and GoodsListView methods here fill the left list, the sort popup
 * and the product list. mCateId, the sort and rank indexes and the page number are shared state.
 * Every change to them goes through resetRequest, which restarts at page 1. RxBus store events
 * reload or refresh the screen.
 */
package com.lorletro.buyer.ui.fragment.market;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.Category;
import com.lorletro.buyer.bean.Community;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.bean.Sorts;
import com.lorletro.buyer.common.rxbus.EventThread;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.rxbus.Subscribe;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.common.views.loadmore.LoadMoreListener;
import com.lorletro.buyer.common.views.pulltorefresh.BasePullToRefreshView;
import com.lorletro.buyer.common.views.pulltorefresh.PtrFrameLayout;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshListView;
import com.lorletro.buyer.dao.CommunityDao;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.event.StoreBox;
import com.lorletro.buyer.event.StoreHolder;
import com.lorletro.buyer.presenter.impl.CategoryPresenter;
import com.lorletro.buyer.presenter.impl.GoodsListPresenter;
import com.lorletro.buyer.service.BQService;
import com.lorletro.buyer.ui.activity.ScanActivity;
import com.lorletro.buyer.ui.activity.SearchActivity;
import com.lorletro.buyer.ui.activity.location.LocationStoreActivity;
import com.lorletro.buyer.ui.activity.product.ProductActivity;
import com.lorletro.buyer.ui.adapter.CategoryArrayAdapter;
import com.lorletro.buyer.ui.adapter.MarketProductListAdapter;
import com.lorletro.buyer.ui.adapter.MarketSortAdapter;
import com.lorletro.buyer.ui.adapter.ProductListAdapter;
import com.lorletro.buyer.ui.adapter.base.MarketRankAdapter;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.NavigationUtil;
import com.lorletro.buyer.view.CategoryView;
import com.lorletro.buyer.view.GoodsListView;
import com.lorletro.buyer.widgets.MyAppBarLayout;
import com.lorletro.buyer.widgets.recyclerview.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 超市：左侧一级分类，右侧按二级分类和排序分页的商品列表，顶部门店信息
 */
public class MarketFragment extends BaseShoppingFragment implements CategoryView, GoodsListView,
        BasePullToRefreshView.OnLoadMoreListener, ProductListAdapter.ProductClickListener, BQService.OnSkuSearchListener {

    /**
     * Request codes for startActivityForResult, so onActivityResult can tell the destination
     * picker and the scanner apart.
     */
    public static final int ACTIVITY_CHANGE_DEST = 9005;
    public static final int ACTIVITY_SCAN = 9008;

    @BindView(R.id.cate_sort)
    TextView cate_sort;
    @BindView(R.id.listview_category)
    ListView mCatgoryListView;
    @BindView(R.id.listview_product)
    PullToRefreshListView mProductListView;
    @BindView(R.id.storeerror)
    View storeerror;
    @BindView(R.id.ll_sorts)
    LinearLayout llSorts;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;
    @BindView(R.id.sort_arrow)
    ImageView sort_arrow;
    @BindView(R.id.ll_rank)
    LinearLayout ll_rank;
    @BindView(R.id.iv_rank_arrow)
    ImageView iv_rank_arrow;
    @BindView(R.id.tv_rank)
    TextView tv_rank;
    @BindView(R.id.ll_header_market)
    LinearLayout ll_header_market;
    @BindView(R.id.ll_store_info)
    LinearLayout ll_store_info;
    @BindView(R.id.rl_header_home)
    RelativeLayout rl_header_home;
    @BindView(R.id.ll_header_market_all)
    MyAppBarLayout ll_header_market_all;
    @BindView(R.id.tv_store_name)
    TextView tv_store_name;
    @BindView(R.id.tv_store_status)
    TextView tv_store_status;
    @BindView(R.id.tv_store_info)
    TextView tv_store_info;
    @BindView(R.id.iv_info_arrow)
    ImageView iv_info_arrow;
    @BindView(R.id.tv_store_phone)
    TextView tv_store_phone;
    @BindView(R.id.tv_store_address)
    TextView tv_store_address;
    @BindView(R.id.tv_store_notice)
    TextView tv_store_notice;
    @BindView(R.id.tv_store_time)
    TextView tv_store_time;
    @BindView(R.id.tv_addr)
    TextView tv_addr;
    @BindView(R.id.tv_goodlist_top_title)
    TextView mTvTopTitle;
    @BindView(R.id.cdl_market_list)
    CoordinatorLayout mCoordinatorLayout;

    private CategoryPresenter mCategoryPresenter;
    private GoodsListPresenter mGoodsListPresenter;
    private CategoryArrayAdapter mCategoryAdapter;
    private MarketProductListAdapter mProductAdapter;
    private List<Category.CategoryCS> mCategories = new ArrayList<>();
    private List<Sorts> mSorts = new ArrayList<>();
    private BQStore mStore;
    /**
     * The first-level category picked on the left; mCateId is what the goods list shows, either
     * that category or one of its sorts.
     */
    private Category.CategoryCS mCategory;
    private String mCateId;
    /**
     * A category asked for by changeMarketTab before the categories arrived.
     */
    private String mPendingCateId;
    /**
     * Index into mSorts of the chosen sort. Index 0 is the "全部" entry that setSorts always puts
     * first.
     */
    private int mCurrentSortIndex = 0;
    /**
     * Column of MarketRankAdapter.RANKINFO. Row 0 of that column gives the label in tv_rank, and
     * rows 1 and 2 go into the goods request.
     */
    private int mCurrentRankIndex = 0;
    /**
     * Page of goods to ask for next, counted from 1. Page 1 replaces the list and later pages
     * append to it.
     */
    private int mRequestPage = 1;
    /**
     * True while a load-more request is in flight, so that a failure can step mRequestPage back.
     */
    private boolean mMorePending = false;
    /**
     * Only one popup is kept; showPopup dismisses the open one before it builds another.
     */
    private PopupWindow mPopupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so store events reach the fragment for
        // its whole life. onRxbusListener ignores them until lazyInitView has run.
        RxBus.getInstance().register(this);
    }

    @Override
    public int getContentView() {
        return R.layout.f_market;
    }

    @Override
    public void lazyInitView() {
        // lazyInitView can run more than once. The category adapter doubles as the flag that setup
        // is done, so the presenters, adapters and listeners are made only the first time.
        if (mCategoryAdapter == null) {
            mCategoryPresenter = new CategoryPresenter(this, mContext);
            mGoodsListPresenter = new GoodsListPresenter(mContext, this);

            mCategoryAdapter = new CategoryArrayAdapter(mContext, mCategories);
            mCatgoryListView.setAdapter(mCategoryAdapter);
            mCatgoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectCategoryAt(position);
                }
            });

            mProductAdapter = new MarketProductListAdapter(mContext);
            mProductAdapter.setClickListener(this);
            mProductListView.setOnPullRefrshLister(this);
            mProductListView.setAdapter(mProductAdapter);
            mProductListView.setEmptyView("该分类暂无商品");
            mProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Header rows of the list shift the position, so the item is read from the
                    // list view itself.
                    Object item = parent.getItemAtPosition(position);
                    if (item instanceof Product) {
                        Product product = (Product) item;
                        ProductActivity.start(mContext, product.store_id + "", product.spec_id + "");
                    }
                }
            });
            // The rank label starts at the first column, matching mCurrentRankIndex 0.
            tv_rank.setText(MarketRankAdapter.RANKINFO[0][mCurrentRankIndex]);
            ll_store_info.setVisibility(View.GONE);
            llSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSortsPopup();
                }
            });
            ll_rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRankPopup();
                }
            });
            // The store is loaded last because loadStore uses mProductAdapter and the presenters
            // made above.
            loadStore();
        }
    }

    /**
     * Reads the saved store and loads its categories; without a store only the error view shows.
     */
    private void loadStore() {
        mStore = StoreDao.getDefaultStore(mContext);
        Community community = CommunityDao.getDefaultCommunity(mContext);
        // With no saved community the address line is left blank.
        tv_addr.setText(community != null ? community.area_name : "");
        if (mStore == null) {
            storeerror.setVisibility(View.VISIBLE);
            mCoordinatorLayout.setVisibility(View.GONE);
            // Without a store nothing is requested, so the loading state is ended here instead of
            // by a presenter callback.
            showContent();
            return;
        }
        storeerror.setVisibility(View.GONE);
        mCoordinatorLayout.setVisibility(View.VISIBLE);
        // The product rows get the store before any goods are requested.
        mProductAdapter.setStore(mStore);
        showStoreInfo();
        // The loading state shown here ends in refreshCategory or hideLoading.
        showLoading();
        // Categories are asked for by store id, and the answer comes back through the CategoryView
        // methods below.
        mCategoryPresenter.onCode(mStore.store_id);
    }

    private void showStoreInfo() {
        // A store without a name is shown by its address.
        tv_store_name.setText(TextUtils.isEmpty(mStore.store_name) ? mStore.address : mStore.store_name);
        // A paused store reads as paused whatever its hours say. Otherwise isOpen chooses between
        // open and resting.
        if (mStore.pause_business == BQStore.FLAG_PAUSE) {
            tv_store_status.setText("暂停营业");
        } else {
            tv_store_status.setText(mStore.isOpen() ? "营业中" : "休息中");
        }
        // An empty min_shipping reads as 0, giving "满0元起送". A value of "20" gives "满20元起送".
        tv_store_info.setText("满" + (TextUtils.isEmpty(mStore.min_shipping) ? "0" : mStore.min_shipping) + "元起送");
        tv_store_phone.setText("电话：" + (mStore.tel == null ? "" : mStore.tel));
        tv_store_address.setText("地址：" + (mStore.address == null ? "" : mStore.address));
        tv_store_notice.setText("公告：" + (mStore.getNoticeInfo() == null ? "" : mStore.getNoticeInfo()));
        tv_store_time.setText("营业时间：" + mStore.getOpenTime());
    }

    /**
     * 打开指定一级分类; with the categories not loaded yet the id waits for refreshCategory
     */
    public void selectCategory(String cateId) {
        if (TextUtils.isEmpty(cateId)) {
            return;
        }
        // The id is kept even when categories are already loaded, and selectCategoryAt then clears
        // it. If they are not loaded yet, refreshCategory uses the id when they arrive.
        mPendingCateId = cateId;
        if (!mCategories.isEmpty()) {
            selectCategoryAt(findCategory(cateId));
        }
    }

    /**
     * An id that matches no category gives position 0, so an unknown id opens the first category
     * instead of nothing.
     */
    private int findCategory(String cateId) {
        for (int i = 0; i < mCategories.size(); i++) {
            if (TextUtils.equals(mCategories.get(i).cate_id, cateId)) {
                return i;
            }
        }
        return 0;
    }

    private void selectCategoryAt(int position) {
        // Guards both the list click and the id lookups, so a call on an empty list does nothing.
        if (position < 0 || position >= mCategories.size()) {
            return;
        }
        // Clearing the pending id means a later category reload opens the first category instead
        // of an old request.
        mPendingCateId = null;
        mCategory = mCategories.get(position);
        mCategoryAdapter.setSelectedPosition(position);
        mCatgoryListView.setSelection(position);
        mTvTopTitle.setText(mCategory.cate_name);
        // The sorts of the new category are fetched, and its goods are listed until one is picked.
        mCategoryPresenter.onMessage(mCategory.cate_id);
        // mCateId now holds the category's own id, the same id that setSorts gives the "全部" entry.
        mCateId = mCategory.cate_id;
        resetRequest();
    }

    private void resetRequest() {
        // Every change of category, sort or rank, and every pull-to-refresh, comes here. The next
        // answer is then treated as page 1 and replaces the list.
        mRequestPage = 1;
        mMorePending = false;
        loadGoods();
    }

    private void loadGoods() {
        // Nothing is requested until both a store and a category are known, for example while
        // categories are still loading.
        if (mStore == null || TextUtils.isEmpty(mCateId)) {
            return;
        }
        // With mCurrentRankIndex 0, the first column of rows 1 and 2 of RANKINFO is sent together
        // with the store id, mCateId and the page.
        mGoodsListPresenter.onResult(mStore.store_id, mCateId, MarketRankAdapter.RANKINFO[1][mCurrentRankIndex],
                MarketRankAdapter.RANKINFO[2][mCurrentRankIndex], mRequestPage);
    }

    @Override
    public void beforeGetCategory(int id) {
        // Emptied while categories load, so the old categories and goods do not stay on screen.
        mCategories.clear();
        mCategoryAdapter.notifyDataSetChanged();
        mProductAdapter.clear();
    }

    @Override
    public void refreshCategory(Category category) {
        showContent();
        mCategories.clear();
        // A null answer, or one without an assortment, leaves the list empty. Then no category is
        // selected and no goods are requested.
        if (category != null && category.assortment != null) {
            mCategories.addAll(category.assortment);
        }
        mCategoryAdapter.notifyDataSetChanged();
        if (!mCategories.isEmpty()) {
            // A pending id from selectCategory takes priority; otherwise the first category opens.
            selectCategoryAt(mPendingCateId != null ? findCategory(mPendingCateId) : 0);
        }
    }

    @Override
    public void setSorts(List<Sorts> list) {
        mSorts.clear();
        // "全部" stands for the first-level category itself.
        mSorts.add(new Sorts(mCategory == null ? "" : mCategory.cate_id, "全部"));
        if (list != null) {
            mSorts.addAll(list);
        }
        llSorts.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearSorts(String id) {
        mSorts.clear();
        // While mSorts is empty the sort popup does not open, until setSorts fills the list again.
        mCurrentSortIndex = 0;
        cate_sort.setText("全部");
    }

    @Override
    public void hideGoodsListRefresh() {
        mProductListView.finishLoading();
    }

    @Override
    public void refreshGoodsList(List<Product> list) {
        mMorePending = false;
        // A first page replaces the old goods and scrolls back to the top. Later pages are
        // appended below.
        if (mRequestPage == 1) {
            mProductAdapter.clear();
            mProductListView.getRefreshableView().setSelection(0);
        }
        if (list != null) {
            mProductAdapter.addItems(list);
        }
        // The list decides whether more pages can be loaded from the page number and the item
        // count. A null list counts as 0 items.
        mProductListView.updateLoadMoreByCount(mRequestPage, list == null ? 0 : list.size());
    }

    @Override
    public void hideLoading() {
        showContent();
        mProductListView.finishLoading();
    }

    @Override
    public void showException(String msg) {
        mProductListView.finishLoading();
        // A failed load-more gives its page back, so the next pull asks for the same page again.
        rollBackMore();
        ToastUtils.showToast(mContext, TextUtils.isEmpty(msg) ? "网络不给力" : msg);
    }

    @Override
    public void showError(String errorMessage, View.OnClickListener onClickListener) {
        mProductListView.finishLoading();
        rollBackMore();
        // An empty message shows no toast, unlike showException, which falls back to a default
        // text.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showToast(mContext, errorMessage);
        }
    }

    @Override
    public void hideError() {
        showContent();
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // Pull-to-refresh reloads the current category, sort and rank from page 1.
        resetRequest();
    }

    @Override
    public void onMore(LoadMoreListener loadMoreListener) {
        // The page is raised before the request, and mMorePending records this so a failure can
        // undo it.
        mRequestPage++;
        mMorePending = true;
        loadGoods();
    }

    /**
     * Example: onMore moves the page from 2 to 3. If page 3 fails, mRequestPage returns to 2 and
     * the next onMore asks for 3 again. A failed page-1 request leaves the page alone.
     */
    private void rollBackMore() {
        if (mMorePending) {
            mMorePending = false;
            mRequestPage--;
        }
    }

    private void showSortsPopup() {
        // Before sorts arrive, or after clearSorts, tapping the sort bar does nothing.
        if (mSorts.isEmpty()) {
            return;
        }
        final MarketSortAdapter adapter = new MarketSortAdapter(mContext, mSorts, mCurrentSortIndex);
        showPopup(adapter, sort_arrow, new OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mCurrentSortIndex = position;
                Sorts sorts = mSorts.get(position);
                cate_sort.setText(sorts.cate_name);
                // Index 0 gives back the first-level category's own id; the other entries narrow
                // the goods to that sort.
                mCateId = sorts.cate_id;
                resetRequest();
            }
        });
    }

    private void showRankPopup() {
        MarketRankAdapter adapter = new MarketRankAdapter(mContext, mCurrentRankIndex);
        showPopup(adapter, iv_rank_arrow, new OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the rank changes. Category and sort stay as they are, and the list reloads
                // from page 1.
                mCurrentRankIndex = position;
                tv_rank.setText(MarketRankAdapter.RANKINFO[0][position]);
                resetRequest();
            }
        });
    }

    private interface OnPopupItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Drops a grid of choices below the sort bar; the arrow is turned while it is open.
     */
    private void showPopup(RecyclerView.Adapter adapter, final ImageView arrow, final OnPopupItemClickListener listener) {
        // A second tap while a popup is open replaces it instead of stacking two popups.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setBackgroundColor(0xffffffff);
        // The choices are laid out three to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // Dismissing first turns the arrow back, through the dismiss listener, before the
                // chosen item reloads the list.
                mPopupWindow.dismiss();
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
        // The last argument makes the popup focusable, so it takes touches and the back key.
        mPopupWindow = new PopupWindow(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The half-transparent background, together with outside touches being allowed, lets a tap
        // outside close the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrow.setRotation(0);
            }
        });
        arrow.setRotation(180);
        // The popup is always anchored under the sort bar, whichever arrow opened it.
        mPopupWindow.showAsDropDown(llSorts);
    }

    /**
     * 门店信息展开/收起
     */
    @OnClick(R.id.ll_header_market)
    public void onStoreInfoShow() {
        // With no store there is no information to show, so the tap is ignored.
        if (mStore == null) {
            return;
        }
        // Each tap flips the panel, and the arrow is turned 180 degrees while the panel is open.
        boolean show = ll_store_info.getVisibility() != View.VISIBLE;
        ll_store_info.setVisibility(show ? View.VISIBLE : View.GONE);
        iv_info_arrow.setRotation(show ? 180 : 0);
    }

    /**
     * 切换收货地址/门店
     */
    @OnClick(R.id.llyt_location)
    public void changeDestination() {
        Intent intent = new Intent(mContext, LocationStoreActivity.class);
        startActivityForResult(intent, ACTIVITY_CHANGE_DEST);
        EventTracker.reportSimpleEvent(mContext, "m_changearea");
    }

    /**
     * 申请开店
     */
    @OnClick(R.id.bt_joinIn)
    public void joinIn() {
        NavigationUtil.openApplyShop(mContext);
    }

    @OnClick(R.id.bt_search_market)
    public void bt_search() {
        // Without a store, search sends the user to choose an address and store first; bt_scan
        // does the same.
        if (mStore == null) {
            changeDestination();
            return;
        }
        startActivity(SearchActivity.class);
        EventTracker.reportSimpleEvent(mContext, "m_search");
    }

    @OnClick(R.id.bt_scan_market)
    public void bt_scan() {
        if (mStore == null) {
            changeDestination();
            return;
        }
        Intent scanIntent = new Intent(getContext(), ScanActivity.class);
        scanIntent.putExtra("requesttype", 101);
        startActivityForResult(scanIntent, ACTIVITY_SCAN);
        EventTracker.reportSimpleEvent(mContext, "m_scan");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and results without data are ignored.
        if (Activity.RESULT_OK != resultCode || data == null) return;
        if (requestCode == ACTIVITY_SCAN) {
            String value = data.getStringExtra("value");
            if (!TextUtils.isEmpty(value)) {
                // The scanned code is looked up as a sku in the current store, and a match comes
                // back through onSkuSearchResult.
                BQService.findProductBySku(mContext, mStore.store_id, value, this);
            }
        }
    }

    @Override
    public void onSkuSearchResult(String sku) {
        ProductActivity.start(mContext, sku);
    }

    @Override
    public void onShoppingCartFinish(Intent intent) {
        // The cart counts on the rows come from the local cart, so the list is redrawn.
        if (mProductAdapter != null) {
            mProductAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reduceProcuctClick(BQStore store, Product product) {
        // The product's own quantity is changed first, and the new total, not the difference, goes
        // to BQService.addProduct. For example, a quantity of 2 and one reduce click sends 1;
        // delete sends 0.
        product.quantity -= 1;
        BQService.addProduct(mContext, UserSession.getUserId(), store.store_id, product, product.quantity);
    }

    @Override
    public void deleteProcuctClick(BQStore store, Product product) {
        product.quantity = 0;
        BQService.addProduct(mContext, UserSession.getUserId(), store.store_id, product, product.quantity);
    }

    @Override
    public void addProductClick(BQStore store, Product product) {
        // Makes the same total-quantity call as reduce, one higher.
        product.quantity += 1;
        BQService.addProduct(mContext, UserSession.getUserId(), store.store_id, product, product.quantity);
    }

    @Override
    public void addProductClick(BQStore store, Product product, String sortKey) {
        product.quantity += 1;
        BQService.addProduct(mContext, UserSession.getUserId(), store.store_id, product, product.quantity);
    }

    @Override
    public void productNumberClick(BQStore store, Product product) {
        // Tapping the number opens the product page, just as tapping the row does.
        ProductActivity.start(mContext, store.store_id + "", product.spec_id + "");
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD
    )
    public void onRxbusListener(Object event) {
        // A new store reloads everything; the store details that arrive later refresh the header.
        if (mCategoryAdapter == null) {
            return;
        }
        // A StoreBox event without a store is ignored.
        if (event instanceof StoreBox && ((StoreBox) event).getStore() != null) {
            // The old selection is cleared, so setSorts and loadGoods do not use the previous
            // store's ids while the new categories load.
            mCategory = null;
            mCateId = null;
            loadStore();
        } else if (event instanceof StoreHolder) {
            // Only the header and the product rows' store change; categories and goods are not
            // reloaded.
            mStore = StoreDao.getDefaultStore(mContext);
            if (mStore != null) {
                mProductAdapter.setStore(mStore);
                showStoreInfo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }
}
