/*
 * Shows one category of the buyer's orders in a pull-to-refresh list and turns each row action
 * into a new screen, an HTTP call or a presenter call. The "type" intent extra picks the title and
 * the adapter. The list presenter is started with onOpen, and the activity exposes its category
 * and next page through getOrderType and getListPage. Order lists that come back through
 * getOrderListSucc or handleSuccResp are passed to setOrders, which advances mRequestPage. Row
 * actions save the chosen order in fields before calling out, and the later callbacks read those
 * fields back. A RESULT_OK from a started screen, or a successful payment, reloads page one.
 */
package com.lorletro.buyer.ui.activity.order;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import cn.bqmart.library.widget.ChoiceDialog;
import cn.bqmart.library.widget.CommonDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.HttpResult;
import com.lorletro.buyer.bean.Order;
import com.lorletro.buyer.bean.PayOrder;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.LoadingDialogUtils;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.common.views.loadmore.LoadMoreListener;
import com.lorletro.buyer.common.views.pulltorefresh.BasePullToRefreshView;
import com.lorletro.buyer.common.views.pulltorefresh.PtrFrameLayout;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshListView;
import com.lorletro.buyer.api.OrderApi;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.ResultResponseHandler;
import com.lorletro.buyer.listener.OpenCloseListener;
import com.lorletro.buyer.listener.RetryListener;
import com.lorletro.buyer.presenter.impl.OrderActionPresenter;
import com.lorletro.buyer.presenter.impl.OrderListPresenter;
import com.lorletro.buyer.ui.activity.CartActivity;
import com.lorletro.buyer.ui.activity.pay.PayMethodActivity;
import com.lorletro.buyer.ui.activity.pay.PayReservationActivity;
import com.lorletro.buyer.ui.activity.pay.PayResultActivity;
import com.lorletro.buyer.ui.activity.pay.ReservationResultActivity;
import com.lorletro.buyer.ui.adapter.OrderListAdapter;
import com.lorletro.buyer.ui.adapter.OrderTypeListAdapter;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.PayManager;
import com.lorletro.buyer.util.PriceFormatter;
import com.lorletro.buyer.util.ScreenUtil;
import com.lorletro.buyer.view.OrderActionView;
import com.lorletro.buyer.view.OrderListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderTypeListActivity extends TitleBarActivity implements
        AdapterView.OnItemClickListener,
        BaseResponseHandler.ResponseCallback,
        ResultResponseHandler.ResultCallback,
        BasePullToRefreshView.OnLoadMoreListener,
        OrderListAdapter.OrderActionListener, OrderListView, OrderActionView {
    /**
     * Intent extra key for the order category. Its value should be one of the TYPE_* constants;
     * when it is absent the activity falls back to 0, the all-orders list.
     */
    public static final String INTENT_KEY_TYPE = "type";

    @BindView(R.id.listview)
    PullToRefreshListView mPullToRefreshListView;
    private OrderTypeListAdapter mAdapter;

    /**
     * Title for each TYPE_* value, keyed by the same numbers 0 to 4. A type outside that range
     * gets null from HashMap.get, and that null is passed as the title.
     */
    private static Map<Integer, String> TITLE = new HashMap<>();

    static {
        TITLE.put(0, "我的订单");
        TITLE.put(1, "待支付");
        TITLE.put(2, "待收货");
        TITLE.put(3, "待评价");
        TITLE.put(4, "退货");
    }

    /**
     * Request code that handleSuccResp and handleSuccResp2 treat as a finished cancel, which
     * reloads the list and shows a toast.
     */
    private static final int REQ_CANCELORDER = 1001;
    /**
     * Used as the request code for the payment-modes HTTP call, whose answer handleSuccResp2 turns
     * into a payment choice dialog. It is also used when starting GoodsReturnActivity.
     */
    private static final int INTENT_REQUEST_PAY = 1002;

    /**
     * Page number of the next list request. initRequest resets it to 1, and setOrders increments
     * it after each non-empty page. getListPage exposes it.
     */
    private int mRequestPage = 1;
    private int mOrderType = 0;

    public static final int TYPE_ALL = 0;        //全部
    public static final int TYPE_TOPAY = 1;        //待支付
    public static final int TYPE_RECEIVING = 2;        //待收货
    public static final int TYPE_EVALUATE = 3;        //待评价
    public static final int TYPE_RETURN = 4;        //退货


    /**
     * Handles the confirm, remind and repurchase actions through onAttach, onDetach and onRetry.
     * Its replies come back through confirmSucc/confirmError, reminderSucc/reminderError and
     * repurchaseOrderSucc/repurchaseOrderError.
     */
    private RetryListener mPresenter;
    /**
     * onOpen loads a page of orders. clickOrder calls onClose.
     */
    private OpenCloseListener mListPresenter;

    private OrderApi orderLogic;

    @Override
    protected int getLayoutId() {
        return R.layout.f_orderlist;
    }

    @Override
    protected void setupViews() {
        // The presenters are created here, in setupViews, because initialized calls
        // mListPresenter.onOpen through initRequest.
        mPresenter = new OrderActionPresenter(this);
        mListPresenter = new OrderListPresenter(this);
        mOrderType = getIntent().getIntExtra(INTENT_KEY_TYPE, 0);

        setMiddleTitle(TITLE.get(mOrderType));
    }

    @Override
    protected void initialized() {
        orderLogic = new OrderApi(mContext);

        // The adapter is given the category so it can lay out rows for that tab, and it reports
        // row buttons back through the OrderActionListener methods below.
        mAdapter = new OrderTypeListAdapter(mContext, mOrderType);
        mAdapter.setOrderActionListener(this);

        // Registers this activity for pull-to-refresh (onRefresh) and load-more (onMore).
        mPullToRefreshListView.setOnPullRefrshLister(this);
        mPullToRefreshListView.setDivider(R.color.app_bg, ScreenUtil.dpToPx(mContext, 6.0F));

        mPullToRefreshListView.setAdapter(mAdapter);
        showLoading();
        initRequest();
    }

    /**
     * Starts again from page one. setOrders sees mRequestPage == 1 and clears the adapter before
     * adding the new rows, so old rows are replaced rather than appended.
     */
    private void initRequest() {
        mRequestPage = 1;
        mListPresenter.onOpen();
    }

    @Override
    public void handleSuccResp(int requestCode, String response) {
        Gson gson = new Gson();
        switch (requestCode) {
            case 0:
                // This path expects the order list wrapped in an HttpResult envelope.
                // handleSuccResp2 expects a bare JSON array instead.
                HttpResult<List<Order>> orders = gson.fromJson(response, new TypeToken<HttpResult<List<Order>>>() {
                }.getType());
                setOrders(orders.getData());
                break;
            case REQ_CANCELORDER: {
                initRequest();
                showToast("取消成功");
            }
            break;
            default:
                break;
        }
    }

    /**
     * Merges one page into the list. For example, with mRequestPage 1 and 10 orders, the adapter
     * is cleared and filled, updateLoadMoreByCount(1, 10) runs, and the page becomes 2. If the
     * next call brings an empty or null list while the page is 2, the rows stay and a "no more"
     * toast appears. An empty first page shows the empty-state view instead.
     */
    private void setOrders(List<Order> orders) {
        showContent();
        mPullToRefreshListView.finishLoading();
        if (orders == null || orders.isEmpty()) {
            if (mRequestPage != 1) {
                ToastUtils.showToast(mContext, "没有更多订单");
            } else {
                showEmpty(R.drawable.ico_order_empty, "您目前还没有订单");
            }

        } else {
            if (mRequestPage == 1) {
                mAdapter.clear();
            }
            mAdapter.addItems(orders);
            mPullToRefreshListView.updateLoadMoreByCount(mRequestPage, orders.size());
            mRequestPage++;
        }
    }

    @Override
    public void handleFailResp(int requestCode, String response, int errorCode) {
        // The empty state only replaces the screen when no rows are shown; a failure while loading
        // a later page leaves the existing rows in place.
        if (mAdapter.getCount() == 0) {
            showEmpty(R.drawable.ico_order_empty, "您目前还没有订单");
        }
    }

    @Override
    public void handleFail(int requestCode) {
        // Keyed on the page rather than the row count: only a failed first-page request switches
        // to the empty state.
        if (mRequestPage == 1) {
            showEmpty(R.drawable.ico_order_empty, "您目前还没有订单");
        }
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onFinish(int requestCode) {
        // Stops the refresh or load-more spinner whether the request succeeded or failed.
        mPullToRefreshListView.finishLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one so that list position 1 maps to adapter item 0. The row-button callbacks
        // below pass adapter positions directly, with no offset.
        Order item = mAdapter.getItem(position - 1);
        Intent intent;
        // An order with an order_fd and no vas_type opens ToPayActivity by that id. Any other
        // order opens OrderDetailActivity by order_id.
        if (!TextUtils.isEmpty(item.order_fd) && TextUtils.isEmpty(item.vas_type)) {
            // 父订单
            intent = new Intent(mContext, ToPayActivity.class);
            intent.putExtra("foldOrderFd", "" + mAdapter.getItem(position - 1).order_fd);
        } else {
            intent = new Intent(mContext, OrderDetailActivity.class);
            intent.putExtra("data", "" + mAdapter.getItem(position - 1).order_id);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads page one first, whatever request it answers, so cancels, returns
        // and detail-screen changes all refresh the list.
        if (RESULT_OK == resultCode) {

            initRequest();

            switch (requestCode) {
                case PayManager.REQUEST_WECHAT:
                case 1000:
                case PayManager.REQUEST_CMB: {
                    //支付完成
                    if (mTempOrder != null) {
                        if (TextUtils.isEmpty(mTempOrder.vas_type)) {
                            PayResultActivity.start(mContext, mTempOrder.order_fd);
                        } else {
                            if ("1".equals(PriceFormatter.trimTrailingZeros(mTempOrder.vas_type))) {
                                ReservationResultActivity.start(this, mTempOrder.order_id, 1);
                            } else {
                                ReservationResultActivity.start(this, mTempOrder.order_id, 2);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void clickOrder(int position) {
        this.clickOrderPostion = position;
        mListPresenter.onClose();
    }


    @Override
    public void cancelOrder(int position) {
        EventTracker.reportSimpleEvent(mContext, "o_cancel");
        Order order = mAdapter.getItem(position);
        Intent intent = new Intent(mContext, CancelOrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("orderfd", order.order_fd);
        intent.putExtra("orderid", order.order_id);
        startActivityForResult(intent, 0);
    }


    @Override
    public void sureOrder(int position) {
        this.location = position;
        order = mAdapter.getItem(position);
        order_id = order.order_id;
        if (!TextUtils.isEmpty(order.handle)) {
            if ("1".equals(PriceFormatter.trimTrailingZeros(order.handle))) {
                vasConfirmFlag = 1;
            } else {
                vasConfirmFlag = 0;
            }
        } else {
            vasConfirmFlag = 0;
        }
        mPresenter.onAttach();
    }

    @Override
    public void returnOrder(int position) {
        Intent intent = new Intent(mContext, GoodsReturnActivity.class);
        intent.putExtra("data", mAdapter.getItem(position));
        startActivityForResult(intent, INTENT_REQUEST_PAY);

    }

    private Order mTempOrder;

    @Override
    public void payOrder(int position) {
        // Saved for the later payment callbacks: showPayList, handlePay and onActivityResult all
        // read it.
        mTempOrder = mAdapter.getItem(position);
        Order order = mTempOrder;
        String orderFd = order.order_fd;

        // Routes on amount_exp. An empty value or "0" means full payment. With no order_fd,
        // PayMethodActivity opens directly; with one, the payment modes are fetched and then shown
        // by showPayList. A "1" or "2" opens PayReservationActivity with that number as its type.
        // Any other value does nothing.
        if (TextUtils.isEmpty(order.amount_exp)) {
            // 全付
            if (TextUtils.isEmpty(orderFd)) {
                // 无父订单ID  单订单
                Intent intent = new Intent(mContext, PayMethodActivity.class);
                intent.putExtra("order_id", mTempOrder.order_id);
                intent.putExtra("bundle_handlefinish", true);
                startActivityForResult(intent, 1002);
            } else {
                // 有父订单ID
                final String member_id = UserSession.getUserId();
                orderLogic.getPaymentModes(member_id, orderFd,
                        new ResultResponseHandler(mContext, INTENT_REQUEST_PAY, this));
            }
        } else if ("0".equals(PriceFormatter.trimTrailingZeros(order.amount_exp))) {
            // 全付
            if (TextUtils.isEmpty(orderFd)) {
                // 无父订单ID  单订单
                Intent intent = new Intent(mContext, PayMethodActivity.class);
                intent.putExtra("order_id", mTempOrder.order_id);
                intent.putExtra("bundle_handlefinish", true);
                startActivityForResult(intent, 1002);
            } else {
                // 有父订单ID
                final String member_id = UserSession.getUserId();
                orderLogic.getPaymentModes(member_id, orderFd,
                        new ResultResponseHandler(mContext, INTENT_REQUEST_PAY, this));
            }
        } else if ("1".equals(PriceFormatter.trimTrailingZeros(order.amount_exp))) {
            Intent intent = new Intent(mContext, PayReservationActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("order_id", mTempOrder.order_id);
            intent.putExtra("vas_type", mTempOrder.vas_type);
            startActivityForResult(intent, 1002);
        } else if ("2".equals(PriceFormatter.trimTrailingZeros(order.amount_exp))) {
            Intent intent = new Intent(mContext, PayReservationActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("order_id", mTempOrder.order_id);
            intent.putExtra("vas_type", mTempOrder.vas_type);
            startActivityForResult(intent, 1002);
        }

    }

    @Override
    public void commentOrder(int position) {
        toComment(position);
    }

    /**
     * Sets order_id for getOrderID before calling onDetach; a success shows the reminder dialog.
     */
    @Override
    public void reminderOrder(int position) {
        Order item = mAdapter.getItem(position);
        order_id = item.order_id;
        mPresenter.onDetach();
    }

    /**
     * Sets order_id for getOrderID before calling onRetry; a success opens the cart.
     */
    @Override
    public void repurchaseOrder(int position) {
        Order item = mAdapter.getItem(position);
        order_id = item.order_id;
        mPresenter.onRetry();
    }


    /**
     * Shared state for the confirm flow: sureOrder sets these fields, and confirmSucc, getOrderID
     * and getVasConfirmFlag read them. reminderOrder and repurchaseOrder also overwrite order_id.
     */
    private Order order;
    private int vasConfirmFlag;
    private String order_id;
    private int location;


    /**
     * Opens the evaluation screen for the order saved by sureOrder, not for a list position.
     */
    private void toComment() {
        Intent intent = new Intent(mContext, EvaluateActivity.class);
        intent.putExtra("data", order);
        startActivity(intent);
    }

    private void toComment(int position) {
        Intent intent = new Intent(mContext, EvaluateActivity.class);
        intent.putExtra("data", mAdapter.getItem(position));
        startActivity(intent);
    }


    private int clickOrderPostion;

    private void showCartActivity() {
        Intent intent = new Intent(mContext, CartActivity.class);
        startActivity(intent);
    }

    private void showReminderDialog(String note) {
        new CommonDialog(mContext)
                .setMessage(note)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })

                .show();
    }

    /**
     * This path expects a bare JSON array for request 0, unlike handleSuccResp. INTENT_REQUEST_PAY
     * answers are parsed as payment agents and offered to the user.
     */
    @Override
    public void handleSuccResp2(int requestCode, String response) {
        Gson gson = new Gson();
        switch (requestCode) {
            case 0:
                List<Order> orders = gson.fromJson(response, new TypeToken<List<Order>>() {
                }.getType());
                setOrders(orders);
                break;

            case REQ_CANCELORDER: {
                ToastUtils.showToast(mContext, "取消成功");
                initRequest();
            }
            break;

            case INTENT_REQUEST_PAY:
                List<PayOrder.Payagent> mDatas = PayOrder.Payagent.fromJson(response);
                showPayList(mDatas);
                break;
        }
    }

    /**
     * The order_fd and order_amount are read from mTempOrder once, when the dialog is built, so
     * every choice pays for the order that payOrder picked. Picking an agent starts payOrder with
     * its payment_code and agent_name and closes the choice dialog. A result code of 0 counts as
     * success.
     */
    public void showPayList(final List<PayOrder.Payagent> payments) {
        PayManager payManager = new PayManager(mContext);
        final Dialog dialog = LoadingDialogUtils.createLoadingDialog(this, false);

        final String member_id = UserSession.getUserId();

        final String orderFd = mTempOrder.order_fd;
        final float totalOrderPrice = mTempOrder.order_amount;
        final PayManager.PayResultCallback paymentListener = new PayManager.PayResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                handlePay(code == 0);
            }
        };

        final ChoiceDialog choiceDialog = new ChoiceDialog(mContext);
        PayManager.showPayChoiceDialog(mContext, choiceDialog, payments,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        PayOrder.Payagent payment = payments.get(position);
                        payManager.payOrder(dialog, member_id,
                                payment.payment_code, payment.agent_name, orderFd, totalOrderPrice,
                                paymentListener);
                        choiceDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choiceDialog.dismiss();
                    }
                }
        );
    }


    /**
     * Failure only shows a toast. Success shows the same result screen as onActivityResult, sets
     * RESULT_OK for the caller, and reloads page one.
     */
    public void handlePay(boolean isSuccess) {
        ToastUtils.showToast(mContext, isSuccess ? "支付成功" : "支付失败");
        if (isSuccess) {
            //支付完成
            if (mTempOrder != null) {
                if (TextUtils.isEmpty(mTempOrder.vas_type)) {
                    PayResultActivity.start(mContext, mTempOrder.order_fd);
                } else {
                    if ("1".equals(PriceFormatter.trimTrailingZeros(mTempOrder.vas_type))) {
                        ReservationResultActivity.start(this, mTempOrder.order_id, 1);
                    } else {
                        ReservationResultActivity.start(this, mTempOrder.order_id, 2);
                    }
                }
            }
            setResult(RESULT_OK);
            initRequest();
        }
    }

    @Override
    public void confirmError(String msg) {
        showToast(msg);
    }

    /**
     * Depends on order and location saved by sureOrder: the order gets the new status, replaces
     * the row at that index and the list is redrawn. The evaluation screen is opened first.
     */
    @Override
    public void confirmSucc(int status) {
        toComment();
        order.status = status;
        mAdapter.getItems().set(location, order);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getOrderID() {
        return order_id;
    }

    @Override
    public int getVasConfirmFlag() {
        return vasConfirmFlag;
    }

    @Override
    public void reminderSucc() {
        showReminderDialog(getResources().getString(R.string.reminder_tip));
    }

    @Override
    public void reminderError(String msg) {
        showToast(msg);
    }

    @Override
    public void repurchaseOrderSucc() {
        showCartActivity();
    }

    @Override
    public void repurchaseOrderError(String msg) {
        showToast(msg);
    }

    /**
     * The message argument is not shown; this just calls the no-argument showLoading.
     */
    public void showLoading(String msg) {
        showLoading();
    }

    @Override
    public void hideLoading() {
        // Loading and content share the same view state, so hiding the loader means showing the
        // content again. dissmissProgress below reaches the same call.
        showContent();
    }

    @Override
    public void showError(String msg, View.OnClickListener onClickListener) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void hideError() {

    }

    public void showNetError() {

    }

    @Override
    public void showPrgoress(String msg, boolean isCancel, DialogInterface.OnCancelListener onCancelListener) {
        showLoading();
    }

    @Override
    public void dissmissProgress() {
        hideLoading();
    }


    @Override
    public void getOrderListSucc(List<Order> orders) {
        setOrders(orders);
    }

    @Override
    public void getOrderListError(String msg) {
        // The spinner is stopped and the content shown in both cases. With no rows the empty state
        // replaces it; with rows, the error is only a toast.
        showContent();
        mPullToRefreshListView.finishLoading();
        if (mAdapter.getCount() == 0) {
            showEmpty(R.drawable.ico_order_empty, "您目前还没有订单");
        } else {
            showToast(msg);
        }
    }

    /**
     * Chooses between ToPayActivity and OrderDetailActivity like onItemClick, but uses the row
     * saved by clickOrder. Unlike the no-argument overload, it never checks face_state.
     */
    public void showOrderDetails(String type, String orderid) {
        Order item = mAdapter.getItem(clickOrderPostion);
        Intent intent;
        if (!TextUtils.isEmpty(item.order_fd) && TextUtils.isEmpty(item.vas_type)) {
            // 父订单
            intent = new Intent(mContext, ToPayActivity.class);
            intent.putExtra("foldOrderFd", "" + item.order_fd);
        } else {
            intent = new Intent(mContext, OrderDetailActivity.class);
            intent.putExtra("data", "" + item.order_id);

            intent.putExtra("type", mOrderType);
            intent.putExtra("showshouhou", "" + mAdapter.getItem(clickOrderPostion).order_id);

        }
        startActivityForResult(intent, 1);

    }

    @Override
    public void showOrderDetails() {
        // Uses the row saved by clickOrder. Parent orders open ToPayActivity. Other orders open
        // OrderDetail2Activity when face_state is 1, and otherwise OrderDetailActivity with the
        // category and a showshouhou extra. Request code 1 leads back to the reload in
        // onActivityResult.
        Order item = mAdapter.getItem(clickOrderPostion);
        Intent intent;
        if (!TextUtils.isEmpty(item.order_fd) && TextUtils.isEmpty(item.vas_type)) {
            // 父订单
            intent = new Intent(mContext, ToPayActivity.class);
            intent.putExtra("foldOrderFd", "" + item.order_fd);

        } else {
            // 子订单
            if (item.face_state == 1) {
                intent = new Intent(mContext, OrderDetail2Activity.class);
                intent.putExtra("data", "" + item.order_id);
            } else {
                intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("data", "" + item.order_id);
                intent.putExtra("type", mOrderType);
                intent.putExtra("showshouhou", "" + mAdapter.getItem(clickOrderPostion).order_id);
            }
        }
        startActivityForResult(intent, 1);
    }

    @Override
    public int getOrderType() {
        return mOrderType;
    }

    @Override
    public int getListPage() {
        return mRequestPage;
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        initRequest();
    }

    @Override
    public void onMore(LoadMoreListener listener) {
        mListPresenter.onOpen();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        onRefresh(null);
    }


    @Override
    protected void onDestroy() {
        // Releases the list view before the base class tears the activity down.
        mPullToRefreshListView.release();
        super.onDestroy();
    }
}
