/*
 * Lists the user's coupons in a pull-to-refresh list with paged loading, and lets the user
 * activate a coupon by typing or scanning its code. Request type 0 fetches a page of the list and
 * type 1 activates a code; handleSuccResp and handleFail route by that type, and a successful
 * activation reloads from page 1. mRequestPage is shared by refresh, load-more and setCoupon,
 * which uses it to decide whether to clear the list and how to show an empty result.
 */
package com.lorletro.buyer.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Coupon2;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.common.views.loadmore.LoadMoreListener;
import com.lorletro.buyer.common.views.pulltorefresh.BasePullToRefreshView;
import com.lorletro.buyer.common.views.pulltorefresh.PtrFrameLayout;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshListView;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.ui.adapter.CouponListAdapter;
import com.lorletro.buyer.util.ClickHelper;
import com.lorletro.buyer.util.ScreenUtil;

import java.util.List;
import java.util.Map;

public class CouponListActivity extends TitleBarActivity implements BaseResponseHandler.ResponseCallback, BasePullToRefreshView.OnLoadMoreListener {


    @BindView(R.id.listview)
    PullToRefreshListView mListview;
    @BindView(R.id.empty)
    View emptyView;
    CouponListAdapter mAdapter;

    @BindView(R.id.et_code)
    EditText et_code;
    /**
     * The current page: initRequest resets it to 1 and onMore raises it before each next-page
     * request.
     */
    int mRequestPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.a_couponlist;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle(getString(R.string.my_coupon));
        // Card size is the screen width minus 40 dp, at a 540:180 aspect ratio. Example: a 1080 px
        // screen at density 3 gives 1080 - 120 = 960 px wide and 960*180/540 = 320 px high.
        int width = ScreenUtil.screenWidth - ScreenUtil.dpToPx(mContext, 40.0F);
        int height = width * 180 / 540;
        mAdapter = new CouponListAdapter(mContext, null, width, height);
        mListview.setOnPullRefrshLister(this);
    }

    @Override
    protected void initialized() {
        // The adapter is attached here, and the loading view shows before the first page is
        // requested.
        mListview.setAdapter(mAdapter);
        showLoading();
        initRequest();
    }

    private void setCoupon(List<Coupon2> data) {
        // Stops the refresh or load-more indicator whatever the result.
        mListview.finishLoading();
        if (data == null || data.isEmpty()) {
            mListview.updateLoadMoreByCount(mRequestPage, 0);
            // An empty later page only shows a toast and keeps the coupons already loaded. An
            // empty first page replaces the list with the empty-state message and icon.
            if (mRequestPage != 1) {
                ToastUtils.showToast(mContext, "没有红包");
            } else {
                mListview.showError("暂无红包哦", R.drawable.icon_none_coupon);
            }
        } else {
            // Page 1 replaces the list, as after a refresh or an activation; later pages append.
            if (mRequestPage == 1) {
                mAdapter.clear();
            }
            mAdapter.addItems(data);
            showContent();
            mListview.updateLoadMoreByCount(mRequestPage, data.size());
        }
    }

    @OnClick(R.id.bt_activate)
    public void activate() {
        // The input is trimmed first, so a code of only spaces counts as empty.
        String code = ClickHelper.getTextTrimmed(et_code);
        if (TextUtils.isEmpty(code)) {
            showToast("请输入红包码");
        } else {
            activateCoupon(code);
        }
    }

    @OnClick(R.id.bt_scan)
    public void scan() {
        ScanActivity.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result is handled. The scanned code from the "value" extra fills the
        // input but is not activated until the user taps activate.
        if (resultCode == RESULT_OK) {
            String barcode = data.getStringExtra("value");
            if (!TextUtils.isEmpty(barcode)) {
                et_code.setText(barcode);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void handleFailResp(int requestType, String error_reason, int state) {
        showToast(error_reason);
    }

    public void activateCoupon(String code) {
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", UserSession.getUserId());
        params.put("coupon_sn", code);
        // Request type 1 marks this as an activation for the callbacks.
        HttpHelper.postWithCommonParams(mContext, "https://api.shop.example/coupon/activecoupon",
                params, new BaseResponseHandler(mContext, 1, this));
    }

    public void getCoupon() {
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", UserSession.getUserId());
        params.put("page", mRequestPage + "");
        params.put("limit", "18");
        // Request type 0 marks a list page of 18 coupons.
        HttpHelper.postWithCommonParams(mContext, "https://api.shop.example/coupon/lists",
                params, new BaseResponseHandler(mContext, 0, this));
    }

    @Override
    public void handleSuccResp(int requestType, String content) {
        if (requestType == 0) {
            setCoupon(Coupon2.parse2(content));
        } else {
            showToast("激活成功");
            // Clears the code and reloads from page 1 so the newly activated coupon appears.
            et_code.setText("");
            initRequest();
        }
    }

    @Override
    public void handleFail(int requestType) {
        // Type 0 is a failed list load; any other type is a failed activation.
        if (requestType == 0) {
            showToast("无红包");
        } else {
            showToast("激活失败");
        }
    }

    @Override
    public void onStart(int requestType) {
    }

    @Override
    public void onFinish(int requestType) {
        // Runs for both request types and switches from the loading view back to the content.
        showContent();
    }


    private void initRequest() {
        mRequestPage = 1;
        getCoupon();
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        initRequest();
    }

    @Override
    public void onMore(LoadMoreListener mAbsListView) {
        // The page is raised before the request, so setCoupon sees the number of the page it is
        // receiving.
        mRequestPage++;
        getCoupon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the list view's resources when the screen is destroyed.
        mListview.release();
    }
}
