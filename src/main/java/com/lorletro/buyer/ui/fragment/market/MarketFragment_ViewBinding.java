/*
 * Binds the views of a MarketFragment layout to the fragment's fields and to five debounced click
 * handlers through ButterKnife, and clears them again in unbind. The constructor fills twenty-five
 * fields by id and type and uses the market header both as a field and as a click target. It
 * stores each clicked view so unbind can remove its listener. unbind is valid once after
 * construction; a second call throws.
 */
package com.lorletro.buyer.ui.fragment.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshListView;
import com.lorletro.buyer.widgets.MyAppBarLayout;

public class MarketFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which treats null as already unbound.
     */
    private MarketFragment target;

    /**
     * The five clickable views, kept only so unbind can detach their listeners.
     */
    private View viewHeaderMarket;
    private View viewLocation;
    private View viewJoinIn;
    private View viewSearch;
    private View viewScan;

    /**
     * Must run on the main thread. Each required lookup throws an IllegalStateException with its
     * description string if source lacks the id, and typed lookups also throw when the widget is
     * of another class.
     */
    @UiThread
    public MarketFragment_ViewBinding(final MarketFragment target, View source) {
        this.target = target;

        View view;
        // These views are only fields: each is found and cast by id, with no listener attached.
        target.cate_sort = Utils.findRequiredViewAsType(source, R.id.cate_sort, "field 'cate_sort'", TextView.class);
        target.mCatgoryListView = Utils.findRequiredViewAsType(source, R.id.listview_category, "field 'mCatgoryListView'", ListView.class);
        // mProductListView must be the custom PullToRefreshListView, just as ll_header_market_all
        // must be a MyAppBarLayout, or the cast throws here.
        target.mProductListView = Utils.findRequiredViewAsType(source, R.id.listview_product, "field 'mProductListView'", PullToRefreshListView.class);
        // storeerror is taken as a plain View with no cast, so its widget in the layout can be of
        // any type.
        target.storeerror = Utils.findRequiredView(source, R.id.storeerror, "field 'storeerror'");
        target.llSorts = Utils.findRequiredViewAsType(source, R.id.ll_sorts, "field 'llSorts'", LinearLayout.class);
        target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
        target.sort_arrow = Utils.findRequiredViewAsType(source, R.id.sort_arrow, "field 'sort_arrow'", ImageView.class);
        target.ll_rank = Utils.findRequiredViewAsType(source, R.id.ll_rank, "field 'll_rank'", LinearLayout.class);
        target.iv_rank_arrow = Utils.findRequiredViewAsType(source, R.id.iv_rank_arrow, "field 'iv_rank_arrow'", ImageView.class);
        target.tv_rank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tv_rank'", TextView.class);
        // The header is needed twice, so it is looked up once, with a description that names both
        // the field and onStoreInfoShow.
        view = Utils.findRequiredView(source, R.id.ll_header_market, "field 'll_header_market' and method 'onStoreInfoShow'");
        target.ll_header_market = Utils.castView(view, R.id.ll_header_market, "field 'll_header_market'", LinearLayout.class);
        // Stored apart from the fragment's field because unbind nulls that field before it
        // detaches this listener.
        viewHeaderMarket = view;
        // Each DebouncingOnClickListener skips taps that come before the library re-enables clicks
        // on the main thread, so a double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStoreInfoShow();
            }
        });
        target.ll_store_info = Utils.findRequiredViewAsType(source, R.id.ll_store_info, "field 'll_store_info'", LinearLayout.class);
        target.rl_header_home = Utils.findRequiredViewAsType(source, R.id.rl_header_home, "field 'rl_header_home'", RelativeLayout.class);
        target.ll_header_market_all = Utils.findRequiredViewAsType(source, R.id.ll_header_market_all, "field 'll_header_market_all'", MyAppBarLayout.class);
        target.tv_store_name = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tv_store_name'", TextView.class);
        target.tv_store_status = Utils.findRequiredViewAsType(source, R.id.tv_store_status, "field 'tv_store_status'", TextView.class);
        target.tv_store_info = Utils.findRequiredViewAsType(source, R.id.tv_store_info, "field 'tv_store_info'", TextView.class);
        target.iv_info_arrow = Utils.findRequiredViewAsType(source, R.id.iv_info_arrow, "field 'iv_info_arrow'", ImageView.class);
        target.tv_store_phone = Utils.findRequiredViewAsType(source, R.id.tv_store_phone, "field 'tv_store_phone'", TextView.class);
        target.tv_store_address = Utils.findRequiredViewAsType(source, R.id.tv_store_address, "field 'tv_store_address'", TextView.class);
        target.tv_store_notice = Utils.findRequiredViewAsType(source, R.id.tv_store_notice, "field 'tv_store_notice'", TextView.class);
        target.tv_store_time = Utils.findRequiredViewAsType(source, R.id.tv_store_time, "field 'tv_store_time'", TextView.class);
        target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
        target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_goodlist_top_title, "field 'mTvTopTitle'", TextView.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.cdl_market_list, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        // The remaining four views only trigger handlers; the fragment holds no field for them.
        view = Utils.findRequiredView(source, R.id.llyt_location, "method 'changeDestination'");
        viewLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeDestination();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_joinIn, "method 'joinIn'");
        viewJoinIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.joinIn();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_search_market, "method 'bt_search'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bt_search();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_scan_market, "method 'bt_scan'");
        viewScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bt_scan();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the fragment reachable after this.target is cleared.
        MarketFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all twenty-five fields set in the constructor, so the fragment keeps no views
        // after unbind.
        target.cate_sort = null;
        target.mCatgoryListView = null;
        target.mProductListView = null;
        target.storeerror = null;
        target.llSorts = null;
        target.llSort = null;
        target.sort_arrow = null;
        target.ll_rank = null;
        target.iv_rank_arrow = null;
        target.tv_rank = null;
        target.ll_header_market = null;
        target.ll_store_info = null;
        target.rl_header_home = null;
        target.ll_header_market_all = null;
        target.tv_store_name = null;
        target.tv_store_status = null;
        target.tv_store_info = null;
        target.iv_info_arrow = null;
        target.tv_store_phone = null;
        target.tv_store_address = null;
        target.tv_store_notice = null;
        target.tv_store_time = null;
        target.tv_addr = null;
        target.mTvTopTitle = null;
        target.mCoordinatorLayout = null;

        // Removing the listeners drops each view's reference to an anonymous listener that
        // captures the fragment.
        viewHeaderMarket.setOnClickListener(null);
        viewHeaderMarket = null;
        viewLocation.setOnClickListener(null);
        viewLocation = null;
        viewJoinIn.setOnClickListener(null);
        viewJoinIn = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewScan.setOnClickListener(null);
        viewScan = null;
    }
}
