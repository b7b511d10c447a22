/*
 * Shows the user's cart grouped by store and drives edits and checkout from it. A refresh asks
 * BQService to sync the cart. A broadcast handled by ShoppingCartReceiver then ends the loading
 * state and, when flagged, reloads the carts from ShoppingCartManager into the adapter. Each
 * quantity change is written to the local cart manager first and the list is redrawn. The new
 * quantity is then posted to the server, and the local value is rolled back by the caller's delta
 * unless the request succeeds. The adapter's total callback sets the price, the buy button state
 * and two selection flags, which updateCheckAll reads and then clears. Checkout gathers the
 * selected carts and opens one of three order screens, depending on the store's vas_type and
 * vas_pay_type.
 */
package com.lorletro.buyer.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bqmart.library.widget.CommonDialog;

import com.lorletro.buyer.R;
import com.lorletro.buyer.api.FoldOrderApi;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.BQStoreCart;
import com.lorletro.buyer.bean.FoldOrder;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.constants.RecommendConstants;
import com.lorletro.buyer.dao.ShoppingCartManager;
import com.lorletro.buyer.event.CountHolder;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.ResultResponseHandler;
import com.lorletro.buyer.common.base.TitleBarFragment;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.common.views.errorview.ErrorRetryListener;
import com.lorletro.buyer.common.views.loadmore.LoadMoreListener;
import com.lorletro.buyer.common.views.pulltorefresh.BasePullToRefreshView;
import com.lorletro.buyer.common.views.pulltorefresh.PtrFrameLayout;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshListView;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.PriceFormatter;
import com.lorletro.buyer.util.ScreenUtil;
import com.lorletro.buyer.util.Settings;
import com.lorletro.buyer.receiver.ShoppingCartReceiver;
import com.lorletro.buyer.service.BQService;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.activity.DiscountUpdater;
import com.lorletro.buyer.ui.activity.order.ReservationOrderActivity;
import com.lorletro.buyer.ui.activity.order.SettleOrderActivity;
import com.lorletro.buyer.ui.activity.pay.BeforeOrderActivity;
import com.lorletro.buyer.ui.adapter.ProductListAdapter;
import com.lorletro.buyer.ui.adapter.ShoppingCartAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the pull-to-refresh listener, the cart broadcast listener and the click and long-click
 * handler for the cart adapter, so most user actions reach it through the adapter.
 */
public class CartFragment extends TitleBarFragment implements BasePullToRefreshView.OnLoadMoreListener, ShoppingCartReceiver.ShoppingCartListener, ProductListAdapter.ProductClickListener, ShoppingCartAdapter.OnProductLongClickListener {

    @BindView(R.id.bt_back)
    ImageView mBack;
    /**
     * 购物车数据
     */
    private List<BQStoreCart> mShoppingCarts = new ArrayList<BQStoreCart>();
    /**
     * 商铺数据
     */
    private BQStore mCommitStore;
    /**
     * Set to 1 when a relevant cart belongs to a store of store_type 1 or 2, and otherwise 0. It
     * is passed as the "isSelectCommunity" extra to each order screen, and both onTotalChanged and
     * updateLocalStoreCart recompute it.
     */
    public int isSelectCommunity = 0;
    @BindView(R.id.listview)
    PullToRefreshListView mPullToRefreshListView;
    @BindView(R.id.tv_buy)
    TextView tv_buy;
    @BindView(R.id.tv_buy_base)
    TextView tv_buy_base;
    @BindView(R.id.tv_buy_hint)
    TextView tv_buy_hint;
    @BindView(R.id.v_buy)
    View v_buy;
    @BindView(R.id.tv_cart_hint)
    TextView mTvCartHint;
    @BindView(R.id.label_hj)
    TextView label_hj;
    @BindView(R.id.price)
    TextView tv_price;
    @BindView(R.id.rlyt_bootom)
    View rlyt_bootom;
    @BindView(R.id.chk_all)
    ImageView chk_all;
    @BindView(R.id.title)
    TextView mTitle;

    private ShoppingCartAdapter mShoppingCartAdapter;
    private IntentFilter mIntentFilter;
    protected EventTracker mUHelper;
    private ShoppingCartReceiver mCartReceiver;
    private ShoppingCartManager mCartHelper;
    private FoldOrderApi shoppingCartLogic;

    /**
     * Callbacks from ShoppingCartAdapter; onTotalChanged carries the selected total that the
     * adapter computed.
     */
    private ShoppingCartAdapter.CartTotalListener mCartCommitListener = new ShoppingCartAdapter.CartTotalListener() {

        @Override
        public void onBuyClick(BQStore mStore, List<Product> mProducts) {
            // Only records the store and reports the event; the real checkout starts in v_buy.
            mCommitStore = mStore;
            mUHelper.reportCommitCart(mCommitStore);
        }

        @Override
        public void onTotalChanged(float mCurSellingprice) {
            // Reset so that only selected, buyable carts in the loop below can set it to 1 again.
            isSelectCommunity = 0;
            tv_price.setText("￥" + PriceFormatter.trimTrailingZeros(PriceFormatter.formatFloat(mCurSellingprice)));
            // Three states: -1 means no cart has a selection, 1 means every selected cart passed
            // canBuy, and 0 means at least one failed. Once it is 0 the tag != 0 guard keeps it
            // there. For example, cart A passes (tag 1) and cart B fails (tag 0), so the button
            // stays disabled.
            int tag = -1;
            for (BQStoreCart cart : mShoppingCartAdapter.getItems()) {
                if (cart.hasSelectedProduct()) {
                    // Splits selected carts into two groups. An empty vas_type or a vas_pay_type
                    // of "0" means pay-before. A vas_type of "2" or a vas_pay_type of "1" means
                    // reservation. Values are trimmed of trailing zeros before they are compared.
                    if (TextUtils.isEmpty(cart.store.vas_type)) {
                        beforeSelectedFlag = true;
                    }else if("2".equals(PriceFormatter.trimTrailingZeros(cart.store.vas_type))||"1".equals(PriceFormatter.trimTrailingZeros(cart.store.vas_pay_type))) {
                        afterSelectedFlag = true;
                        // Reservation carts are left out of the displayed total. For example, a
                        // 30.00 total with 10.00 selected in a reservation cart shows ￥20.
                        mCurSellingprice -= cart.getSelectedProductPrice();
                        tv_price.setText("￥" + PriceFormatter.trimTrailingZeros(PriceFormatter.formatFloat(mCurSellingprice)));
                    }else if("0".equals(PriceFormatter.trimTrailingZeros(cart.store.vas_pay_type))){
                        beforeSelectedFlag = true;
                    }

                    // canBuy is given only this cart's selected subtotal, so each store is judged
                    // on its own.
                    if (cart.canBuy(cart.getSelectedProductPrice())) {
                        if (tag != 0) {
                            tag = 1;
                        }
                        if (cart.store.store_type == 1 || cart.store.store_type == 2) {
                            isSelectCommunity = 1;
                        }
                    } else {
                        tag = 0;
                    }
                }
            }
            if (1 == tag) {
                tv_buy_base.setEnabled(true);
            } else {
                tv_buy_base.setEnabled(false);
            }
            // Must run after the loop, because updateCheckAll reads and then clears the flags that
            // the loop sets.
            updateCheckAll();
            mShoppingCartAdapter.notifyDataSetChanged();
            // When nothing in the cart can be bought, the unchecked icon wins over whatever
            // updateCheckAll chose.
            if (!mShoppingCartAdapter.hasBuyableProduct()) {
                chk_all.setImageResource(R.drawable.ico_check_unselect);
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.f_cartlist;
    }

    @Override
    public void lazyInitView() {
        if (mShoppingCartAdapter == null) {
            shoppingCartLogic = new FoldOrderApi();
            mTitle.setText(R.string.shoppingcart);
            if (isBack) {
                mBack.setVisibility(View.VISIBLE);
            } else {
                mBack.setVisibility(View.GONE);
            }
            mCartHelper = new ShoppingCartManager(mContext);
            mUHelper = new EventTracker(mContext);
            mShoppingCartAdapter = new ShoppingCartAdapter(mContext);
            mShoppingCartAdapter.setCartTotalListener(mCartCommitListener);
            mShoppingCartAdapter.setProductClickListener(this);
            mShoppingCartAdapter.setLongClickListener(this);
            mPullToRefreshListView.setOnPullRefrshLister(this);
            mPullToRefreshListView.setAdapter(mShoppingCartAdapter);
            mPullToRefreshListView.setDivider(R.color.transparent, ScreenUtil.dpToPx(getContext(), 6.0F));
            mPullToRefreshListView.setCanLoadeMore(false);
            // Empty-state view; its action button switches MainActivity to tab 0 rather than
            // reloading the cart.
            mPullToRefreshListView.showError(getString(R.string.cart_empty), R.drawable.ico_cart_empty, new ErrorRetryListener() {
                @Override
                public void onRetry() {
                    MainActivity.changeTab(getActivity(), 0);
                }
            }, "去逛逛");
            // The receiver is registered before onRefresh below starts the first sync.
            initCartReceiver();
            showLoading();
            initializeView();
        }
        onRefresh(null);
    }

    /**
     * Only has an effect if called before the first lazyInitView, since that is the only place
     * isBack is read.
     */
    public void setBack(boolean back) {
        isBack = back;
    }

    /**
     * Puts the bottom bar back to a blank, disabled state before any cart data arrives.
     */
    private void initializeView() {
        mShoppingCartAdapter.clear();
        tv_price.setText("");
        tv_buy_base.setEnabled(false);
        tv_buy_hint.setVisibility(View.GONE);
        chk_all.setImageResource(R.drawable.bg_chk_cart_n);
    }

    /**
     * Sets the button label from the flags left by onTotalChanged. Pay-before or mixed selections
     * show "结算" with the total label. Reservation-only selections show "预约" and blank the price.
     * An empty item list leaves allSelected true.
     */
    void updateCheckAll() {
        if (beforeSelectedFlag) {
            tv_buy.setText("结算");
            label_hj.setVisibility(View.VISIBLE);
        }else if(afterSelectedFlag){
            tv_buy.setText("预约");
            label_hj.setVisibility(View.GONE);
            tv_price.setText("");
        }else {
            tv_buy.setText("结算");
            label_hj.setVisibility(View.VISIBLE);
        }
        allSelected = true;
        for (BQStoreCart cart : mShoppingCartAdapter.getItems()) {
            if (!cart.isAllSelected()) {
                allSelected = false;
                break;
            }
        }
        chk_all.setImageResource(allSelected ? R.drawable.ico_check_select : R.drawable.ico_check_unselect);
        // Cleared so the next onTotalChanged starts with no selection recorded.
        beforeSelectedFlag = false;
        afterSelectedFlag = false;
    }

    boolean isBack = false;
    boolean allSelected = false;
    /**
     * beforeVasFlag and afterVasFlag are rebuilt by v_buy from the carts being submitted, and
     * doPay uses them to choose the order screen.
     */
    private boolean beforeVasFlag = false, afterVasFlag = false;
    /**
     * Set only inside onTotalChanged and consumed by updateCheckAll.
     */
    private boolean beforeSelectedFlag = false, afterSelectedFlag = false;
    private boolean deleteRequested = false;

    @OnClick({R.id.chk_all, R.id.chk_all_label})
    public void clickall() {
        allSelected = !allSelected;
        for (BQStoreCart cart : mShoppingCartAdapter.getItems()) {
            cart.setAllSelecte(allSelected, cart.store.store_status);
        }
        updateLocalStoreCart();
    }

    @OnClick(R.id.v_buy)
    public void v_buy() {
        final StringBuffer store_id = new StringBuffer();
        final StringBuffer store_title = new StringBuffer();
        boolean isClose = false;
        beforeVasFlag = false;
        afterVasFlag = false;
        if (tv_buy_base.isEnabled()) {
            final List commitDatas = new ArrayList();
            final List<BQStoreCart> selectedCarts = new ArrayList<BQStoreCart>();
            for (BQStoreCart cart : mShoppingCartAdapter.getItems()) {
                if (cart.products != null) {
                    Map<String, Object> data = cart.getCommitData();
                    if (!data.isEmpty()) {
                        if (cart.store.store_status == 3) {
                            // Avoids duplicate titles by wrapping names in "、". For example, if
                            // store_title is "A、B、", then "、A、B、" already contains "、B、", so B is
                            // not appended again.
                            if (!("、" + store_title.toString()).contains("、" + cart.store.title + "、")) {
                                store_title.append(cart.store.title + "、");
                            }
                            isClose = true;
                        }
                        commitDatas.add(data);
                        selectedCarts.add(cart);
                        if (TextUtils.isEmpty(cart.store.vas_type)) {
                            beforeVasFlag = true;
                        }else if("2".equals(PriceFormatter.trimTrailingZeros(cart.store.vas_type))||"1".equals(PriceFormatter.trimTrailingZeros(cart.store.vas_pay_type))) {
                            afterVasFlag = true;
                        }else if("0".equals(PriceFormatter.trimTrailingZeros(cart.store.vas_pay_type))){
                            beforeVasFlag = true;
                        }
                        // Same check using commas. With "12,34,", the string ",12,34," contains
                        // ",34,", so store 34 is added only once.
                        if (!("," + store_id.toString()).contains("," + cart.store.store_id + ",")) {
                            store_id.append(cart.store.store_id + ",");
                        }
                    }
                }
            }

            // Drops the trailing comma, so "12,34," is saved as "12,34" under order_seller_ids
            // before any screen opens.
            Settings.get().putString("order_seller_ids", store_id.toString().substring(0, store_id.toString().length() - 1));

            // If any submitted store has status 3, payment waits for "继续结算" in the dialog; "取消"
            // just closes it. The title list loses its trailing "、" for the message.
            if (isClose) {
                showCloseDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doPay(commitDatas, selectedCarts);
                    }
                }, store_title.toString().substring(0, store_title.toString().length() - 1));
            } else {
                doPay(commitDatas, selectedCarts);
            }
        }
    }

    /**
     * Chooses the route from the flags v_buy computed. Mixed pay-before and reservation carts go
     * straight to SettleOrderActivity with the raw carts. Reservation-only carts go to
     * showReservation. Everything else first requests a fold order, then opens
     * BeforeOrderActivity. Every screen uses request code 0, and onActivityResult handles the
     * return.
     */
    private void doPay(List list, List<BQStoreCart> selectedCarts) {
        if (beforeVasFlag&&afterVasFlag) {
            Intent intent = new Intent(mContext, SettleOrderActivity.class);
            intent.putExtra("settleOrderData", (Serializable) selectedCarts);
            intent.putExtra("isSelectCommunity", isSelectCommunity);
            startActivityForResult(intent, 0);
        } else if (!beforeVasFlag && afterVasFlag) {
            showReservation(list);
        } else {
            // The server builds the fold order from the same commit maps, and the parsed result is
            // handed to BeforeOrderActivity.
            shoppingCartLogic.requestBeforeFoldOrder(mContext, list, new ResultResponseHandler(mContext, new ResultResponseHandler.NoOpResultCallback() {
                @Override
                public void handleSuccResp2(int actionId, String content) {
                    FoldOrder foldOrder = FoldOrder.parse(content);
                    Intent intent = new Intent(mContext, BeforeOrderActivity.class);
                    intent.putExtra("foldOrder", foldOrder);
                    intent.putExtra("isSelectCommunity", isSelectCommunity);
                    startActivityForResult(intent, 0);
                }

                @Override
                public void handleFailResp(int actionId, String content, int errorCode) {
                    CommonDialog dialog = new CommonDialog(mContext);
                    dialog.setMessage(content).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissing the error triggers onRetry, which syncs the cart again so
                            // the list matches the server.
                            onRetry();
                        }
                    }).show();
                }

                @Override
                public void onStart(int actionId) {
                    showLoading();
                }

                @Override
                public void onFinish(int actionId) {
                    showContent();
                }
            }));
        }
    }

    /**
     * Requests the fold order just like doPay's default branch, but opens ReservationOrderActivity
     * and reports failure with a toast instead of a dialog.
     */
    public void showReservation(List list) {
        shoppingCartLogic.requestBeforeFoldOrder(mContext, list, new ResultResponseHandler(mContext, new ResultResponseHandler.NoOpResultCallback() {
            @Override
            public void handleSuccResp2(int actionId, String content) {
                FoldOrder foldOrder = FoldOrder.parse(content);
                Intent intent = new Intent(mContext, ReservationOrderActivity.class);
                intent.putExtra("foldOrder", foldOrder);
                intent.putExtra("isSelectCommunity", isSelectCommunity);
                startActivityForResult(intent, 0);
            }

            @Override
            public void handleFailResp(int actionId, String content, int errorCode) {
                ToastUtils.showToast(mContext, content);
            }

            @Override
            public void onStart(int actionId) {
                showLoading();
            }

            @Override
            public void onFinish(int actionId) {
                showContent();
            }
        }));
    }

    /**
     * Two-button dialog that quotes the store names; only the positive button continues to
     * payment.
     */
    private void showCloseDialog(DialogInterface.OnClickListener listener, String message) {
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setMessage("\"" + message + "\"" + "已打烊,请放心购买，开门后马上配送！");
        dialog.setPositiveButton("继续结算", listener);
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 更新本地购物车数据
     */
    private synchronized void updateLocalStoreCart() {
        isSelectCommunity = 0;
        List<BQStoreCart> stores = mCartHelper.getCarts();
        mShoppingCarts.clear();
        if (stores != null && stores.size() > 0) {
            mShoppingCarts.addAll(stores);
            rlyt_bootom.setVisibility(View.VISIBLE);
            mTvCartHint.setVisibility(View.VISIBLE);
        } else {
            rlyt_bootom.setVisibility(View.GONE);
            mTvCartHint.setVisibility(View.GONE);
        }
        mShoppingCartAdapter.setItems(mShoppingCarts);
        for (int i = 0; i < mShoppingCarts.size(); i++) {
            if (mShoppingCarts.get(i).store.store_type == 1 || mShoppingCarts.get(i).store.store_type == 2) {
                isSelectCommunity = 1;
                break;
            }
        }

    }

    @OnClick({R.id.bt_back})
    public void goshopping(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        updateLocalStoreCart();
        if (Activity.RESULT_OK == resultCode) {
            BQService.syncCart(mContext, UserSession.getUserId());
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Non-cancelable confirmation with "确定" and "取消"; only the positive button runs the listener.
     */
    private void showAlertMessage(String message, DialogInterface.OnClickListener listener) {
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setPositiveButton("确定", listener);
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Non-cancelable single-button notice; the listener is the only way to close it through a
     * button.
     */
    private void showAlertMessage(String message, DialogInterface.OnClickListener listener, String btnText) {
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setPositiveButton(btnText, listener);
        dialog.show();
    }

    @Override
    public void addProductClick(BQStore store, Product product) {
        RecommendConstants.recommendGoodsType = "shopping_car";
        product.quantity += 1;
        updateProduct(store, product, 1);
        EventTracker.reportNamedEvent(mContext, "cart_goods_add", product.goods_name);
    }

    @Override
    public void addProductClick(final BQStore store, final Product product, String add_type) {
        RecommendConstants.recommendGoodsType = "shopping_car";
        product.quantity += 1;
        updateProduct(store, product, 1);
        EventTracker.reportNamedEvent(mContext, "cart_goods_add", product.goods_name);
    }

    @Override
    public void deleteProcuctClick(BQStore store, Product product) {
        RecommendConstants.recommendGoodsType = "shopping_car";
        // Setting deleteRequested sends the product down the delete-confirm branch of
        // reduceProcuctClick.
        deleteRequested = true;
        reduceProcuctClick(store, product);
        deleteRequested = false;
        EventTracker.reportNamedEvent(mContext, "cart_goods_red", product.goods_name);
    }

    /**
     * The caller has already set product.quantity to the new value. delta is how much the caller
     * changed it, and it is used only to undo the change. A quantity of 0 removes the product from
     * the manager. The list is redrawn before the request is sent, so the UI changes immediately.
     */
    private void updateProduct(final BQStore store, final Product product, final int delta) {
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", UserSession.getUserId());
        params.put("goods_id", product.goods_id + "");
        params.put("spec_id", product.spec_id + "");
        params.put("store_id", store.store_id + "");
        // The server receives the new absolute quantity, not the delta.
        params.put("quantity", product.quantity + "");
        params.put("rec_id", product.rec_id + "");
        params.put("act_id", product.act_id + "");
        params.put("source_from", RecommendConstants.recommendGoodsType + "");
        params.put("src", "shoppingcart");
        if (product.quantity == 0) {
            mCartHelper.removeProduct(store, product);
        } else {
            mCartHelper.updateProduct(store.store_id, product);
        }
        updateLocalStoreCart();

        BaseResponseHandler.ResponseCallback callback = new BaseResponseHandler.ResponseCallback() {
            // Stays -1 unless handleSuccResp runs, so onFinish rolls back on any outcome other
            // than success.
            int succeeded = -1;

            @Override
            public void onStart(int actionId) {

            }

            @Override
            public void onFinish(int actionId) {
                if (succeeded != 0) {
                    // 失败的情况下回退数据
                    product.quantity += delta * -1;
                    mCartHelper.updateProduct(store.store_id, product);
                }
            }

            @Override
            public void handleSuccResp(int actionId, String content) {
                succeeded = 0;
            }

            @Override
            public void handleFailResp(int actionId, String content, int errorCode) {

                // Shows the server's message; the rollback still happens later in onFinish.
                showToast(content);
            }

            @Override
            public void handleFail(int actionId) {

            }
        };

        BaseResponseHandler rspHandler = new BaseResponseHandler(mContext, 0, callback);
        HttpHelper.postWithCommonParams(mContext, "https://api.mall.example/cart/updatecart", params,
                rspHandler);

    }


    /**
     * 初始化购物车广播
     */
    private void initCartReceiver() {
        // Listens only for the cart "getdata.finish" action; onDestroy unregisters it.
        mCartReceiver = new ShoppingCartReceiver(this);
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.lorletro.buyer.receiver.shoppingcart.getdata.finish");
        mContext.registerReceiver(mCartReceiver, mIntentFilter);
    }

    @Override
    public void onShoppingCartFinish(Intent intent) {
        if (intent.getBooleanExtra("is_shoppingcart_refresh", false)) {
            updateLocalStoreCart();
        }
        mPullToRefreshListView.finishLoading();
        showContent();
    }

    @Override
    public void onDestroy() {
        mPullToRefreshListView.release();
        super.onDestroy();
        if (mCartReceiver != null) {
            mContext.unregisterReceiver(mCartReceiver);
        }
    }

    @Override
    public void productLongClick(final Product product) {
        RecommendConstants.recommendGoodsType = "shopping_car";
        showAlertMessage("确认要删除该商品么?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RxBus.getInstance().post(new CountHolder());
                if (product.discount_id > 0) DiscountUpdater.updateDiscount(getContext(), product.discount_id, "0", product.quantity + "");
                // The negative of the old quantity lets a failed request restore the full count.
                // For example, 5 becomes 0 with delta -5, and a failure gives back 5.
                int delta = -product.quantity;
                product.quantity = 0;
                // The store is rebuilt from product.store_id, so only that field is set.
                BQStore store = new BQStore();
                store.store_id = product.store_id;
                updateProduct(store, product, delta);
                dialog.dismiss();
            }
        });

    }

    @Override
    public void productNumberClick(final BQStore store, final Product product) {
        RecommendConstants.recommendGoodsType = "shopping_car";
        final EditText input = new EditText(mContext);
        // Digits with a decimal point and no sign. Input like "2.5", or empty input, makes
        // Integer.valueOf throw, which is caught to show the number-format toast.
        input.setKeyListener(new DigitsKeyListener(false, true));

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                int quantity;
                try {
                    quantity = Integer.valueOf(input.getText().toString());
                    if (quantity > product.stock) {
                        showToast("目前最大库存为" + product.stock);
                    } else if (quantity >= 0) {
                        int delta = quantity - product.quantity;
                        product.quantity = quantity;
                        updateProduct(store, product, delta);
                    }

                } catch (Exception e) {
                    showToast("请输入正确的数字");
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("请输入要修改的数量").setView(input).setPositiveButton(
                "确定", listener).setNegativeButton("取消", null).show();
    }

    @Override
    public void reduceProcuctClick(final BQStore store, final Product product) {
        RecommendConstants.recommendGoodsType = "shopping_car";
        EventTracker.reportNamedEvent(mContext, "s_goods_redu", product.goods_name);
        if (product.error_code == 1) {
            showAlertMessage("抢购火爆，库存不足，仅剩" + product.stock + "件！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The quantity is set straight to stock whatever its old value, and onRetry
                    // then syncs the cart from the server.
                    product.quantity = product.stock;
                    updateProduct(store, product, -1);
                    onRetry();
                }
            }, "知道了");
        } else if((product.quantity == 1) || (product.error_code == 4) || deleteRequested) {
            showAlertMessage("确认要删除该商品么?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deletion mirrors productLongClick but without the discount update. delta is
                    // the full old quantity so a failed request can restore it.
                    RxBus.getInstance().post(new CountHolder());
                    int delta = -product.quantity;
                    product.quantity = 0;
                    // This local store, built from product.store_id, shadows the parameter for the
                    // removal request.
                    BQStore store = new BQStore();
                    store.store_id = product.store_id;
                    updateProduct(store, product, delta);
                }
            });
        }else
            {
            // Plain decrement with delta -1; for example, 3 becomes 2, and a failed request turns
            // it back to 3.
            product.quantity -= 1;
            updateProduct(store, product, -1);
        }
    }


    @Override
    public void onRetry() {
        super.onRetry();
        onRefresh(null);
    }

    @Override
    public void onRefresh(PtrFrameLayout ptrFrameLayout) {
        BQService.syncCart(mContext, UserSession.getUserId());
    }

    @Override
    public void onMore(LoadMoreListener main) {
        mPullToRefreshListView.setCanLoadeMore(false);
    }
}
