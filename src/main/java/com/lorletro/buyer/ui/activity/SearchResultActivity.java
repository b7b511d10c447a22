/*
 * Shows paged product results for one keyword, passed in the intent by the static search method.
 * initialized reads the keyword and asks ProductListPresenter for page 1, and results come back
 * through setProductList. mRequestPage is shared by both sides: pull-to-refresh resets it to 1,
 * load-more increments it, and setProductList uses it to choose between replacing and appending. A
 * cart fragment sits in the cart container, and a cart broadcast receiver redraws the grid when
 * cart data finishes loading.
 */
package com.lorletro.buyer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.util.log.Logger;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.common.base.BaseActivity;
import com.lorletro.buyer.common.views.loadmore.LoadMoreListener;
import com.lorletro.buyer.common.views.pulltorefresh.BasePullToRefreshView;
import com.lorletro.buyer.common.views.pulltorefresh.PtrFrameLayout;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshGridView;
import com.lorletro.buyer.presenter.impl.ProductListPresenter;
import com.lorletro.buyer.receiver.ShoppingCartReceiver;
import com.lorletro.buyer.ui.adapter.MStickyGridHeadersSimpleArrayAdapter;
import com.lorletro.buyer.ui.fragment.CartItemFragment;
import com.lorletro.buyer.view.ProductView;
import com.lorletro.buyer.widgets.WhiteClearEditText;

import java.util.HashMap;
import java.util.List;

/**
 * @类说明: 搜索结果
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener, BasePullToRefreshView.OnLoadMoreListener, ShoppingCartReceiver.ShoppingCartListener, ProductView {
    /**
     * The extra key that search writes and initialized reads, so the two must agree.
     */
    private static final String KEY_WORDS = "words";
    @BindView(R.id.listview)
    PullToRefreshGridView mGridView;
    @BindView(R.id.et_search)
    WhiteClearEditText mEdtSearch;
    @BindView(R.id.parent)
    RelativeLayout parent;
    @BindView(R.id.cart)
    FrameLayout cart;
    @BindView(R.id.ll_search_product_title)
    View mViewTitle;
    private String keyword;

    /**
     * 请求数据的对象
     */
    private ProductListPresenter mSearchResultPresenterImp;

    /**
     * 初始化加载页码
     */
    private int mRequestPage = 1;

    /**
     * Built in initialized with the cart and parent views; setProductList and onShoppingCartFinish
     * use it.
     */
    private MStickyGridHeadersSimpleArrayAdapter productListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.a_searchresult;
    }

    @Override
    protected void setupViews() {
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The cart fragment is tagged with the "search" module and added into the R.id.cart
        // container.
        CartItemFragment cartItemFragment = new CartItemFragment();
        cartItemFragment.setAttachModule("search");
        addFragment(R.id.cart, cartItemFragment, "cart");
        mGridView.setOnPullRefrshLister(this);
        // Tapping the search field leaves the screen (see onClick) instead of editing in place.
        mEdtSearch.setOnClickListener(this);

    }


    public static void search(Context context, String words) {
        // A null or empty keyword only logs and returns, so no results screen opens; e.g.
        // search(ctx, "") starts nothing.
        if (TextUtils.isEmpty(words)) {
            Logger.log(words);
            return;
        }
        Intent i = new Intent(context, SearchResultActivity.class);
        i.putExtra(KEY_WORDS, words);
        context.startActivity(i);
    }

    @Override
    protected void initialized() {
        mViewTitle.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        // Every fresh start begins at page 1, so the first results replace the list.
        mRequestPage = 1;
        mSearchResultPresenterImp = new ProductListPresenter(this, this);
        mSearchResultPresenterImp.init();

        productListAdapter = new MStickyGridHeadersSimpleArrayAdapter(mContext, cart, parent);

        mGridView.setAdapter(productListAdapter);
        mGridView.showError("\u6682\u65e0\u76f8\u5173\u4fe1\u606f", R.drawable.search_empty, null,null );
        // Needs the intent to carry extras, as search provides.
        keyword = getIntent().getExtras().getString(KEY_WORDS);
        mEdtSearch.setText(keyword);
        // The hidden cursor matches the field's role as a tap target, not an input.
        mEdtSearch.setCursorVisible(false);
        // A page is requested only for a non-empty keyword; otherwise the grid stays empty.
        if (!TextUtils.isEmpty(keyword)) {
            mSearchResultPresenterImp.loadProducts(keyword, mRequestPage);
        }

        // Lays the results out two per row.
        mGridView.getRefreshableView().setNumColumns(2);
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        // Reports the keyword through mUHelper whether or not a load was started.
        mUHelper.reportSearch(map);
    }

    @Override
    public void setProductList(List<Product> list) {
        // Results that arrive after the screen starts finishing are dropped.
        if (isFinishing()) {
            return;
        }
        // Page 1 clears before the empty check, so a refresh that returns nothing leaves the grid
        // empty instead of showing old items.
        if (mRequestPage == 1) {
            productListAdapter.clear();
        }
        if (null == list || list.size() == 0) {
            // The count of 0 is passed along with the page, so the grid's load-more state records
            // that this page was empty.
            mGridView.updateLoadMoreByCount(mRequestPage, 0);
            return;
        } else {
            productListAdapter.addItems(list);
            mGridView.updateLoadMoreByCount(mRequestPage, list.size());
        }
    }

    @Override
    public void showErrorMessage() {
        // An error on the first page hides the cart; errors on later pages leave it visible.
        cart.setVisibility(mRequestPage == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFinish() {
        // Checks mGridView because onDestroy sets it to null, and this guards callbacks that come
        // after that.
        if (mGridView != null)
            mGridView.finishLoading();
    }


    ShoppingCartReceiver cartReceiver;

    @Override
    public void registeCartReceiver() {
        // Kept in a field so onDestroy can unregister it, and only if this method ran.
        cartReceiver = new ShoppingCartReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Only the cart "get data finish" broadcast is received.
        filter.addAction("com.lorletro.buyer.receiver.shoppingcart.getdata.finish");
        registerReceiver(cartReceiver, filter);
    }


    @Override
    public void onShoppingCartFinish(Intent intent) {
        // Redraws the existing items against the new cart data without reloading products.
        productListAdapter.notifyDataSetChanged();
    }

    public void exit() {
        finish();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cartReceiver != null) {
            unregisterReceiver(cartReceiver);
        }
        // release runs before the field is nulled, and onFinish checks for that null.
        mGridView.release();
        mGridView=null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // Back to page 1, so setProductList clears the old results before adding new ones.
        mRequestPage=1;
        mSearchResultPresenterImp.loadProducts(keyword, mRequestPage);

    }

    @Override
    public void onMore(LoadMoreListener mLoadMoreListener) {
        // Incremented before the request so setProductList sees the page it is receiving; e.g.
        // after page 1, load-more asks for page 2 and appends it.
        mRequestPage=mRequestPage+1;
        mSearchResultPresenterImp.loadProducts(keyword, mRequestPage);
    }
}
