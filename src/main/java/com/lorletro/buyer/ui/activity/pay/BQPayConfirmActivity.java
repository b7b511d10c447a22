/*
 * Shows an order's number and amount next to the user's wallet balance, and lets the user either
 * pay from the balance or top it up first. initialized reads the Intent extras and starts
 * updateWallet; its callback fills in the balance and relabels the button through updateWalletUI.
 * ok uses canPay to open either BQPayActivity or RechargeActivity for a result. onActivityResult
 * then either finishes with RESULT_OK after a payment or reloads the wallet after a recharge.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorletro.buyer.R;
import com.lorletro.buyer.api.WalletApi;
import com.lorletro.buyer.http.JsonResponseHandler;
import com.lorletro.buyer.bean.HttpResp2;
import com.lorletro.buyer.bean.UserAccount;
import com.lorletro.buyer.bean.UserWallet;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.ui.activity.account.RechargeActivity;
import com.lorletro.buyer.util.PriceFormatter;

public class BQPayConfirmActivity extends TitleBarActivity
{
	/**
	 * Request codes that let onActivityResult tell a returning payment screen from a returning
	 * recharge screen.
	 */
	private static final int INTENT_CODE_PAY = 9000;
	private static final int INTENT_CODE_CHARGE = 9001;

	public static final String BUNDLE_ORDERSN = "ordersn";
	public static final String BUNDLE_ORDERID = "bundle_orderid";
	/**
	 * Its value is the same key BQPayActivity reads the order reference from, so the extra passes
	 * straight through.
	 */
	public static final String BUNDLE_ORDERFD = "bundle_orderfd";
	public static final String BUNDLE_AMOUNT = "bundle_amount";
	@BindView(R.id.amount)
	TextView amount;
	@BindView(R.id.orderid)
	TextView orderid;
	@BindView(R.id.balance)
	TextView balance;
	@BindView(R.id.bt_ok)
	TextView bt_ok;

	private WalletApi accountLogic;
	/**
	 * Set only by updateWalletUI, and only from a non-null parsed response.
	 */
	private UserWallet userWallet;
	private String bundle_orderfd;
	private String bundle_amount;
	private String pay;
	private String coupon_sn;

	@Override
	protected int getLayoutId()
	{
		return R.layout.a_bqpay_confirm;
	}

	@Override
	protected void setupViews()
	{
		setMiddleTitle("确认支付");
	}

	@Override
	protected void initialized()
	{
		accountLogic = new WalletApi(mContext);

		bundle_orderfd = getIntent().getStringExtra(BUNDLE_ORDERFD);
		bundle_amount = getIntent().getStringExtra(BUNDLE_AMOUNT);

		pay = getIntent().getStringExtra("method");
		coupon_sn = getIntent().getStringExtra("coupon_sn");
		orderid.setText(bundle_orderfd);
		amount.setText("￥" + PriceFormatter.trimTrailingZeros(bundle_amount));
		updateWallet();
	}

	private void updateWallet()
	{
		UserAccount user = UserSession.getUser();
		// With no logged-in user no request is sent, the balance text stays unset and the button
		// keeps its layout label.
		if (user != null)
		{
			JsonResponseHandler.NoOpJsonCallback jsonCallback = new JsonResponseHandler.NoOpJsonCallback()
			{
				@Override
				public void handleFail(int requestCode, HttpResp2.ErrorObj errorObj)
				{
					showToast(errorObj.message);
				};

				@Override
				public void handleSuccResp(int requestCode, String rensponseBody)
				{
					UserWallet userWallet = UserWallet.fromJson(rensponseBody);
					updateWalletUI(userWallet);
				}

				@Override
				public void onFinish(int requestCode)
				{
					super.onFinish(requestCode);
				}
			};

			JsonResponseHandler jsonHandler = new JsonResponseHandler(mContext, jsonCallback);
			accountLogic.getWalletInfo(user.access_token, user.user_id, jsonHandler);
		}
	}

	protected void updateWalletUI(UserWallet userWallet)
	{
		// If UserWallet.fromJson returns null, the previous wallet and button text stay in place.
		if (userWallet != null)
		{
			this.userWallet = userWallet;
			balance.setText(this.userWallet.balance);

			bt_ok.setText(canPay() ? "确认支付" : "余额不足，点击充值");
		}
	}

	private boolean canPay()
	{
		// an unparseable amount or a wallet not yet loaded leaves payment allowed
		boolean can = true;
		try
		{
			double c = Double.parseDouble(bundle_amount);
			double u = Double.parseDouble(userWallet.balance);
			// For example, an amount of "100" and a balance of "80.5" give false, so the button
			// offers a recharge; a balance of exactly "100" still allows payment.
			can = (u >= c);
		}
		catch (Exception e)
		{
		}

		return can;
	}

	@OnClick(R.id.bt_ok)
	public void ok()
	{
		if (canPay())
		{
			Intent it = new Intent(mContext, BQPayActivity.class);
			it.putExtra(BUNDLE_ORDERFD, bundle_orderfd);

			// Forwarded only when present, because BQPayActivity chooses its payment call by
			// whether "method" is non-null.
			if (pay != null)
			{
				it.putExtra("method", pay);
				it.putExtra("coupon_sn", coupon_sn);
			}

			startActivityForResult(it, INTENT_CODE_PAY);
		}
		else
		{
			startActivityForResult(new Intent(mContext, RechargeActivity.class), INTENT_CODE_CHARGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled payment or recharge changes nothing, and the user stays on this screen.
		if (RESULT_OK == resultCode)
		{
			if (INTENT_CODE_PAY == requestCode)
			{
				setResult(RESULT_OK);
				finish();
			}
			else if (INTENT_CODE_CHARGE == requestCode)
			{
				// Reloads the balance so the button label and canPay reflect the topped-up amount.
				updateWallet();
			}
		}
	}

}
