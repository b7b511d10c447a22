/*
 * Checkout screen that splits the carts from the launching intent into reservation carts and
 * ordinary settlement carts. Each group gets its own list and its own commit button. initialized
 * reads the intent and builds both adapters, then initData sorts the carts and creates the
 * FoldOrderApi that both commit handlers use. Each commit posts its own group's cart data and, on
 * success, opens the matching confirmation screen with the parsed FoldOrder and the community
 * flag.
 */
package com.lorletro.buyer.ui.activity.order;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorletro.buyer.R;
import com.lorletro.buyer.api.FoldOrderApi;
import com.lorletro.buyer.bean.BQStoreCart;
import com.lorletro.buyer.bean.FoldOrder;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.http.ResultResponseHandler;
import com.lorletro.buyer.ui.activity.pay.BeforeOrderActivity;
import com.lorletro.buyer.ui.adapter.SettleOrderListAdapter;
import com.lorletro.buyer.util.PriceFormatter;
import com.lorletro.buyer.widgets.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 结算界面
 */
public class SettleOrderActivity extends TitleBarActivity {

	/**
	 * Intent extra key under which the caller passes the serialized List of BQStoreCart to settle.
	 */
	public static final String SETTLE_ORDER_DATA = "settleOrderData";//结算商品的数据

	@BindView(R.id.rv_settlement)
	RecyclerView rv_settlement;
	@BindView(R.id.rv_reservation)
	RecyclerView rv_reservation;
	@BindView(R.id.bt_commit_reservation)
	Button bt_commit_reservation;
	@BindView(R.id.bt_commit_settlement)
	View bt_commit_settlement;

	/**
	 * Replaced in initialized by the list from the intent; initData puts each of its carts into
	 * exactly one of the two lists below.
	 */
	private List<BQStoreCart> storeCarts = new ArrayList<>();
	private List<BQStoreCart> reservationStoreCarts = new ArrayList<>();
	private List<BQStoreCart> settlementStoreCarts = new ArrayList<>();
	/**
	 * Read from the "isSelectCommunity" extra (0 when absent) and passed unchanged to whichever
	 * order screen a commit opens.
	 */
	public int isSelectCommunity;
	private FoldOrderApi shoppingCartLogic;
	private SettleOrderListAdapter reservationAdapter;
	private SettleOrderListAdapter settlementAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.a_settle_order;
	}

	@Override
	protected void setupViews() {
		setMiddleTitle(getString(R.string.settle_order));

		rv_reservation.setLayoutManager(new LinearLayoutManager(this));
		rv_reservation.setItemAnimator(new DefaultItemAnimator());
		rv_reservation.addItemDecoration(new DividerItemDecoration(this, 1, 1, getResources().getColor(R.color.text_primary)));

		rv_settlement.setLayoutManager(new LinearLayoutManager(this));
		rv_settlement.setItemAnimator(new DefaultItemAnimator());
		rv_settlement.addItemDecoration(new DividerItemDecoration(this, 1, 1, getResources().getColor(R.color.text_primary)));
	}

	@Override
	protected void initialized() {
		// Unchecked cast: the extra must hold a List of BQStoreCart, or iterating it in initData
		// fails.
		storeCarts = (List<BQStoreCart>) getIntent().getSerializableExtra(SETTLE_ORDER_DATA);
		isSelectCommunity = getIntent().getIntExtra("isSelectCommunity", 0);
		// The boolean marks the reservation adapter (true) apart from the settlement adapter
		// (false).
		reservationAdapter = new SettleOrderListAdapter(this, true);
		settlementAdapter = new SettleOrderListAdapter(this, false);

		initData();
	}

	/**
	 * 根据vas_type和vas_pay_type判断是否是预约类
	 * vas_type为2或者vas_pay_type为1的为预约类
	 */
	private void initData() {

		// A cart counts as reservation only when its store's vas_type is non-empty and either
		// vas_type trims to "2" or vas_pay_type trims to "1". A cart with empty vas_type goes to
		// settlement whatever its vas_pay_type. Both values are compared after
		// PriceFormatter.trimTrailingZeros.
		for (BQStoreCart storeCart : storeCarts) {
			if (!TextUtils.isEmpty(storeCart.store.vas_type) && ("2".equals(PriceFormatter.trimTrailingZeros(storeCart.store.vas_type)) ||
					"1".equals(PriceFormatter.trimTrailingZeros(storeCart.store.vas_pay_type)))) {
				reservationStoreCarts.add(storeCart);
			} else {
				settlementStoreCarts.add(storeCart);
			}
		}
		// Created before either commit button is made visible, so a click always finds it set.
		shoppingCartLogic = new FoldOrderApi();

		// An empty group hides its commit button, and its list is never given an adapter.
		if (reservationStoreCarts == null || reservationStoreCarts.size() == 0) {
			bt_commit_reservation.setVisibility(View.GONE);
		} else {
			reservationAdapter.setList(reservationStoreCarts);
			rv_reservation.setAdapter(reservationAdapter);
			bt_commit_reservation.setVisibility(View.VISIBLE);
		}

		if (settlementStoreCarts == null || settlementStoreCarts.size() == 0) {
			bt_commit_settlement.setVisibility(View.GONE);
		} else {
			settlementAdapter.setList(settlementStoreCarts);
			rv_settlement.setAdapter(settlementAdapter);
			bt_commit_settlement.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.bt_commit_settlement)
	public void commitSettlement() {

		// Posts only the settlement carts. On success the response is parsed into a FoldOrder and
		// BeforeOrderActivity is started for a result with request code 0. A failure shows the
		// server message, and onFinish clears the loading dialog that onStart showed.
		shoppingCartLogic.requestBeforeFoldOrder(mContext, getCommitCartData(settlementStoreCarts), new ResultResponseHandler(mContext, new ResultResponseHandler.NoOpResultCallback() {
					@Override
					public void handleSuccResp2(int requestCode, String data) {
						FoldOrder foldOrder = FoldOrder.parse(data);
						Intent intent = new Intent(mContext, BeforeOrderActivity.class);
						intent.putExtra("foldOrder", foldOrder);
						intent.putExtra("isSelectCommunity", isSelectCommunity);
						startActivityForResult(intent, 0);
					}

					@Override
					public void handleFailResp(int requestCode, String message, int errorCode) {
						ToastUtils.showToast(mContext, message);
					}

					@Override
					public void onStart(int requestCode) {
						showDialogLoading();
					}

					@Override
					public void onFinish(int requestCode) {
						showContent();
					}
				}
		));
	}

	@OnClick(R.id.bt_commit_reservation)
	public void commitReservation() {

		// Same flow as commitSettlement, but it sends the reservation carts and opens
		// ReservationOrderActivity.
		shoppingCartLogic.requestBeforeFoldOrder(mContext, getCommitCartData(reservationStoreCarts), new ResultResponseHandler(mContext, new ResultResponseHandler.NoOpResultCallback() {
					@Override
					public void handleSuccResp2(int requestCode, String data) {
						FoldOrder foldOrder = FoldOrder.parse(data);
						Intent intent = new Intent(mContext, ReservationOrderActivity.class);
						intent.putExtra("foldOrder", foldOrder);
						intent.putExtra("isSelectCommunity", isSelectCommunity);
						startActivityForResult(intent, 0);
					}

					@Override
					public void handleFailResp(int requestCode, String message, int errorCode) {
						ToastUtils.showToast(mContext, message);
					}

					@Override
					public void onStart(int requestCode) {
						showDialogLoading();
					}

					@Override
					public void onFinish(int requestCode) {
						showContent();
					}
				}
		));
	}

	/**
	 * Builds the request body as one getCommitData map per cart. Carts with a null products list
	 * or an empty commit map are skipped, so with no usable carts the result is an empty list.
	 */
	private List getCommitCartData(List<BQStoreCart> storeCarts) {
		List commitCartList = new ArrayList();
		Map<String, Object> commitCart;
		for (BQStoreCart storeCart : storeCarts) {
			if (storeCart.products != null) {
				commitCart = storeCart.getCommitData();
				if (!commitCart.isEmpty()) {
					commitCartList.add(commitCart);
				}
			}
		}
		return commitCartList;
	}

}
