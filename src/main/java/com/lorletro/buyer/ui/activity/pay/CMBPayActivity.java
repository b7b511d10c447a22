/*
 * Runs a bank payment inside a WebView and turns the outcome into the next screen or an activity
 * result. setupViews reads the order reference, the flow type, the VAS type and a serialized
 * CMBpay from the Intent. It flattens the CMBpay's parameter fields into a form body with
 * getParameter, then posts that body to cmb_pay_url after clearing cookies. The WebViewClient
 * hands URLs that the CMBKeyboardFunc helper recognises to that helper, and records success or
 * error in payResultCode as bank pages finish loading. When a page on the shop's mobile site
 * starts, it calls payResult, which either opens a result screen through handlePayResult or, for a
 * non-common type, finishes with RESULT_OK or RESULT_CANCELED.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmb.pb.util.CMBKeyboardFunc;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.CMBpay;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.ui.activity.order.OrderTypeListActivity;
import com.lorletro.buyer.util.PriceFormatter;
import com.lorletro.buyer.widgets.ProgressWebView;

import cz.msebera.android.httpclient.util.EncodingUtils;

public class CMBPayActivity extends TitleBarActivity
{
	private ProgressWebView mWebView;
	/**
	 * Stays -1 until a finished page's URL carries the pay-OK or pay-error marker; 0 means success
	 * and 1 means error, while -1 is handled like an error.
	 */
	private int payResultCode = -1;
	private String parameter;
	private CMBpay cmbData;
	private String order_fd;
	private String vas_type;
	/**
	 * Read from the "type" extra with 0 as the default, so a caller that omits it gets the
	 * TYPE_COMMON flow.
	 */
	private int type = TYPE_COMMON;

	private static final int TYPE_COMMON = 0;

	@Override
	protected int getLayoutId()
	{
		return R.layout.a_cmdpay;
	}

	@Override
	protected void setupViews()
	{
		setMiddleTitle("招商银行一网通");
		type = getIntent().getIntExtra("type", 0);
		order_fd = getIntent().getStringExtra("order_fd");
		// The extra key is "cmdData", and a CMBpay must be present under it because its parameter
		// fields are read right away.
		cmbData = (CMBpay) getIntent().getSerializableExtra("cmdData");
		vas_type = getIntent().getStringExtra("vas_type");

		parameter = getParameter(
				cmbData.parameter.BranchID,
				cmbData.parameter.CoNo,
				cmbData.parameter.BillNo,
				cmbData.parameter.Date,
				cmbData.parameter.Amount,
				cmbData.parameter.ExpireTimeSpan,
				cmbData.parameter.MerchantUrl,
				cmbData.parameter.MerchantPara,
				cmbData.parameter.MerchantCode,
				cmbData.parameter.MerchantRetUrl,
				cmbData.parameter.MerchantRetPara);

		initWebView();

	}

	@Override
	protected void initialized()
	{

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView()
	{
		mWebView = (ProgressWebView) findViewById(R.id.webview);
		WebSettings ws1 = mWebView.getSettings();
		ws1.setJavaScriptEnabled(true);
		ws1.setSaveFormData(false);
		ws1.setSavePassword(false);
		ws1.setSupportZoom(false);
		LoadUrl();
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// A new helper is created for each URL; when HandleUrlCall returns true, the
				// WebView does not load the URL itself.
				CMBKeyboardFunc keybord = new CMBKeyboardFunc(CMBPayActivity.this);

				if (keybord.HandleUrlCall(mWebView, url) == false)
				{
					return super.shouldOverrideUrlLoading(view, url);
				}
				return true;
			};

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				// The check runs when a page starts, so it sees the code left by the last bank
				// page to finish, not by this page.
				payResult(url);
			};

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Any other URL leaves the previous code unchanged.
				if (url.contains("MB_EUserP_PayOK"))
				{
					payResultCode = 0;
				}
				else if (url.contains("MB_EUserP_PayError"))
				{
					payResultCode = 1;
				}
			};
		});
	}

	private void LoadUrl()
	{
		try
		{
			// Any failure while clearing cookies is swallowed, so the payment post is still made.
			CookieSyncManager.createInstance(getApplicationContext());
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();
		}
		catch (Exception e)
		{

		}
		mWebView.postUrl(cmbData.cmb_pay_url, EncodingUtils.getBytes(parameter, "base64"));
	}

	private String getParameter(String BranchID, String CoNo, String BillNo, String Date, String Amount, int ExpireTimeSpan, String MerchantUrl, String MerchantPara, String MerchantCode, String MerchantRetUrl, String MerchantRetPara)
	{
		// Values are appended as given, with no URL encoding, and a null value appears as the text
		// "null". For example, BranchID "A" and CoNo "B" start the body with "BranchID=A&CoNo=B&",
		// and the last pair, MerchantRetPara, has no trailing "&".
		StringBuilder param = new StringBuilder();
		param.append("BranchID").append("=").append(BranchID).append("&");
		param.append("CoNo").append("=").append(CoNo).append("&");
		param.append("BillNo").append("=").append(BillNo).append("&");
		param.append("Date").append("=").append(Date).append("&");
		param.append("Amount").append("=").append(Amount).append("&");
		param.append("ExpireTimeSpan").append("=").append(ExpireTimeSpan).append("&");
		param.append("MerchantUrl").append("=").append(MerchantUrl).append("&");
		param.append("MerchantPara").append("=").append(MerchantPara).append("&");
		param.append("MerchantCode").append("=").append(MerchantCode).append("&");
		param.append("MerchantRetUrl").append("=").append(MerchantRetUrl).append("&");
		param.append("MerchantRetPara").append("=").append(MerchantRetPara);
		return param.toString();
	}

	private void payResult(String url)
	{
		// the bank redirects back to the shop's mobile site once payment ends
		if (url.contains("http://m.store.example/"))
		{
			// The common flow shows a result screen; any other type hands the code back to the
			// caller, where both -1 and 1 become RESULT_CANCELED.
			if (type == TYPE_COMMON)
			{
				handlePayResult(payResultCode, order_fd, vas_type);
			}
			else
			{
				if (payResultCode == 0)
				{
					this.setResult(RESULT_OK);
				}
				else
				{
					this.setResult(RESULT_CANCELED);
				}
				// Keeps a later redirect page that starts after finish has been called from
				// finishing the activity a second time.
				if (!isFinishing())
				{
					finish();
				}
			}
		}
	}

	private void handlePayResult(int code, String orderFD, String type)
	{
		if (0 == code)
		{
			// An empty VAS type goes to PayResultActivity. Otherwise ReservationResultActivity
			// gets 1 when the formatted type equals "1", and 2 for any other value.
			if (TextUtils.isEmpty(type))
			{
				PayResultActivity.start(mContext, orderFD);
			}
			else
			{
				if ("1".equals(PriceFormatter.trimTrailingZeros(type)))
				{
					ReservationResultActivity.start(this, orderFD, 1);
				}
				else
				{
					ReservationResultActivity.start(this, orderFD, 2);
				}
			}
		}
		else
		{
			// A failed or unknown result, including -1, opens the order list with type 1 instead
			// of a result screen.
			Intent toOrderDetail = new Intent(mContext, OrderTypeListActivity.class);
			toOrderDetail.putExtra("type", 1);
			startActivityForResult(toOrderDetail, 1000);
		}
		// Finishes in every branch, so this screen never stays behind the result screen or the
		// order list.
		finish();
	}

}
