/*
 * Face-to-face payment screen: it loads an order by the orderfd extra, shows the amount, payment
 * method and coupon state, and pays what is left after the coupon. updateInfo fetches the order,
 * and parseOrderDetail fills order_id, amount, paymentModes and effectiveCount. updateUI then
 * derives mPrice as the amount minus mCouponValue. The coupon row opens CouponSelectorActivity,
 * and onActivityResult takes back coupon_value, the selected serials and the coupon map.
 * commitToPay passes mPrice and the serials to PayManager.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bqmart.library.widget.ChoiceDialog;
import cn.bqmart.library.widget.CommonDialog;

import com.util.log.Logger;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.PayOrder;
import com.lorletro.buyer.bean.SerializableMap;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.LoadingDialogUtils;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.common.views.LoadingDialog;
import com.lorletro.buyer.api.OrderApi;
import com.lorletro.buyer.util.PayManager;
import com.lorletro.buyer.util.PriceFormatter;
import com.lorletro.buyer.ui.activity.MainActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class F2FPayActivity extends TitleBarActivity implements View.OnClickListener {

	@BindView(R.id.commit_to_pay) public TextView commit;
	@BindView(R.id.tv_pay_method) public TextView tv_pay_method;
	@BindView(R.id.tv_pay_price) public TextView tv_pay_price;
	/**
	 * Index into paymentModes of the chosen method. It starts at 0, so updateUI and commitToPay
	 * use the first agent until the user picks another.
	 */
	public int mPosition;
	private String orderfd;
	private OrderApi orderLogic;
	private String params_selected_sn = "";
	private String order_id;
	private float order_amount;
	/**
	 * Extra key under which the coupon map is sent to the selector.
	 */
	public static final String BUNDLE_KEY_COUPONDATA = "coupondata";
	private SerializableMap mCouponData;
	public static final int INTENT_REQUEST_COUPON = 102;
	// 计算
	float mAmount = 0;
	float mPrice = 0;
	float mCouponValue = 0;
	String amount, coupon_value = "";
	/**
	 * Count of usable coupons from the order response, shown while no coupon is applied.
	 */
	private int effectiveCount;
	private List<PayOrder.Payagent> paymentModes;
    @BindView(R.id.tv_coupon) TextView tv_coupon;

    public F2FPayActivity() {
		mPosition = 0;
		// Starts as an empty map, so the first selector launch already carries a coupon map.
		mCouponData = new SerializableMap(new HashMap());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.a_f2fpay;
	}

	@Override
	protected void setupViews() {}

	@Override
	protected void initialized() {
		setMiddleTitle("面对面付款");
		orderfd = getIntent().getStringExtra("orderfd");
		orderLogic = new OrderApi(mContext);

		updateInfo();
		commit.setOnClickListener(this);
		tv_pay_method.setOnClickListener(this);
		tv_coupon.setOnClickListener(this);
	}

	private void updateInfo() {
		// Does nothing when the orderfd extra is missing. On success the callback runs
		// parseOrderDetail; a server message shows a dialog instead.
		if (orderfd != null) {
			showLoading();

			final LoadingDialog loadProgressDialog = LoadingDialogUtils
					.createLoadingDialog(this, false);
			orderLogic.getFaceOrderInfo(loadProgressDialog, UserSession.getUserId(), orderfd, new ApiCallback() {

				@Override
				public void onSuccess(Object jsonStr) {
					parseOrderDetail((String) jsonStr);
				}

				@Override
				public void onMessage(String msg) {
					// A server message leaves the screen in its no-network state, and the dialog's
					// button sends the user to MainActivity tab 0.
					showErrorNoNet();
					if (!TextUtils.isEmpty(msg)) {
						new CommonDialog(mContext)
								.setMessage(msg)
								.setPositiveButton("知道了",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												MainActivity.changeTab(mContext, 0);
											}
										}).show();
					}
				}

				@Override
				public void onError(String msg) {

				}

				/**
				 * 解析订单信息
				 */
				public void parseOrderDetail(String json) {
					showContent();
					try {
						JSONObject obj = new JSONObject(json);
						JSONObject detailObj = obj.optJSONObject("order_detail");
						order_id = detailObj.optString("order_id");
						// The order amount is kept both as the raw string amount, which updateUI
						// parses again, and as a float.
						amount = detailObj.optString("order_amount");
						order_amount = Float.parseFloat(amount);
						String paymentModesStr = obj.optString("pay_agents");
						paymentModes = PayOrder.Payagent
								.fromJson(paymentModesStr);

						effectiveCount = obj.optInt("effectiveCount");
						updateUI();
					} catch (JSONException e) {
						showErrorNoNet();
					}
				}
			});
		}
	}

	private void updateUI() {
		// Does nothing until pay_agents has been parsed. Example: amount "25.5" with coupon_value
		// "30" gives mPrice = -4.5, which is floored to 0, and the coupon label shows the 30
		// deduction. With no coupon applied, the label shows the effectiveCount count, or "无可用红包"
		// when it is 0.
		Logger.log("tag" , "updateUI  effectiveCount :     " + effectiveCount + "  " + null);

		if (paymentModes != null) {
			mAmount = Float.parseFloat(amount);
			if (!TextUtils.isEmpty(coupon_value)) {
				mCouponValue = Float.parseFloat(coupon_value);
			}
			// 最终支付金额
			mPrice = mAmount - mCouponValue;
			mPrice = (mPrice <= 0) ? 0 : mPrice;
			// The price row shows the undiscounted amount; only the commit button shows mPrice.
			tv_pay_price.setText(amount);

			commit.setText("确认支付: " + PriceFormatter.trimTrailingZeros(PriceFormatter.formatFloat(mPrice)));
			tv_pay_method.setText(paymentModes.get(mPosition).payment_name);
			Float.parseFloat(amount);
			if (0 < mCouponValue) {
				tv_coupon.setText("已抵用" + PriceFormatter.trimTrailingZeros(PriceFormatter.formatFloat(mCouponValue)) + "元");
			} else if (0 == effectiveCount) {
				tv_coupon.setText("无可用红包");
			} else {
				tv_coupon.setText(effectiveCount + "个红包可用");
			}
		}
	}

	/**
	 * Used when the selector returns with nothing chosen: the price is worked out again with no
	 * coupon.
	 */
	private void updateCouponValue() {
		// Zeroing is needed because updateUI overwrites mCouponValue only when coupon_value is
		// non-empty, so the old deduction would otherwise remain.
		mCouponValue = 0;
		updateUI();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.commit_to_pay:
				commitToPay();
				break;
			case R.id.tv_coupon:
				showCouponSelectorActivity();
				break;
			case R.id.tv_pay_method:
				selectPayMethod();
				break;
			default:
				break;
		}
	}

	private void showCouponSelectorActivity() {
		Intent intent = new Intent(mContext, CouponSelectorActivity.class);
		if (null != mCouponData) {
			intent.putExtra(BUNDLE_KEY_COUPONDATA, mCouponData);
		}
		// order_id makes the selector use its order-based request, and params_selected_sn carries
		// the earlier choice to it.
		intent.putExtra("order_id", order_id);
		intent.putExtra("params_selected_sn", params_selected_sn);
		startActivityForResult(intent, INTENT_REQUEST_COUPON);
	}

	private void selectPayMethod() {
		// Does nothing until the order has loaded. Picking an item only updates mPosition and the
		// label, not the price.
		if (null != paymentModes) {
			final ChoiceDialog payMethodDialog = new ChoiceDialog(mContext);
			PayManager.showPayChoiceDialog(this, payMethodDialog,
					paymentModes, new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(
								AdapterView<?> parent, View view,
								int position, long id) {
							mPosition = position;
							tv_pay_method.setText(paymentModes.get(position).payment_name);
							payMethodDialog.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							payMethodDialog.dismiss();
						}
					});
			payMethodDialog.show();
		}
	}

	private void commitToPay() {
		// order_id and paymentModes both come from the order response, so nothing is paid before
		// it loads. The boolean argument is true exactly when mPrice is 0, that is, when the
		// deduction covers the whole amount.
		if (paymentModes != null && order_id != null) {
			PayManager pm = new PayManager(this);
			LoadingDialog loadingDialog = LoadingDialogUtils.createLoadingDialog(this, false);
			pm.payOrderWithCoupon(loadingDialog,
					UserSession.getUserId(),
					paymentModes.get(mPosition).payment_code,
					paymentModes.get(mPosition).agent_name,
					order_id,
					mPrice,
					params_selected_sn,
					(mPrice == 0),
					new PayManager.PayResultCallback() {

						@Override
						public void onResult(int resultCode, String desc) {
							// Result code 0 counts as success, and every other code as failure.
							handlePay(resultCode == 0);
						}
					});
		}
	}

	public void handlePay(boolean success) {
		ToastUtils.showToast(mContext, success ? "支付成功" : "支付失败");
		if (success) {
            PayResultActivity.start(mContext, orderfd, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the coupon selector shows nothing; any other non-OK result is reported as a
		// failed payment.
		if (RESULT_OK != resultCode) {
			if (INTENT_REQUEST_COUPON != requestCode) {
				showToast("支付失败");
			}
		} else if (PayManager.REQUEST_WECHAT != requestCode && PayManager.REQUEST_BALANCE != requestCode && 1000 != requestCode) {
			if (INTENT_REQUEST_COUPON == requestCode) {
				coupon_value = data.getStringExtra("coupon_value");
				params_selected_sn = data.getStringExtra("selectedCoupon_sn");

				Logger.log("tag", "coupon_value  =====>  " + coupon_value);
				Logger.log("tag", "params_selected_sn  =====>  " + params_selected_sn);
				// An empty selectedCoupon_sn means nothing was chosen, so the deduction is cleared
				// instead of reused.
				if (!TextUtils.isEmpty(params_selected_sn)) {
					updateUI();
				} else {
					updateCouponValue();
				}
				SerializableMap tmpData = (SerializableMap) data.getSerializableExtra("data");
				// The returned map replaces the stored one only when present and different; it is
				// sent back on the next selector launch.
				if (null != tmpData && !tmpData.equals(mCouponData)) {
					mCouponData = tmpData;
				}
			}
		} else {
			// request codes REQUEST_BALANCE, REQUEST_WECHAT and 1000 lead to the result screen
			PayResultActivity.start(mContext, orderfd, 1);
		}
	}

}
