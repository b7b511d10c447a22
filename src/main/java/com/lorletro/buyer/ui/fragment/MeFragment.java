/*
 * Account tab showing the user name, wallet balance, coupon and shell counts, a red-dot badge and
 * a share-or-invite entry, and routing taps to login-gated screens. lazyInitView shows the locally
 * cached wallet, then updateAccount either resets the screen to the logged-out state or fetches
 * user info over HTTP. updateWalletUI is where wallet values reach the views, FlagHolder events go
 * out on EventBus and the wallet is cached. inviteFlag, set there or by RxBus IndexHolder events,
 * decides whether the share entry shares a web page or opens the invitation screen.
 */
package com.lorletro.buyer.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.lorletro.buyer.R;
import com.lorletro.buyer.api.WalletApi;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.UserAccount;
import com.lorletro.buyer.bean.UserWallet;
import com.lorletro.buyer.common.base.TitleBarFragment;
import com.lorletro.buyer.common.rxbus.EventThread;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.rxbus.Subscribe;
import com.lorletro.buyer.common.utils.IntentHelper;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.event.FlagHolder;
import com.lorletro.buyer.event.IndexHolder;
import com.lorletro.buyer.event.NumberHolder;
import com.lorletro.buyer.http.callback.HttpCallback;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.presenter.EmptyPresenter;
import com.lorletro.buyer.ui.activity.CouponListActivity;
import com.lorletro.buyer.ui.activity.account.FeedBackActivity;
import com.lorletro.buyer.ui.activity.account.LoginActivity;
import com.lorletro.buyer.ui.activity.account.MyShellActivity;
import com.lorletro.buyer.ui.activity.account.WalletActivity;
import com.lorletro.buyer.ui.activity.address.AddressConverter;
import com.lorletro.buyer.ui.activity.invite.InvitationNewActivity;
import com.lorletro.buyer.ui.activity.order.OrderTypeListActivity;
import com.lorletro.buyer.ui.activity.setting.SettingActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsMyHouseActivity;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.NavigationUtil;
import com.lorletro.buyer.util.ShareHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.EventBus;

public class MeFragment extends TitleBarFragment {

	/**
	 * onActivityResult does not check these codes; any RESULT_OK return triggers a refresh.
	 */
	public static final int ACTIVITY_REQ_LOGIN = 403; 
	public static final int ACTIVITY_REQ_ORDER = 4001;

	@BindView(R.id.et_username)
	public TextView et_username;
	@BindView(R.id.red_dot)
	public TextView red_dot;
	@BindView(R.id.sharebq)
	public TextView sharebq;
	@BindView(R.id.tv_account_wallet)
	public TextView tv_account_wallet;
	@BindView(R.id.tv_account_coupon)
	public TextView tv_account_coupon;
	@BindView(R.id.tv_account_shell)
	public TextView tv_account_shell;
	@BindView(R.id.label_icon)
	public ImageView iv_share;

	private WalletApi accountLogic;

	/**
	 * True only when the last wallet or IndexHolder event carried the value 1; inviteId is sent to
	 * the invitation screen.
	 */
	private boolean inviteFlag;
	private int inviteId;
   
	private String phone;
	
	@Override
	public int getContentView() {
		return R.layout.f_me2;
	}

	@Override
	protected boolean useEventBus() {
		return false;
	}
	
   @Override
   public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   // Registration is paired with unRegister in onDestroy; the @Subscribe handlers below run on
	   // the main thread.
	   RxBus.getInstance().register(this);
   }
   
	@Override
	public void lazyInitView() {
		if (accountLogic == null)
			accountLogic = new WalletApi(mContext);
		if (UserSession.isLoggedIn()) {
			// The cached wallet is shown first, so counts appear before the network reply.
			updateWalletUI(UserWallet.getFromLocal(mContext));
		}
		updateAccount();
	}
  
	@Override
	public MvpPresenter createPresenter() {
		return new EmptyPresenter();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	 
	/** 更新用户的基本信息，如，用户名 */
	private void updateAccount() {
		UserAccount account = UserSession.getUser();
		// With no user, the name slot becomes a login prompt and the wallet views go back to
		// zeros.
		if (account == null) {
			et_username.setText("登录");
			updateWalletUI(null);
			return;
		}
		et_username.setText(account.user_name); // 登陆了
		updateAccountInfo();
	}
	 
	/** 更新是否 推荐有奖 */
	private void updateShare(int flag){
		// Only 1 selects the invite text and icon; any other value shows the plain share entry.
		if(flag == 1){
			sharebq.setText("推荐有奖");
			iv_share.setImageResource(R.drawable.ic_left_invite);
		} else {
			sharebq.setText("分享倍全");
			iv_share.setImageResource(R.drawable.ic_left_share);
		}
	}
	
	/** 显示用户更多的信息 */
	private void updateAccountInfo() {
		// Only success is handled; on failure the views keep the cached or earlier values.
		HttpClient.getUserInfo(getRequestUnicode(), new HttpCallback() {
			public void onHttpRequestSuccess(String requestCode,
					BaseResponse response) {
				super.onHttpRequestSuccess(requestCode, response);
				UserWallet wallet = (UserWallet) response.getData();
				updateWalletUI(wallet);
			}
		});
	}
	 
	private void updateWalletUI(UserWallet wallet) {
		// Logged-out state clears the invite flag and counters and posts FlagHolder(false), so
		// other listeners hide their badge too.
		if (wallet == null) {
			// 未登录也需要清除之前的信息
			inviteFlag = false;
			sharebq.setText("分享倍全");
			iv_share.setImageResource(R.drawable.ic_left_share);
			tv_account_wallet.setText("0.00");
			tv_account_coupon.setText("0");
			tv_account_shell.setText("0");
			red_dot.setVisibility(View.GONE);
			EventBus.getDefault().post(new FlagHolder(false));
		} else {
			updateShare(wallet.invite_flag);
			// 显示新消息的红点
			if (wallet.red_dot == 1) {
				red_dot.setVisibility(View.VISIBLE);
				EventBus.getDefault().post(new FlagHolder(true));
			} else {
				red_dot.setVisibility(View.GONE);
				EventBus.getDefault().post(new FlagHolder(false));
			}
			// For example, invite_flag 1 gives true; 0 or 2 give false.
			inviteFlag = wallet.invite_flag == 1 ? true : false;
			inviteId = wallet.invite_activity_id;
			tv_account_wallet.setText(wallet.getBalance());
			tv_account_coupon.setText(wallet.getCoupons_cnt() + "");
			tv_account_shell.setText(wallet.getCredit_amount() + "");
			// Saving here is what lets the next lazyInitView show these values before the request
			// returns.
			UserWallet.saveToLocal(mContext, wallet);
		}
	}
  
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This covers returns from login (403), orders (4001) and settings (0) alike.
		if (Activity.RESULT_OK == resultCode) {
			updateAccount();
		}
	}
 
	/** 我的钱包 */
	@OnClick(R.id.llyt_wallet)
	public void toWallet() {
		if (UserSession.checkLogin(getActivity())) {
			startActivity(WalletActivity.class);
			EventTracker.reportSimpleEvent(mContext,"u_wallet"); 
		}
	}
    
	/** 全部订单 */
	@OnClick(R.id.llyt_order)
	public void llyt_order() {
		toOrderListActivity(0);
	}
  
	@OnClick(R.id.order_topay)
	public void order_topay() {
		toOrderListActivity(1);
	}

	@OnClick(R.id.order_toreceive)
	public void order_toreceive() {
		toOrderListActivity(2);
	}

	@OnClick(R.id.order_toevaluate)
	public void order_toevaluate() {
		toOrderListActivity(3);
	}

	@OnClick(R.id.order_toreturn)
	public void order_toreturn() {
		toOrderListActivity(4);
	}
 
	/**
	 * The five order entries pass 0 to 4 as the "type" extra: the all-orders entry 0, then to-pay,
	 * to-receive, to-evaluate and to-return 1 to 4.
	 */
	public void toOrderListActivity(int type) {
		if (UserSession.checkLogin(getActivity())) {
			Intent intent = new Intent(mContext,OrderTypeListActivity.class);
			intent.putExtra("type", type);
			startActivityForResult(intent, ACTIVITY_REQ_ORDER);
		}
	}

	/** 优惠券 */
	@OnClick(R.id.llyt_coupon)
	public void toCouponList() {
		if (UserSession.checkLogin(getActivity())) {
			startActivity(CouponListActivity.class);
			EventTracker.reportSimpleEvent(mContext,"u_coupon"); 
		}
	}

	/** 拨打电话 */
	@OnClick(R.id.servicephone)
	public void servicephone() {
		// The number comes from a string resource, so it can differ per locale or build resources.
		phone = getString(R.string.servicephone);
		IntentHelper.callPhone(mContext, phone);
		EventTracker.reportSimpleEvent(mContext,"u_customerservice"); 
	}

	/** 设置 */
	@OnClick(R.id.iv_setting)
	public void setting() {
		// Request code 0 still refreshes the account on RESULT_OK, since onActivityResult ignores
		// the code.
		startActivityForResult(new Intent(mContext, SettingActivity.class), 0);
		EventTracker.reportSimpleEvent(mContext,"u_setting"); 
	}
  
	/** 吐槽 */
	@OnClick(R.id.feedback)
	public void toFeedBack() {
		if (UserSession.checkLogin(mContext)) {
			Intent intent = new Intent();
			intent.setClass(mContext, FeedBackActivity.class);
			startActivity(intent);
		}
	}

	/** 登录 */
	@OnClick({R.id.et_username, R.id.iv_avatar})
	public void toLogin() {
		// A logged-in user's tap on the name or avatar does nothing.
		if (!UserSession.isLoggedIn()) {
			startActivityForResult(new Intent(mContext, LoginActivity.class), ACTIVITY_REQ_LOGIN);
		}
	}

	/** 我的贝壳 */
	@OnClick(R.id.llyt_shell)
	public void toShell() {
		if (UserSession.checkLogin(getActivity())) {
			startActivity(MyShellActivity.class);
			EventTracker.reportSimpleEvent(mContext,"u_credit"); 
		}
	}

	/** 地址 */
	@OnClick(R.id.ll_address)
	public void selectAddress() { 
		if (UserSession.checkLogin(mContext)) {
			AddressConverter.startAddressList(getActivity());
			EventTracker.reportSimpleEvent(mContext,"u_addr"); 
		}
	}
  
	/** 我的小院 */
	@OnClick(R.id.my_house)
	public void myHouse(){
		if (UserSession.checkLogin(mContext)) {
			NavigationUtil.startActivity(mContext, SsMyHouseActivity.class);
		}
	}
	
	/** 申请加入 */
	@OnClick(R.id.join)
	public void joinIn(){
		NavigationUtil.openApplyShop(mContext);
	}
	
	/** 分享或邀请 */
	@OnClick(R.id.share)
	public void shareApp() {
		// Without an invite flag, this shares the app's web page with the launcher icon, and the
		// share listener ignores every outcome. With the flag, a logged-in user is sent to the
		// invitation screen with inviteId.
		if (!inviteFlag) {
			String title = getString(R.string.shareapptitle);
			String description = getString(R.string.shareappdes);
			String webUrl = getString(R.string.bqsite);
			UMImage icon = new UMImage(mContext, R.mipmap.ic_launcher);
			ShareHelper.shareWebPageWithImage(getActivity(), title, icon, description, webUrl, new UMShareListener() {
						public void onStart(SHARE_MEDIA share_media) {
						}
						public void onResult(SHARE_MEDIA share_media) {
						}
						public void onError(SHARE_MEDIA share_media,
								Throwable throwable) {
						}
						public void onCancel(SHARE_MEDIA share_media) {
						}
					});
		} else {
			if(UserSession.checkLogin(mContext)){
			Intent in=new Intent(getActivity(),InvitationNewActivity.class);
			in.putExtra("invite_id", inviteId);
			startActivity(in);
			}
		}
	}
  
	/**关闭订阅*/
	@Override
	public void onDestroy() {
		super.onDestroy(); 
		RxBus.getInstance().unRegister(this);
	}

	/** 更新邀请状态及分享入口 */
	@Subscribe(thread = EventThread.MAIN_THREAD)
	public void onInvitionClosedEvent(IndexHolder holder) {
		// An index of 1 turns the invite entry on; any other value reverts to plain sharing.
		inviteFlag = holder.index == 1 ? true : false;  
		updateShare(holder.index);
	}

	/** 账户状态变化时刷新界面 */
	@Subscribe(thread = EventThread.MAIN_THREAD)
	public void onUpdateAccountEvent(NumberHolder index) {
		// Only a non-null holder with value 0 triggers a refresh; other values are ignored.
		if (index != null && index.value == 0) {
			updateAccount();
		}
	}

}
