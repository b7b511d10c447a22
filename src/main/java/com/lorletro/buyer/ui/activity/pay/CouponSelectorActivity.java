/*
 * Lets the buyer pick coupons for a cart or an order and returns the choice to the caller as an
 * activity result. initialized reads the request extras and asks a CouponPresenter for data. The
 * presenter answers through getCouponsSucc or getCouponsError, and this activity exposes the
 * request through the CouponPayView getters. Each success rebuilds the usable and disabled lists
 * and recomputes the comma-separated selection from the coupons' is_selected flags. Tapping a
 * usable coupon edits the selection and requests again. The select button returns
 * selectedCoupon_sn, coupon_value and the store-keyed coupon map.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.util.log.Logger;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.CartCoupon;
import com.lorletro.buyer.bean.Coupon;
import com.lorletro.buyer.bean.SerializableMap;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.listener.StateListener;
import com.lorletro.buyer.presenter.impl.CouponPresenter;
import com.lorletro.buyer.ui.adapter.CouponListAdapter2;
import com.lorletro.buyer.view.CouponPayView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponSelectorActivity extends TitleBarActivity implements AdapterView.OnItemClickListener, CouponPayView {
    /**
     * Latest presenter response. It is null until the first getCouponsSucc and is read by
     * updateUI, getParams_selected_sn and onItemClick.
     */
    CartCoupon coupons;
    @BindView(R.id.listview) public ListView mListview;
    private CouponListAdapter2 mEffectCouponAdapter;
    private StateListener presenter;
    @BindView(R.id.empty) public View v_empty;
    @BindView(R.id.listview1) public ListView mUnableListview;
    CouponListAdapter2 mDisabledAdapter;
    @BindView(R.id.v_action) public View v_action;
    @BindView(R.id.tv_useable) public TextView tv_useable;
    @BindView(R.id.tv_unuseable) public TextView tv_unuseable;
    String params_carts;
    String params_pay_type;
    /**
     * Comma-separated coupon_sn values of the chosen coupons, e.g. "A1,C3". It starts as the
     * caller's extra and is returned as selectedCoupon_sn.
     */
    String params_selected_sn;
    private String order_id;
    /**
     * Chosen coupons keyed by suitable_store. getParams_selected_sn rebuilds it, and confirmSelect
     * resets it to an empty map when nothing is chosen.
     */
    private SerializableMap mCouponData;
    private String price;
    /**
     * When true, getData uses the onExit presenter call whatever order_id holds.
     */
    private boolean vasFlag = false;
    /**
     * coupon_value of the last selected coupon found by getParams_selected_sn. It is returned to
     * the caller as the coupon_value extra.
     */
    public String coupon_value = "";

    @Override
    protected int getLayoutId() {
        return R.layout.a_couponselector;
    }

    @Override
    protected void setupViews() {
        mListview.setOnItemClickListener(this);
        setMiddleTitle("我的红包");

        tv_unuseable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1);
            }
        });

        tv_useable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(0);
            }
        });
    }

    /**
     * Status 0 highlights the usable tab and shows its list with the action bar. Any other value
     * shows the disabled list and always hides the action bar. A tab whose adapter is missing or
     * empty shows v_empty instead of its list.
     */
    void switchTab(int status) {
        if (status == 0) { // 可用红包被点击
            tv_useable.setBackgroundColor(getResources().getColor(R.color.color_yellow_coupon));
            tv_unuseable.setBackgroundColor(getResources().getColor(R.color.white));

            if (mEffectCouponAdapter == null || mEffectCouponAdapter.getCount() == 0) {
                v_empty.setVisibility(View.VISIBLE);
                v_action.setVisibility(View.GONE);
            }
            else {
                v_empty.setVisibility(View.GONE);
                mUnableListview.setVisibility(View.GONE);
                mListview.setVisibility(View.VISIBLE);
                v_action.setVisibility(View.VISIBLE);
            }
        }
        else { // 不可用红包被点击
            tv_unuseable.setBackgroundColor(getResources().getColor(R.color.color_yellow_coupon));
            tv_useable.setBackgroundColor(getResources().getColor(R.color.white));
            v_action.setVisibility(View.GONE);

            if (mDisabledAdapter == null || mDisabledAdapter.getCount() == 0) {
                v_empty.setVisibility(View.VISIBLE);
            }
            else {
                v_empty.setVisibility(View.GONE);
                mUnableListview.setVisibility(View.VISIBLE);
                mListview.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Bound to R.id.select by the view binding. The result set here is replaced by the one
     * confirmSelect sets with the selection extras.
     */
    @OnClick(R.id.select)
    public void select() {
        Intent data = new Intent();
        setResult(RESULT_OK, data);

        confirmSelect();
    }

    @Override
    protected void initialized() {
        // F2FPayActivity sends only order_id and params_selected_sn, so when launched from there
        // the other extras stay null and vasFlag stays false.
        params_carts = getIntent().getStringExtra("params_carts");
        params_pay_type = getIntent().getStringExtra("params_pay_type");
        params_selected_sn = getIntent().getStringExtra("params_selected_sn");
        order_id = getIntent().getStringExtra("order_id");
        price = getIntent().getStringExtra("price");
        vasFlag = getIntent().getBooleanExtra("vasFlag", false);
        // debug
        Logger.log("tag", "params_selected_sn :   " + params_selected_sn);
        presenter = new CouponPresenter(this, this);
        getData();
    }

    /**
     * Picks the presenter call from the request kind: vasFlag wins; otherwise an empty order_id
     * picks onEnter and a present one picks onPause. It also runs after each tap so the list
     * reflects the new selection.
     */
    private void getData() {
        if (vasFlag) {
            presenter.onExit();
        }
        else {
            if (TextUtils.isEmpty(order_id)) {
                presenter.onEnter();
            }
            else {
                presenter.onPause();
            }
        }
    }

    private void updateUI() {
        // This shows v_empty, and returns early when there is no coupons object at all.
        if (coupons == null || !coupons.hasCoupon()) {
            v_empty.setVisibility(View.VISIBLE);
            if (coupons == null) {
                return;
            }
        }

        // A list gets an adapter only when it has items. The boolean passed to CouponListAdapter2
        // is true for the usable list and false for the disabled one, and the action bar is shown
        // only when usable coupons exist.
        List<Coupon> list = coupons.effectiveCoupons;
        if (list != null && !list.isEmpty()) {
            mEffectCouponAdapter = new CouponListAdapter2(mContext, true, list);
            mListview.setAdapter(mEffectCouponAdapter);
            v_action.setVisibility(View.VISIBLE);
        }

        list = coupons.disabledCoupons;
        if (list != null && !list.isEmpty()) {
            mDisabledAdapter = new CouponListAdapter2(mContext, false, list);
            mUnableListview.setAdapter(mDisabledAdapter);
        }

        // After every load the screen opens on the usable tab.
        switchTab(0);
    }


    /**
     * Posts couponsn and user_id together with the common parameters. The reply goes only to the
     * caller's handler; no field of this activity changes.
     */
    public static void doActivate(Context context, String user_id, String couponsn, BaseResponseHandler handler) {
        final String url = "https://api.shop.example/coupon/lists";
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("couponsn", couponsn);
        params.put("user_id", user_id);
        HttpHelper.postWithCommonParams(context, url, params, handler);
    }

    /**
     * Walks effectiveCoupons in order and joins the coupon_sn of each coupon with is_selected ==
     * 1; e.g. A (selected), B, C (selected) gives "A,C". coupon_value ends as the last selected
     * coupon's value. If two selected coupons share a suitable_store, only the later one stays in
     * mCouponData. With no effective coupons it returns "" and leaves coupon_value and mCouponData
     * as they were.
     */
    private String getParams_selected_sn() {
        String result = "";
        if (null != coupons && null != coupons.effectiveCoupons && 0 != coupons.effectiveCoupons.size()) {
            result = "";
            coupon_value = "";
            mCouponData = new SerializableMap(new HashMap());

            for (int i = 0; i < coupons.effectiveCoupons.size(); i++) {
                Coupon c = coupons.effectiveCoupons.get(i);
                if (1 == c.is_selected) {
                    coupon_value = c.coupon_value;

                    // The comma is added only before the second and later serials, so a single
                    // selection has no separator.
                    if (!TextUtils.isEmpty(result)) {
                        Logger.log("tag", "getParams_selected_sn ...   " + result);
                        result += ",";
                    }
                    result += c.coupon_sn;
                    Logger.log("tag", "getParams_selected_sn ...   " + result);
                    mCouponData.getMap().put(c.suitable_store, c);
                    Logger.log("tag", ">>>>>>>   mCouponData.getMap()]  >>>>  " + mCouponData.getMap().size());
                    Logger.log("tag", ">>>>>>>   coupon_sn  >>>>  " + c.coupon_sn);
                    Logger.log("tag", ">>>>>>>   coupon_value  >>>>  " + c.coupon_value);
                }
            }
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the usable list, since only mListview has this listener.
        Coupon c = mEffectCouponAdapter.getItem(position);

        // A coupon the server marks unusable can only be tapped to undo a selection. Otherwise the
        // user is told to clear the chosen coupon first.
        if (0 == c.usable && 0 == c.is_selected) {
            showToast("请取消已勾选红包再进行选择");
        }
        else {
            // First pick: the serial replaces the blank selection.
            if (TextUtils.isEmpty(params_selected_sn.trim())) {
                params_selected_sn = c.coupon_sn;
            }
            else {
                // Adding appends the serial, with a comma only when mCouponData already holds a
                // coupon. Removing clears the flag locally and rebuilds the whole string from the
                // list.
                if (0 == c.is_selected) {
                    if (0 != mCouponData.getMap().size()) {
                        params_selected_sn += ",";
                    }
                    params_selected_sn += c.coupon_sn;
                }
                else if (1 == c.is_selected) {
                    c.is_selected = 0;
                    coupons.effectiveCoupons.set(position, c);
                    params_selected_sn = getParams_selected_sn();
                }
            }
            // Requests again so the response carries updated flags. getCouponsSucc then recomputes
            // params_selected_sn from them.
            getData();
        }
    }

    private void confirmSelect() {
        // With no selection the map is cleared, so the caller receives no leftover coupons.
        if (TextUtils.isEmpty(params_selected_sn)) {
            mCouponData = new SerializableMap(new HashMap());
        }
        // These extra keys match the ones F2FPayActivity.onActivityResult reads.
        Intent data = new Intent();
        data.putExtra("data", mCouponData);
        data.putExtra("selectedCoupon_sn", params_selected_sn);
        data.putExtra("coupon_value", coupon_value);
        setResult(RESULT_OK, data);

        Logger.log("tag", "finish selectedCoupon_sn ===>   " + params_selected_sn);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void showLoading(String cachePolicy) {}

    @Override
    public void hideLoading() {}

    @Override
    public void showError(String errorCode, View.OnClickListener onClickListener) {}

    @Override
    public void showException(String errorCode) {}

    @Override
    public void hideError() {}

    @Override
    public void getCouponsError(String error) {
        showToast(error);
    }

    @Override
    public void getCouponsSucc(CartCoupon coupons) {
        // updateUI builds the adapters first, then the selection is rebuilt from this response's
        // is_selected flags. That replaces any string built by onItemClick.
        this.coupons = coupons;
        updateUI();
        params_selected_sn = getParams_selected_sn();
    }

    /**
     * The CouponPayView getters never return null: missing extras become "", and a missing price
     * becomes "0".
     */
    @Override
    public String getCarts() {
        return params_carts != null ? params_carts : "";
    }

    @Override
    public String getPay_type() {
        return params_pay_type != null ? params_pay_type : "";
    }

    @Override
    public String getSelected_sn() {
        return params_selected_sn != null ? params_selected_sn : "";
    }

    public void showNetError() {}

    @Override
    public String getOrder_id() {
        return order_id != null ? order_id : "";
    }

    @Override
    public String getPrice() {
        return price != null ? price : "0";
    }

    /**
     * Maps the view's progress callbacks onto the base activity's loading and content states; msg
     * and the cancel options are ignored.
     */
    @Override
    public void showPrgoress(String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        this.showLoading();
    }

    @Override
    public void dissmissProgress() {
        this.showContent();
    }
}
