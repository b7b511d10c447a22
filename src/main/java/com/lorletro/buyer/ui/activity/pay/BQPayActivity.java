/*
 * Collects a six-digit payment password and sends it to one of two server payment calls, then
 * closes with RESULT_OK once the server accepts it. initialized reads the order reference, an
 * optional "method" and a coupon from the Intent. inputFinish runs when the ok button is tapped or
 * when the sixth digit is typed, and picks pay2 when "method" is present and pay otherwise. pay
 * goes through HttpHelper with this activity as the JsonCallback, so onStart, handleSuccResp,
 * handleFail and onFinish drive the loading view and the result. pay2 queues its own
 * StringApiRequest and handles its outcome in inline callbacks.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.base.BaseActivity;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.JsonResponseHandler;
import com.lorletro.buyer.bean.HttpResp2;
import com.lorletro.buyer.net.request.BaseApiRequest;
import com.lorletro.buyer.net.request.RequestManager;
import com.lorletro.buyer.net.request.StringApiRequest;
import com.lorletro.buyer.ui.activity.account.VerifyPhoneCodeActiity;
import com.lorletro.buyer.util.KeyboardUtils;
import com.lorletro.buyer.widgets.gridpasswordview.GridPasswordView;

import java.util.Map;

public class BQPayActivity extends BaseActivity implements JsonResponseHandler.JsonCallback
{
	/**
	 * Sent as the "agent" parameter by both pay and pay2.
	 */
	public static final String AGENT_NAME = "balance";
	@BindView(R.id.gpv_password)
	GridPasswordView gpv_password;
	@BindView(R.id.tv_forget)
	TextView tv_forget;
	@BindView(R.id.bt_close)
	Button bt_close;
	private String orderfd;
	private String pay;
	private String coupon_sn;

	@Override
	protected int getLayoutId()
	{
		return R.layout.a_bqpay;
	}

	@Override
	protected void setupViews()
	{
	}

	@Override
	protected void initialized()
	{
		orderfd = getIntent().getStringExtra("bundle_orderfd");
		pay = getIntent().getStringExtra("method");
		coupon_sn =getIntent().getStringExtra("coupon_sn");
		// Turned into an empty string so pay2 never puts a null coupon_sn into its request
		// parameters.
		coupon_sn = TextUtils.isEmpty(coupon_sn) ? "" :coupon_sn;

		gpv_password.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener()
		{
			@Override
			public void onTextChanged(String psw)
			{
				// Submits as soon as the sixth digit arrives: typing "123456" hides the keyboard
				// and sends it without a tap on the ok button.
				if (psw.length() == 6)
				{
					KeyboardUtils.hideSoftInput(mContext);
					inputFinish();
				}
			}

			@Override
			public void onInputFinish(String psw)
			{
			}
		});
	}

	@OnClick(R.id.bt_ok)
	public void inputFinish()
	{
		String password = gpv_password.getPassWord();
		// Only an empty password is rejected here, so a tap on the ok button after, say, four
		// digits still submits those four.
		if (TextUtils.isEmpty(password))
		{
			showToast("输入密码");
			return;
		}
		// BQPayConfirmActivity forwards "method" only when it received one; a non-null value
		// selects the payment call that also carries coupon_sn.
		if (pay != null)
		{
			pay2(password);
		}
		else
		{
			pay(password);
		}
	}

	@OnClick(R.id.tv_forget)
	public void showVerifyPhoneCodeActiity()
	{
		startActivity(new Intent(this, VerifyPhoneCodeActiity.class));
	}

	@OnClick(R.id.bt_close)
	public void back()
	{
		finish();
	}

	/**
	 * Sends the order reference as order_fd, and the response reaches this activity's JsonCallback
	 * methods.
	 */
	private void pay(String password)
	{
		Map<String, String> params = HttpHelper.createCommonParams();
		params.put("agent", AGENT_NAME);
		params.put("order_fd", orderfd);
		params.put("pay_password", password);
		params.put("user_id", UserSession.getUserId());
		HttpHelper.postWithCommonParams(mContext, "https://api.store.example/order/foldOrderPayment.json", params, new JsonResponseHandler(mContext, this));
	}

	private void pay2(String password)
	{
		Map<String, String> params = HttpHelper.createCommonParams();
		params.put("agent", AGENT_NAME);
		// The same order reference goes under order_id for this call.
		params.put("order_id", orderfd);
		params.put("pay_password", password);
		params.put("user_id", UserSession.getUserId());
		params.put("coupon_sn", coupon_sn);
		StringApiRequest req = new StringApiRequest(Request.Method.POST, "https://api.store.example/order/payment", params, new BaseApiRequest.StringCallback()
		{
			@Override
			public void onResponse(String s)
			{
				// the server refuses a payment (a wrong password, too little balance) in the body
				HttpResp2.ErrorObj error = HttpResp2.parseError(s);
				// A body with no error object, or one whose code is 0, counts as success.
				if (error != null && error.code != 0)
				{
					showToast(error.message);
					gpv_password.clearPassword();
					return;
				}
				setResult(RESULT_OK);
				finish();
			}
		}, new BaseApiRequest.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// Unlike a refusal in the body, a transport error leaves the typed password in the
				// grid, and no loading view is shown for this call.
				showToast("支付失败,请检查支付信息和密码是否正确");
			}
		});
		RequestManager.getInstance().addRequest(req);
	}

	/**
	 * Reached only for pay's request; pay2 finishes through its own callback.
	 */
	@Override
	public void handleSuccResp(int requestCode, String rensponseBody)
	{
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void handleFail(int requestCode, HttpResp2.ErrorObj errorObj)
	{
		showToast(errorObj.message);
	}

	@Override
	public void onStart(int requestCode)
	{
		showLoading();
	}

	/**
	 * Runs after either outcome of pay, so the grid is cleared and the content restored on success
	 * and failure alike, and a retry starts from an empty password.
	 */
	@Override
	public void onFinish(int requestCode)
	{
		gpv_password.clearPassword();
		showContent();
	}
}
