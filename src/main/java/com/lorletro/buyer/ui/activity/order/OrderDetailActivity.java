/*
 * Shows one order's details, fetched by its id, and lets the user act on it according to its
 * numeric status. The order id arrives under the "data" extra, either at creation or through
 * onNewIntent. getOrderDetail posts it, and the response comes back through this activity's
 * callbacks. updateUI then fills the shared OrderItemHolder and sets mOrder, mDetail and the vas
 * fields, which the later button handlers read. Button clicks start network calls or other
 * screens. Their results come back through onActivityResult or the payment callbacks, which
 * usually reload the detail and set RESULT_OK for the caller.
 */
package com.lorletro.buyer.ui.activity.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;

import butterknife.OnClick;

import cn.bqmart.library.widget.ChoiceDialog;
import cn.bqmart.library.widget.CommonDialog;

import com.util.log.Logger;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.FoldOrder.CartsGoods;
import com.lorletro.buyer.bean.Order;
import com.lorletro.buyer.bean.OrderCommitResp;
import com.lorletro.buyer.bean.OrderDetail;
import com.lorletro.buyer.bean.PayOrder;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.IntentHelper;
import com.lorletro.buyer.common.utils.LoadingDialogUtils;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.api.OrderApi;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.ResultResponseHandler;
import com.lorletro.buyer.ui.activity.CartActivity;
import com.lorletro.buyer.ui.activity.ShoppingcartInfoActivity;
import com.lorletro.buyer.ui.activity.pay.PayActivity;
import com.lorletro.buyer.ui.activity.pay.PayMethodActivity;
import com.lorletro.buyer.ui.activity.pay.PayReservationActivity;
import com.lorletro.buyer.ui.activity.pay.PayResultActivity;
import com.lorletro.buyer.ui.activity.pay.ReservationResultActivity;
import com.lorletro.buyer.ui.viewholder.OrderItemHolder;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.PayManager;
import com.lorletro.buyer.util.PriceFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both response-callback interfaces, so the shared handlers route replies by reqKey.
 * The detail, cancel and to-pay replies go to handleSuccResp, and the payment-mode list goes to
 * handleSuccResp2.
 */
public class OrderDetailActivity extends TitleBarActivity implements OnClickListener,
		BaseResponseHandler.ResponseCallback, ResultResponseHandler.ResultCallback {
	/**
	 * Request code for the after-sales, cancel and evaluate screens. A RESULT_OK coming back under
	 * it reloads the detail.
	 */
	public static final int INTENT_REQUEST_EVL = 8802;
	/**
	 * Used both as an activity request code for payment screens and as the reqKey of the
	 * payment-mode request handled in handleSuccResp2.
	 */
	public static final int INTENT_REQUEST_PAY = 8801;
	public static final int ORDER_HDFK_PAYSUCC = 13;
	public static final int ORDER_ONLINE_TOPAY = 11;
	public static final int ORDER_ONLINE_SEND = 30;
	/**
	 * Passed through dealDateResp and handed back to updateUI(int) on success, where it opens the
	 * reminder dialog; REQ_REBUYORDER opens the cart the same way.
	 */
	public final int REQ_REMINDERORDER = 1003;
	public final int REQ_REBUYORDER = 1004;
	public final static int REQ_CANCELORDER = 1002;
	/**
	 * Equals 1001, so it falls between REQ_GETDITAIL (1000) and REQ_CANCELORDER (1002) and stays
	 * distinct inside the handleSuccResp switch.
	 */
	public final static int REQ_GETTODOPAY = 0x3e9;
	public final static int REQ_GETDITAIL = 1000;

	/**
	 * Last parsed detail; showPayMethodActivity forwards its pay field.
	 */
	OrderDetail mDetail;
	OrderItemHolder orderViewHolder;
	/**
	 * Stays null until the first detail response is parsed, which is why the title-bar and
	 * more-actions handlers check it first.
	 */
	private Order mOrder;
	private OrderApi orderLogic;
	private String orderid;
	private int orderType = 0;
	/**
	 * Recomputed on every updateUI. It is true when vas_type is non-empty, gates the vas block in
	 * updateUI and is passed to the cancel screen.
	 */
	private boolean vasFlag = false; //增值
	/**
	 * Decides which buttons statuses 25 and 26 show and what those clicks do. It must therefore be
	 * set before showOrderStatus runs.
	 */
	private boolean vasConfirmFlag = false; //增值到店付 自取是否要求确认
	private boolean isAddProductsView = false;
    public String vas_type;
    public String vas_pay_type;
	public String amount_exp;
	/**
	 * Starts as an empty list and is replaced only when a response carries orders_goods, so
	 * goodsDetail sends an empty list before the first load.
	 */
	List<CartsGoods> carts = new ArrayList<CartsGoods>();

	/**
	 * Puts the id under "data", the key that initialized and onNewIntent read back.
	 */
	public static void start(Context context, String orderId) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("data", orderId);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.a_orderdetail;
	}

	@Override
	protected void setupViews() {
		// The holder binds the layout's views from mRootView once, and every later UI update
		// writes through it.
		orderViewHolder = new OrderItemHolder(mRootView);
		orderType = getIntent().getIntExtra("type", 0);

		// Clicks on the right title text do nothing until mOrder is loaded. The after-sales screen
		// returns under INTENT_REQUEST_EVL, so a RESULT_OK reloads the order.
		setTitleWithRightText(getString(R.string.orderdetail), "售后", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOrder != null) {
					Intent intent = new Intent();
					intent.setClass(mContext, AfterSalesActivity.class);
					intent.putExtra("order", mOrder);
					startActivityForResult(intent, INTENT_REQUEST_EVL); //refresh
				}
			}
		});
		EventTracker.reportSimpleEvent(mContext, "o_detail");
	}

	@Override
	protected void initialized() {
		// Runs only when extras exist. orderLogic is created only here and is needed later by
		// showPayMethod; onRetry calls this again, which refetches and recreates it.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderid = bundle.getString("data");
			getOrderDetail(orderid);
			orderLogic = new OrderApi(mContext);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reloads with the order id of the new intent.
		orderid = intent.getStringExtra("data");
		getOrderDetail(orderid);
	}

	/**
	 * Adds user_id and order_id to the common params. The reply, keyed REQ_GETDITAIL, drives
	 * onStart/onFinish, then handleSuccResp→updateUI on success or the no-net error view on
	 * failure.
	 */
	public void getOrderDetail(String id) {
		Map<String, String> params = HttpHelper.createCommonParams();
		params.put("user_id", UserSession.getUserId());
		params.put("order_id", id);
		HttpHelper.postWithCommonParams(mContext, "https://api.shop.example/user/orderdetail", params,
				new BaseResponseHandler(mContext, REQ_GETDITAIL, this));
	}

	/**
	 * 取消订单页面
	 * 
	 * @param oid
	 */
	public void cancelOrder(String oid) {
		// Passes mOrder.order_fd, so mOrder must already be loaded. The cancel screen's RESULT_OK
		// returns under INTENT_REQUEST_EVL and reloads the order.
		Intent intent = new Intent(mContext, CancelOrderActivity.class);
		intent.setFlags(65536);
		intent.putExtra("orderfd", mOrder.order_fd);
		intent.putExtra("orderid", oid);
        intent.putExtra("vasFlag", vasFlag);
		startActivityForResult(intent, INTENT_REQUEST_EVL);
		EventTracker.reportSimpleEvent(mContext, "o_cancel");
	}

	/**
	 * Flattens every group's goods into one list and skips null or empty groups. For example,
	 * groups holding 2, 0 and 3 goods yield 5 products.
	 */
	private void setProductsView(List<CartsGoods> products) {
		List<Product> goodsList = new ArrayList<Product>();
		for (CartsGoods item : products) {
			if (item.goods != null && item.goods.size() != 0) {
				goodsList.addAll(item.goods);
			}
		}
		orderViewHolder.showProducts(mContext, goodsList);
	}

	@OnClick(R.id.v_cart)
	public void goodsDetail() {
		Log.i("tag", ">>>  v_cart   >>>");
		Intent intent = new Intent(mContext, ShoppingcartInfoActivity.class);
		// The list is sent as Serializable under "CARTS"; before any load it is the initial empty
		// list.
		intent.putExtra("CARTS", (Serializable)carts);
		startActivity(intent);
	}

	/**
	 * Fills every section from one parsed response. The product list is built first, then mOrder
	 * and the vas flags are set, and only then are the status buttons chosen, because
	 * showOrderStatus reads vasConfirmFlag.
	 */
	private void updateUI(OrderDetail orderDetail) {
		//region 商品列表
		if (orderDetail.orders_goods != null) {
			// Wraps all of the order's goods in a single group labeled with the store name, so
			// both the product strip and the cart screen see exactly one store.
			carts = new ArrayList<CartsGoods>();
			CartsGoods cartsGoods = new CartsGoods();
			cartsGoods.goods = orderDetail.orders_goods;
			cartsGoods.store_alias = orderDetail.store.store_name;
			carts.add(cartsGoods);
			setProductsView(carts);
		}
		//endregion
		mDetail = orderDetail;
		mOrder = orderDetail.order;
		amount_exp = mDetail.order.amount_exp;
        vas_type = mOrder.vas_type;
		vas_pay_type = mOrder.vas_pay_type;
		// handle is passed through trimTrailingZeros before being compared with "1". Any other
		// value, including empty, clears the flag.
		if (!TextUtils.isEmpty(mOrder.handle) && "1".equals(PriceFormatter.trimTrailingZeros(mOrder.handle))) {
			vasConfirmFlag = true;
		} else {
			vasConfirmFlag = false;
		}
		if (!TextUtils.isEmpty(vas_type)) { //有增值
			vasFlag = true;
		} else {
			vasFlag = false;
		}

		//region 状态
		orderViewHolder.statusText.setText(mOrder.title);
		//endregion
		//region 备注
		orderViewHolder.remarksText.setText(mOrder.remark);
		//endregion
		//region 收货地址
		orderViewHolder.addrText.setText(mOrder.region_name + " " + mOrder.address);
		//endregion
		//region 自提码
		if (!TextUtils.isEmpty(mOrder.pickup_code) && !"0".equals(mOrder.pickup_code) && !(!TextUtils.isEmpty(vas_type) && "2".equals(PriceFormatter.trimTrailingZeros(vas_type)))) {
			orderViewHolder.orderScodeText.setText("" + mOrder.pickup_code);
			orderViewHolder.orderScodeView.setVisibility(View.VISIBLE);
		} else {
			orderViewHolder.orderScodeView.setVisibility(View.GONE);
		}
		//endregion
		orderViewHolder.couponText.setText("-￥" + PriceFormatter
				.trimTrailingZeros(PriceFormatter.formatFloat(mOrder.discount)));
		orderViewHolder.creditDiscountText.setText("-￥" + PriceFormatter
				.trimTrailingZeros(PriceFormatter.formatFloat(mOrder.credit_discount)));
		orderViewHolder.orderAmountText.setText("￥"
				+ PriceFormatter.trimTrailingZeros(PriceFormatter.formatFloat(mOrder.order_amount)));
		orderViewHolder.orderIdText.setText("" + mOrder.order_sn);
		orderViewHolder.timeText.setText("" + mOrder.getCreateTime());
		orderViewHolder.userText.setText(mOrder.consignee);
		orderViewHolder.phoneText.setText(mOrder.phone_mob);
		orderViewHolder.goodsPriceText.setText("￥"
				+ PriceFormatter.trimTrailingZeros(PriceFormatter.formatFloat(mOrder.goods_amount)));
		//配送费
		orderViewHolder.shippingFeeText.setText("+￥"
				+ PriceFormatter.trimTrailingZeros(PriceFormatter.formatFloat(mOrder.shipping_fee)));
		// 支付方式
		orderViewHolder.payTypeText.setText("" + mOrder.payment_name);
		//配送方式
		orderViewHolder.shipText.setText("" + mOrder.shipping_name);
		if (!TextUtils.isEmpty(mOrder.return_order_sn)) { //退单号
			orderViewHolder.ordersnReturnText.setText(mOrder.return_order_sn);
			orderViewHolder.ordersnReturnLayout.setVisibility(View.VISIBLE);
		} else {
			orderViewHolder.ordersnReturnLayout.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mOrder.shipping_name)) {
		}
		// 预计送达
		orderViewHolder.timeStrText.setText(mOrder.getShippingTimeStr());
		//时间
		orderViewHolder.timeNumberText.setText(mOrder.getShippingTimeNumber());
		Log.i("tag", "mOrder.getShippingTimeStr()  >>>  " + mOrder.getShippingTimeStr());
		Log.i("tag", "mOrder.getShippingTimeNumber()  >>>  " + mOrder.getShippingTimeNumber());
		// Buttons are chosen before the listeners are attached. Both listeners route through
		// onClick, which reads mOrder.status again at click time.
		showOrderStatus(mOrder.status, mOrder.evaluated, orderViewHolder);

		orderViewHolder.statusLeftText.setOnClickListener(this);
		orderViewHolder.statusRightText.setOnClickListener(this);

		// The icon is replaced only when the mapping returns a nonzero resource; otherwise the
		// previous image stays.
		if (OrderStatusIcons.getStatusIcon(mOrder.status) != 0) {
			orderViewHolder.statusImage.setImageResource(OrderStatusIcons.getStatusIcon(mOrder.status));
		}

		// Runs after the generic fields, so for vas orders it overrides the time label and value
		// and the row visibility set above.
		if (vasFlag) {  /* 增值 */
			// For vas_type "2", the pickup code, shipping rows and ship label are hidden, and the
			// time row is relabeled as service time.
			if (!TextUtils.isEmpty(vas_type) && "2".equals(PriceFormatter.trimTrailingZeros(vas_type))) { //预约
				orderViewHolder.orderScodeView.setVisibility(View.GONE);
				// scode_layout
				orderViewHolder.shippingLayout.setVisibility(View.GONE);
				// 配送方式 ship_label
				orderViewHolder.shipLabel.setVisibility(View.GONE);
				// ship_text
				orderViewHolder.shipText.setVisibility(View.GONE);
				// 预计送达时间 time_str_text
				orderViewHolder.timeStrText.setText(getResources().getString(R.string.service_time));
				//时间  time_number_text
				if (TextUtils.isEmpty(mOrder.getDeliverTime())) {
					// An empty deliver time falls back to fixed text instead of a blank.
					orderViewHolder.timeNumberText.setText("及时服务");
				} else {
					orderViewHolder.timeNumberText.setText(mOrder.getDeliverTime());
				}
			} else if (!TextUtils.isEmpty(vas_type) && "1".equals(PriceFormatter.trimTrailingZeros(vas_type))) { // 到店自取
				// 预计送达时间 time_str_text
				orderViewHolder.timeStrText.setText(getResources().getString(R.string.pickup_time));
				//时间  time_number_text
				if (TextUtils.isEmpty(mOrder.getDeliverTime())) {
					orderViewHolder.timeNumberText.setText("及时服务");
				} else {
					orderViewHolder.timeNumberText.setText(mOrder.getDeliverTime());
				}
				if (!TextUtils.isEmpty(vas_pay_type) && "1".equals(PriceFormatter.trimTrailingZeros(vas_pay_type))) { // 线上
					//此时的订单状态没有待提货，修改为待提货
					if (mOrder.status == 26) {
						orderViewHolder.statusImage.setImageResource(R.drawable.order_status_26);
					}
				} else { //线下
					if (mOrder.status == 25) {
						orderViewHolder.statusImage.setImageResource(R.drawable.order_status_26);
					}
				}
			}
			// This only affects vas orders. The payment label, type and amount rows appear
			// together, and only when payment_code is non-empty.
			if (!TextUtils.isEmpty(mOrder.payment_code)) { // 支付方式
				orderViewHolder.payLabel.setVisibility(View.VISIBLE);//支付方式pay_label
				orderViewHolder.payTypeText.setVisibility(View.VISIBLE); //pay_type_text
				orderViewHolder.amountLayout.setVisibility(View.VISIBLE);
			} else {
				orderViewHolder.payLabel.setVisibility(View.GONE);//支付方式pay_label
				orderViewHolder.payTypeText.setVisibility(View.GONE); //pay_type_text
				orderViewHolder.amountLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 根据不同的状态显示不同的操作
	 *
	 * @param status
	 * @param evaluated
	 */
	private void showOrderStatus(int status, int evaluated, OrderItemHolder holder) {
		// Maps each status to the visibility and text of the two action buttons. Statuses 0, 40
		// with evaluated == 1, and any unlisted status hide the whole actions row. No branch here
		// sets that row back to visible.
		switch (status) {
		case 0:
			holder.statusLeftText.setVisibility(View.GONE);
			holder.statusRightText.setVisibility(View.GONE);
			holder.actionsLayout.setVisibility(View.GONE);
			break;
		// Statuses 11 and 14 show cancel on the left and pay on the right, matching
		// leftStatusOnClick and rightStatusOnClick.
		case 11:
		case 14:
			//取消订单 & 去支付
			holder.statusLeftText.setVisibility(View.VISIBLE);
			holder.statusLeftText.setText(getResources().getString(R.string.cancel_order));
			holder.statusRightText.setVisibility(View.VISIBLE);
			holder.statusRightText.setText(getResources().getString(R.string.gotobuy));
			break;
		case 12:
			//取消订单 & 从速
			holder.statusLeftText.setVisibility(View.VISIBLE);
			holder.statusLeftText.setText(getResources().getString(R.string.cancel_order));
			holder.statusRightText.setVisibility(View.VISIBLE);
			holder.statusRightText.setText(getResources().getString(R.string.reminder));
			break;
		case 13:
			holder.statusLeftText.setVisibility(View.GONE);
			//确认收货
			holder.statusRightText.setVisibility(View.VISIBLE);
			holder.statusRightText.setText(getResources().getString(R.string.toevaluate));
			break;
		case 20:
		case 22:
                //取消订单
                holder.statusLeftText.setVisibility(View.VISIBLE);
                holder.statusLeftText.setText(getResources().getString(R.string.cancel_order));

				holder.statusRightText.setVisibility(View.VISIBLE);
				holder.statusRightText.setText(getResources().getString(R.string.reminder));
			break;
		case 21:
			holder.statusLeftText.setVisibility(View.VISIBLE);
			holder.statusLeftText.setText(getResources().getString(R.string.reminder));
			//确认收货
			holder.statusRightText.setVisibility(View.VISIBLE);
			holder.statusRightText.setText(getResources().getString(R.string.toevaluate));
			break;
		case 25:
		case 26:
			// The same status yields two layouts. With vasConfirmFlag the left button reminds and
			// the right one confirms; without it only the right button shows, as a reminder.
			if(vasConfirmFlag) { //需要经过再次确认
				holder.statusLeftText.setVisibility(View.VISIBLE);
				holder.statusLeftText.setText(getResources().getString(R.string.reminder));
				//确认收货
				holder.statusRightText.setVisibility(View.VISIBLE);
				holder.statusRightText.setText(getResources().getString(R.string.toevaluate));
			} else {
				holder.statusLeftText.setVisibility(View.GONE);
				holder.statusRightText.setVisibility(View.VISIBLE);
				holder.statusRightText.setText(getResources().getString(R.string.reminder));
			}
			break;
		case 30:

			holder.statusLeftText.setVisibility(View.VISIBLE);
			holder.statusLeftText.setText(getResources().getString(R.string.reminder));

			holder.statusRightText.setVisibility(View.VISIBLE);
			holder.statusRightText.setText(getResources().getString(R.string.toevaluate));
			break;
		case 40:
			//去评价
			if (evaluated == 1) {
				holder.statusLeftText.setVisibility(View.GONE);
				holder.statusRightText.setVisibility(View.GONE);
				holder.actionsLayout.setVisibility(View.GONE);
			} else {
				holder.statusLeftText.setVisibility(View.VISIBLE);
				holder.statusLeftText.setText(getResources().getString(R.string.to_evaluate));
				holder.statusLeftText.setTextColor(getResources().getColor(R.color.text_main));
				holder.statusLeftText.setBackgroundColor(getResources().getColor(R.color.color_yellow_coupon));
				holder.statusRightText.setVisibility(View.GONE);
			}
			break;
			default:
				holder.statusLeftText.setVisibility(View.GONE);
				holder.statusRightText.setVisibility(View.GONE);
				holder.actionsLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 确认收货
	 */
	private void confirmGoods(String url) {
		// Sends only order_id. The anonymous callback replaces this activity's handlers, so
		// onStart is not called, and the dialog loader shown here is cleared in onFinish. Success
		// opens the evaluate screen, whose RESULT_OK reloads the order.
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", mOrder.order_id);

		showDialogLoading();
		HttpHelper
				.postWithCommonParams(mContext, url, params, new BaseResponseHandler(mContext, new BaseResponseHandler.NoOpResponseCallback() {
					@Override
					public void handleSuccResp(int reqKey, String result) {
						super.handleSuccResp(reqKey, result);
						/*跳转到去评价*/
						Intent intent = new Intent(mContext, EvaluateActivity.class);
						intent.putExtra("data", mOrder);
						startActivityForResult(intent, INTENT_REQUEST_EVL);
					}

					@Override
					public void handleFailResp(int reqKey, String info, int errcode) {
						// The server message is toasted before the default failure handling runs.
						showToast(info);
						super.handleFailResp(reqKey, info, errcode);
					}

					@Override
					public void onFinish(int reqKey) {
						super.onFinish(reqKey);
						showContent();
					}
				}));
	}

	/**
	 * 跳转到支付方式
	 */
	private void showPayMethodActivity() {
		// Forwards the order id and the pay data from the loaded detail, and awaits the result
		// under INTENT_REQUEST_PAY.
		Logger.debug("tag", "showPayMethodActivity : " + mDetail.pay);
		Intent intent = new Intent(mContext, PayMethodActivity.class);
		intent.putExtra("order_id", orderid);
		intent.putExtra("data", mDetail.pay);
		startActivityForResult(intent, INTENT_REQUEST_PAY);
	}

	/**
	 * 联系电话
	 */
	@OnClick(R.id.tv_phone)
	public  void call() {
		// Dials the order's phone_mob, the same number shown in the phone field.
		IntentHelper.callPhone(this, mOrder.phone_mob);
	}

	@Override
	public void handleSuccResp(int reqKey, String result) {
		switch (reqKey) {
		case REQ_GETDITAIL:
			// Called before parsing, so the loading view clears even when parse returns null and
			// the UI is left unchanged.
			showContent();
			OrderDetail orderDetail = OrderDetail.parse(result);
			if (orderDetail != null) {
				updateUI(orderDetail);
			}
			break;
		// Reloads, confirms with a toast, reports RESULT_OK and finishes in one step.
		case REQ_CANCELORDER: {
			getOrderDetail(orderid);
			showToast("取消成功");
			setResult(RESULT_OK);
			finish();
		}
			break;
		case REQ_GETTODOPAY: {
			// A non-null parse opens PayActivity under INTENT_REQUEST_PAY; a null parse does
			// nothing.
			OrderCommitResp rsp = OrderCommitResp.parse(result);
			if (rsp != null) {
				startToPay(rsp);
			}
		}
			break;
		default: {
		}
			break;

		}
	}

	/* 跳转到评价商品 */
	public void showEvaluateActivity() {
		Intent intent = new Intent(mContext, EvaluateActivity.class);
		intent.putExtra("data", mOrder);
		startActivityForResult(intent, INTENT_REQUEST_EVL);
	}

	/**
	 * Shows two items: index 0 dials through call() and index 1 opens the cancel screen. Nothing
	 * happens until mOrder is loaded.
	 */
	public void showActionMore() {
		if (mOrder != null) {
			List strings = new ArrayList();
			strings.add("联系店铺");
			strings.add("取消订单");
			String[] orderPopWin = new String[strings.size()];
			strings.toArray(orderPopWin);

			new AlertDialog.Builder(this)
					.setItems(orderPopWin, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0: //联系商家
									call();
									break;
								case 1: //取消订单
									cancelOrder(orderid);
									break;
							}
						}
					}).setCancelable(true).show();
		}
	}

	@Override
	public void handleFailResp(int reqKey, String info, int errcode) {
        // Every server-side failure shows its message. Only the detail request also swaps to the
        // error view, whose retry ends in onRetry.
        showToast(info);
		if (reqKey == REQ_GETDITAIL) {
			showErrorNoNet();
		}
	}

	@Override
	public void handleFail(int reqKey) {
		if (reqKey == REQ_GETDITAIL) {
			showErrorNoNet();
		}
	}

	@Override
	public void onStart(int reqKey) {
		// Called for every request that uses this activity as its callback: the detail, cancel,
		// to-pay and payment-mode requests.
		showLoading();
	}

	@Override
	public void onFinish(int reqKey) {
		showContent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored entirely, including pay screens that return
		// without success.
		if (RESULT_OK == resultCode) {
            // This block runs for request codes REQUEST_BALANCE, REQUEST_WECHAT, REQUEST_CMB and
            // REQ_GETDITAIL before the switch
            // below. The result screen depends on vas_type: empty opens the normal pay result with
            // order_fd, "1" opens the pickup result, and any other value opens the reservation
            // result.
            if (PayManager.REQUEST_BALANCE == requestCode || PayManager.REQUEST_WECHAT == requestCode
                    || REQ_GETDITAIL == requestCode || PayManager.REQUEST_CMB == requestCode) { //支付成功 跳转支付结果页
                if (mOrder != null) {
					Logger.debug("tag", "onActivityResult order_id : " + mOrder.order_id);
					if(TextUtils.isEmpty(mOrder.vas_type)) {
						PayResultActivity.start(mContext, mOrder.order_fd);//支付结果
					} else {
						if ("1".equals(PriceFormatter.trimTrailingZeros(mOrder.vas_type))) { //到店提
							ReservationResultActivity.start(this, orderid, 1);
						} else {
							ReservationResultActivity.start(this, orderid, 2);
						}
					}
                }
            }
			// Runs after the result-screen block above, so a single result can both open a result
			// screen and reload.
			switch (requestCode) {
			case INTENT_REQUEST_EVL:
				// 刷新列表
				getOrderDetail(orderid);
				setResult(RESULT_OK);
				break;
			case INTENT_REQUEST_PAY:
				// A missing "resultcode" defaults to -1, which does not trigger a reload; only 0
				// reloads and sets RESULT_OK.
				int result = data.getIntExtra("resultcode", -1);
				if (result == 0) {
					getOrderDetail(orderid);
					setResult(RESULT_OK);
				}
				break;
			}
		}
	}

	/**
	 * The pay screen returns under INTENT_REQUEST_PAY, so the "resultcode" rule in
	 * onActivityResult applies.
	 */
	private void startToPay(OrderCommitResp respData) {
		Intent intent = new Intent(mContext, PayActivity.class);
		intent.putExtra("data", respData);
		startActivityForResult(intent, INTENT_REQUEST_PAY);
	}

	/**
	 * 更新UI
	 * 
	 * @param reqKey
	 */
	private void updateUI(int reqKey) {
		switch (reqKey) {
		case REQ_REBUYORDER: {
			//再次购买 跳转到购物车页面
			showCartActivity();
		}
			break;

		case REQ_REMINDERORDER: {
			showReminderDialog(getResources().getString(R.string.reminder_tip));
		}
			break;
		}
	}

	// 购物车
	private void showCartActivity() {
		Intent intent = new Intent(mContext, CartActivity.class);
		startActivity(intent);
	}

	// 再次购买，提醒发货
	private void dealDateResp(String url, final int reqKey) {
		// reqKey is captured as final and handed back to updateUI. For example, REQ_REMINDERORDER
		// opens the reminder_tip dialog, while REQ_REBUYORDER opens the cart. Failures toast the
		// server message, and onFinish clears the dialog loader.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", UserSession.getUserId());
		params.put("order_id", mOrder.order_id);
		showDialogLoading();
		HttpHelper.postWithCommonParams(mContext, url, params, new ResultResponseHandler(mContext, new ResultResponseHandler.NoOpResultCallback() {
					@Override
					public void handleSuccResp2(int key, String result) {
						super.handleSuccResp(key, result);
						updateUI(reqKey);
					}

					@Override
					public void handleFailResp(int key, String info, int errcode) {
						showToast(info);
						super.handleFailResp(key, info, errcode);
					}

					@Override
					public void onFinish(int key) {
						super.onFinish(key);
						showContent();
					}
				}));
	}

	@Override
	public void onClick(View v) {
		// Only the two status buttons are registered with this listener in updateUI; other ids
		// fall through.
		switch (v.getId()) {
		case R.id.tv_status_left: //左边按钮 操作
			leftStatusOnClick(mOrder.status);
			break;
		case R.id.tv_status_right: //右边按钮操作
			rightStatusOnClick(mOrder.status);
			break;
		}
	}

	/*
	* 单击状态栏左边操作
	* */
	private void leftStatusOnClick(int status) {
		// Statuses 11, 12, 14, 20 and 22 open the cancel screen, and 21 and 30 send a reminder. 25
		// and 26 remind only when vasConfirmFlag is set, 40 opens evaluation, and any other status
		// does nothing.
		switch (status) {
		case 11:
		case 12:
		case 14:
		case 20:
        case 22:
			cancelOrder(orderid);
			break;
		case 21:
		case 30:
			/* 提醒 */
			dealDateResp("https://api.shop.example/order/hastenOrder.json", REQ_REMINDERORDER);
			break;
		case 25:
		case 26:
			if(vasConfirmFlag) {
				/* 提醒 */
				dealDateResp("https://api.shop.example/order/hastenOrder.json", REQ_REMINDERORDER);
			}
			break;
		case 40:
			showEvaluateActivity();
			break;
		}
	}

	/*
	* 单击状态栏右边操作
	* */
	private void rightStatusOnClick(int status) {
		// Statuses 0 and 40 rebuy, 11 and 14 pay, and 12, 20 and 22 remind. 13, 21 and 30 confirm
		// receipt through the order endpoint. 25 and 26 confirm through the vas endpoint when
		// vasConfirmFlag is set, and otherwise remind.
		switch (status) {
		case 0:
		case 40:
			//再次购买
			dealDateResp("https://api.shop.example/cart/reBuy.json", REQ_REBUYORDER);
			break;
		case 11:
		case 14:
			//跳转到支付方式
			toPay();
			break;

            case 12:
            case 20:
            case 22:
                /* 提醒 */
				dealDateResp("https://api.shop.example/order/hastenOrder.json", REQ_REMINDERORDER);
                break;
            case 13:
            case 21:
            case 30:
                confirmGoods("https://api.shop.example/order/confirmOrder.json");
                break;

			case 25:
            case 26:
				if(vasConfirmFlag) {
					confirmGoods("https://api.shop.example/vas/order/confirmVasOrder");
				} else {
				/* 提醒 */
					dealDateResp("https://api.shop.example/order/hastenOrder.json", REQ_REMINDERORDER);
				}
				break;
		}
	}

	// 跳转到选择支付方式页面
	public void toPay() {
		// An empty amount_exp or "0" goes to payment-method selection, while "1" and "2" open the
		// reservation pay screen with that type. Any other value does nothing. That screen is
		// started without a request code, so returning from it triggers no reload.
		if (TextUtils.isEmpty(amount_exp)) {
			showPayMethod(); // 跳转到支付方式页面
		} else {
			if ("0".equals(PriceFormatter.trimTrailingZeros(amount_exp))) {
				showPayMethod();
			} else if ("1".equals(PriceFormatter.trimTrailingZeros(amount_exp))) {
				Intent intent = new Intent(mContext, PayReservationActivity.class);
				intent.putExtra("type", 1);
                intent.putExtra("order_id", orderid);
				intent.putExtra("vas_type", vas_type);
				startActivity(intent);
			} else if ("2".equals(PriceFormatter.trimTrailingZeros(amount_exp))) {
				Intent intent = new Intent(mContext, PayReservationActivity.class);
				intent.putExtra("type", 2);
                intent.putExtra("order_id", orderid);
				intent.putExtra("vas_type", vas_type);
				startActivity(intent);
			}
		}
	}

	@Override
	public void handleSuccResp2(int reqKey, String result) {
		// Only the payment-mode reply, keyed INTENT_REQUEST_PAY, is handled; it is parsed into
		// agents and offered as a choice list.
		if (reqKey == INTENT_REQUEST_PAY) {
			List<PayOrder.Payagent> pay = PayOrder.Payagent.fromJson(result);
			showPayList(pay);
		}
	}

	/**
	 * Without order_fd, selection is delegated to PayMethodActivity under INTENT_REQUEST_PAY. With
	 * it, the modes are fetched through orderLogic, and the reply arrives in handleSuccResp2.
	 */
	private void showPayMethod() {
		Logger.debug("tag", "+++++++++    showPayMethod    ++++++++  " +  mOrder.order_fd);
		//跳转到支付方式页面
		if (TextUtils.isEmpty(mOrder.order_fd)) {
			Intent intent = new Intent(mContext, PayMethodActivity.class);
			intent.putExtra("order_id", mOrder.order_id);
			intent.putExtra("bundle_handlefinish", true);
			startActivityForResult(intent, INTENT_REQUEST_PAY);
		} else {
			String user_id = UserSession.getUserId();
			orderLogic.getPaymentModes(user_id, mOrder.order_fd, new ResultResponseHandler(mContext,
					INTENT_REQUEST_PAY, this));
		}
	}

	/**
	 * The user id, order_fd and amount are read once, when the dialog is built. Picking a row pays
	 * with that agent's payment_code and closes the dialog, and the callback treats resultCode 0
	 * as success.
	 */
	public void showPayList(final List<PayOrder.Payagent> paylist) {
		final PayManager payManager = new PayManager(mContext);
		final Dialog dialog = LoadingDialogUtils.createLoadingDialog(this, false);
		final String userId = UserSession.getUserId();
		final String orderId = mOrder.order_fd;
		final float price = mOrder.order_amount;
		final PayManager.PayResultCallback payResultCallback = new PayManager.PayResultCallback() {
			@Override
			public void onResult(int resultCode, String memo) {
				Logger.debug("tag", "+++++++++    handlePayResult    ++++++++  " +  resultCode);
				handlePay(resultCode == 0);
			}
		};
		final ChoiceDialog choiceDialog = new ChoiceDialog(mContext);
		PayManager.showPayChoiceDialog(mContext, choiceDialog, paylist, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						PayOrder.Payagent pay = paylist.get(position);
						payManager.payOrder(dialog, userId, pay.payment_code, pay.agent_name, orderId, price, payResultCallback);
						choiceDialog.dismiss();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						choiceDialog.dismiss();
					}
				}
		);
	}

	/**
	 * A failure only shows a toast. Success picks the result screen by the same vas_type rule as
	 * onActivityResult, then reloads and reports RESULT_OK.
	 */
	public void handlePay(boolean success) {
		ToastUtils.showToast(mContext, success ? "支付成功" : "支付失败");
		if (success) {
			// 支付成功
			if (mOrder != null) {
				Logger.debug("tag", "handlePay vas_type : " + mOrder.vas_type);
				if(TextUtils.isEmpty(mOrder.vas_type)) {
					PayResultActivity.start(mContext, mOrder.order_fd);//支付结果
				} else {
					if ("1".equals(PriceFormatter.trimTrailingZeros(mOrder.vas_type))) { //到店提
						ReservationResultActivity.start(this, orderid, 1);
					} else {
						ReservationResultActivity.start(this, orderid, 2);
					}
				}
			}
			getOrderDetail(orderid);
			setResult(RESULT_OK);
		}
	}

	private void showReminderDialog(String msg) {
		// A single "know it" button only dismisses the dialog; nothing is reloaded.
		new CommonDialog(mContext).setMessage(msg).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

    @Override
    public void onRetry() {
        super.onRetry();
        initialized();
    }
}
