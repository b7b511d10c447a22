/*
 * Confirm-order screen for orders paid up front. It starts from a FoldOrder, sets a default
 * shipping method and delivery time per store, picks the first payment mode, and asks for a
 * deliverable address. Once an address is known it fetches shipping fees. The address, shipping,
 * coupon and shell choices all feed updatePrice, which recomputes the amount to pay. Committing
 * posts the carts with their address and shipping data. The order then either goes straight to the
 * result screen or is paid through PayManager. The payment outcome arrives through a callback or
 * onActivityResult and always ends in handlePayResult, which closes the screen.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.OnClick;

import cn.bqmart.library.widget.ChoiceDialog;

import com.google.gson.Gson;
import com.lorletro.buyer.BQApplication;
import com.lorletro.buyer.R;
import com.lorletro.buyer.api.WalletApi;
import com.lorletro.buyer.bean.AddOrderResp;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.DeliveryTime;
import com.lorletro.buyer.bean.FoldOrder;
import com.lorletro.buyer.bean.PayOrder;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.bean.SerializableMap;
import com.lorletro.buyer.bean.Shippingfee;
import com.lorletro.buyer.bean.UserAddress;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.LoadingDialogUtils;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.http.JsonResponseHandler;
import com.lorletro.buyer.http.ResultResponseHandler;
import com.lorletro.buyer.http.callback.HttpCallback;
import com.lorletro.buyer.service.BQService;
import com.lorletro.buyer.ui.activity.ShoppingcartInfoActivity;
import com.lorletro.buyer.ui.activity.address.AddressConverter;
import com.lorletro.buyer.ui.activity.address.NewOrderTallyAddressActivity;
import com.lorletro.buyer.ui.activity.order.OrderTypeListActivity;
import com.lorletro.buyer.ui.viewholder.BeforeOrderHolder;
import com.lorletro.buyer.util.DeviceUtil;
import com.lorletro.buyer.util.NetworkUtil;
import com.lorletro.buyer.util.PayManager;
import com.lorletro.buyer.util.PriceFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 确认订单（先付款的订单）：地址、配送方式、支付方式、红包、贝壳抵扣，提交后去支付
 */
public class BeforeOrderActivity extends TitleBarActivity {
    public static final String BUNDLE_KEY_FOLDORDER = "foldOrder";
    public static final String BUNDLE_KEY_ISSELECTCOMMUNITY = "isSelectCommunity";
    /**
     * Request codes passed to startActivityForResult here and matched again in onActivityResult.
     */
    public static final int INTENT_REQUEST_COUPON = 102;
    public static final int INTENT_REQUEST_SHIPPIN = 103;
    /**
     * Matched in onActivityResult for an address result. No start call in this class passes it, so
     * the address screen opened by AddressConverter is what replies with it.
     */
    private static final int ACTIVITYREAUEST_ADDR = 2001;

    private BeforeOrderHolder holder;
    private FoldOrder mFoldOrder;
    private List<FoldOrder.CartsGoods> mCarts;
    /**
     * Read from the intent, defaulting to 0, and passed unchanged to the address picker.
     */
    public int isSelectCommunity;
    private UserAddress mAddress;
    private boolean isContainerAddr = false;// 是否有地址
    /**
     * Per store_id (an Integer key, as ShippingMethodActivity reads it): "shippingmethod",
     * "shippingtime" and, when the store offers them, "deliverytime".
     */
    private SerializableMap mShippingData;
    /**
     * Null until the first fee response. getShippingAmount returns 0 while it is null.
     */
    private List<Shippingfee> mShippingFees;
    /**
     * Null when the server offers no payment modes. In that case commitOrder refuses to submit.
     */
    private PayOrder.Payagent mPayagent;
    /**
     * Empty means no coupon. After a coupon result it may become null, which the checks in
     * updatePrice and commitOrder both handle.
     */
    private String mCouponSn = "";
    /**
     * Kept at 0 whenever no coupon is chosen, and reset when the payment mode changes.
     */
    private float mCouponValue;
    /**
     * True while the shells (贝壳) are used to pay part of the order.
     */
    private boolean mUseShell = false;
    /**
     * Order number of the committed order, shown by handlePayResult.
     */
    private String foldorder_fd_topqy;

    @Override
    protected int getLayoutId() {
        return R.layout.a_beforeorder;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("确认订单");
        holder = new BeforeOrderHolder(mRootView);
    }

    @Override
    protected void initialized() {
        mFoldOrder = (FoldOrder) getIntent().getSerializableExtra(BUNDLE_KEY_FOLDORDER);
        isSelectCommunity = getIntent().getIntExtra(BUNDLE_KEY_ISSELECTCOMMUNITY, 0);
        // Without carts there is nothing to price or commit, so the screen closes.
        if (null == mFoldOrder || null == mFoldOrder.carts) {
            showToast("数据错误");
            finish();
            return;
        }
        mCarts = mFoldOrder.carts;
        // This must run before updateShipping and every fee or commit step, since they all read
        // mShippingData.
        initShippingMethod();
        // The first payment mode the server offers is the default one.
        if (mFoldOrder.paymentModes != null && !mFoldOrder.paymentModes.isEmpty()) {
            mPayagent = mFoldOrder.paymentModes.get(0);
        }
        List<Product> products = new ArrayList<Product>();
        for (FoldOrder.CartsGoods cart : mCarts) {
            if (cart.goods != null) {
                products.addAll(cart.goods);
            }
        }
        holder.showProducts(mContext, products);
        // The "no address" view stays visible until getDefaultAddr or the picker supplies an
        // address.
        holder.v_addrerror.setVisibility(View.VISIBLE);
        holder.v_selectaddr.setVisibility(View.GONE);
        // updateShell runs before updatePrice because it can switch mUseShell off.
        updateShell();
        updateShipping();
        updatePayType();
        updatePrice();
        // Asynchronous. The address, and then the shipping fee, appear when the response arrives.
        getDefaultAddr();
    }

    /**
     * One entry per cart keyed by store_id; the first shipping type and the first service time are
     * the defaults.
     */
    private void initShippingMethod() {
        // A LinkedHashMap keeps stores in cart order. The int store_id is boxed to an Integer key,
        // and getShippingMethod looks keys up the same way.
        Map<Integer, Object> shippingdata = new LinkedHashMap<Integer, Object>();
        for (FoldOrder.CartsGoods cartgood : mCarts) {
            Map<String, Object> data = new HashMap<String, Object>();
            if (cartgood.shipping_type != null && !cartgood.shipping_type.isEmpty()) {
                data.put("shippingmethod", cartgood.shipping_type.get(0));
            }
            // No service time is chosen yet. The default slot, if any, is stored under
            // "deliverytime" instead.
            data.put("shippingtime", "");
            List<DeliveryTime> deliveryTimes = cartgood.serviceStoreTime;
            if (null != deliveryTimes && !deliveryTimes.isEmpty()) {
                data.put("deliverytime", deliveryTimes.get(0));
            }
            // If two carts share a store_id, the later cart's entry replaces the earlier one.
            shippingdata.put(cartgood.store_id, data);
        }
        mShippingData = new SerializableMap(shippingdata);
    }

    private void getDefaultAddr() {
        NewOrderTallyAddressActivity.getReceivers(mContext, "", mFoldOrder.getStoreIds(), "", new HttpCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onHttpRequestSuccess(String url, BaseResponse data) {
                super.onHttpRequestSuccess(url, data);
                // The first address that can be delivered to becomes the order address.
                List<UserAddress> addrList = (List<UserAddress>) data.getData();
                // True whenever the list has entries, even if none can be delivered to. In that
                // case mAddress stays null and the error view remains.
                isContainerAddr = addrList != null && addrList.size() > 0;
                if (addrList != null) {
                    for (UserAddress addr : addrList) {
                        if (addr.isEffect()) {
                            mAddress = addr;
                            // Only the first deliverable address is applied, which also triggers
                            // the fee request.
                            updateAddress();
                            break;
                        }
                    }
                }
            }
        });
    }

    private void updateAddress() {
        holder.v_addrerror.setVisibility(View.GONE);
        holder.v_selectaddr.setVisibility(View.VISIBLE);
        holder.tv_addr_name.setText(mAddress.consignee);
        holder.tv_addr_phone.setText(mAddress.phone_mob);
        StringBuffer address = new StringBuffer();
        if (!TextUtils.isEmpty(mAddress.province_name)) {
            address.append(mAddress.province_name + " ");
        }
        if (!TextUtils.isEmpty(mAddress.city_name)) {
            address.append(mAddress.city_name + " ");
        }
        if (!TextUtils.isEmpty(mAddress.district_name)) {
            address.append(mAddress.district_name + " ");
        }
        // Optional parts are skipped: province "A", city "B" and no district give "A B " followed
        // by the region name and the street address.
        address.append(mAddress.region_name + " " + mAddress.address);
        holder.tv_addr_detail.setText(address.toString());
        // Each new address fetches fees again, because fees depend on addr_id.
        getShippingFee();
    }

    /**
     * 按所选地址和配送方式获取运费
     */
    private void getShippingFee() {
        // With no address no request is made, and any earlier fees are kept.
        if (mAddress == null) {
            return;
        }
        List<Map<String, Object>> carts = new ArrayList<Map<String, Object>>();
        for (FoldOrder.CartsGoods goods : mCarts) {
            Map<String, Object> cart = goods.getCommitData();
            PayOrder.ShippingMethod method = getShippingMethod(goods.store_id);
            if (method != null) {
                // shipping_id is sent only for stores that have a chosen method.
                cart.put("shipping_id", method.shipping_id);
            }
            cart.put("store_id", goods.store_id);
            carts.add(cart);
        }
        ShippingMethodActivity.getShippingFee(mContext, UserSession.getUserId(), mAddress.addr_id + "",
                new Gson().toJson(carts), new JsonResponseHandler.NoOpJsonCallback() {
                    @Override
                    public void handleSuccResp(int requestCode, String result) {
                        // The fee list is replaced as a whole, and the price is recomputed right
                        // away.
                        mShippingFees = Shippingfee.fromJson(result);
                        updatePrice();
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private PayOrder.ShippingMethod getShippingMethod(int storeId) {
        // Returns null when the store has no entry or no "shippingmethod", for example when a cart
        // offered no shipping types.
        Map<String, Object> shippingMap = (Map<String, Object>) mShippingData.getMap().get(storeId);
        return shippingMap == null ? null : (PayOrder.ShippingMethod) shippingMap.get("shippingmethod");
    }

    private void updateShipping() {
        // Each method is named once, e.g. "倍全配送 / 到店自提".
        Set<String> names = new LinkedHashSet<String>();
        for (FoldOrder.CartsGoods cart : mCarts) {
            PayOrder.ShippingMethod method = getShippingMethod(cart.store_id);
            if (method != null && !TextUtils.isEmpty(method.shipping_name)) {
                names.add(method.shipping_name);
            }
        }
        holder.tv_shippings.setText(TextUtils.join(" / ", names));
    }

    private void updatePayType() {
        holder.tv_paytype.setText(mPayagent == null ? "请选择支付方式" : mPayagent.payment_name);
    }

    private void updateShell() {
        PayOrder.Credit credit = mFoldOrder.credit;
        // Without credit data the shell switch is disabled and forced off.
        if (credit == null) {
            holder.tv_available_shell.setText("可用贝壳 0");
            holder.tv_shell_des.setText("");
            holder.bt_switch_shell.setEnabled(false);
            mUseShell = false;
        } else {
            holder.tv_available_shell.setText("可用贝壳 " + credit.credit);
            // canUse decides whether the deduction can be applied. Otherwise the minimum shell
            // count is shown and the switch is forced off.
            if (credit.canUse()) {
                holder.tv_shell_des.setText("可抵扣￥" + PriceFormatter.trimTrailingZeros(PriceFormatter.formatFloat(credit.money)));
                holder.bt_switch_shell.setEnabled(true);
            } else {
                holder.tv_shell_des.setText("满" + credit.getLimit() + "贝壳可用");
                holder.bt_switch_shell.setEnabled(false);
                mUseShell = false;
            }
        }
        // The icon is set after the possible resets, so it always matches mUseShell.
        holder.bt_switch_shell.setImageResource(mUseShell ? R.drawable.ico_check_select : R.drawable.ico_check_unselect);
    }

    private float getShippingAmount() {
        float shipping = 0;
        if (mShippingFees != null) {
            for (FoldOrder.CartsGoods cart : mCarts) {
                PayOrder.ShippingMethod method = getShippingMethod(cart.store_id);
                for (Shippingfee fee : mShippingFees) {
                    // A fee counts when both store and shipping id match the store's chosen
                    // method. For carts (store 1, method 5) and (store 2, method 7) and fees
                    // (1,5,3.0), (1,6,4.0) and (2,7,0), the total is 3.0. Duplicate matching
                    // entries add up.
                    if (method != null && fee.store_id == cart.store_id && fee.shipping_id == method.shipping_id) {
                        shipping += fee.shipping_fee;
                    }
                }
            }
        }
        return shipping;
    }

    private float getShellAmount() {
        // The deduction is the credit's money value, counted only while the switch is on.
        return mUseShell && mFoldOrder.credit != null ? mFoldOrder.credit.money : 0;
    }

    /**
     * 实付 = 商品金额 + 运费 - 红包 - 贝壳抵扣, never below 0
     */
    private void updatePrice() {
        float goods = mFoldOrder.getGoodsAmount();
        float shipping = getShippingAmount();
        float shell = getShellAmount();
        holder.tv_price_amount.setText("￥" + format(goods));
        holder.tv_price_shipping.setText("+￥" + format(shipping));
        holder.tv_price_coupon.setText("-￥" + format(mCouponValue));
        holder.tv_price_credits.setText("-￥" + format(shell));
        // The coupon line shows the chosen coupon's value if there is one, otherwise the count of
        // usable coupons, otherwise that none are available.
        if (!TextUtils.isEmpty(mCouponSn)) {
            holder.tv_coupon.setText("-￥" + format(mCouponValue));
        } else if (mFoldOrder.couponsList != null && mFoldOrder.couponsList.effectiveCount > 0) {
            holder.tv_coupon.setText(mFoldOrder.couponsList.effectiveCount + "张可用");
        } else {
            holder.tv_coupon.setText("无可用红包");
        }
        // Example: goods 50, shipping 5, coupon 10 and shell 48 give -3, which is displayed as 0.
        float pay = goods + shipping - mCouponValue - shell;
        holder.tv_payprice.setText("￥" + format(pay < 0 ? 0 : pay));
    }

    private String format(float value) {
        return PriceFormatter.trimTrailingZeros(PriceFormatter.formatFloat(value));
    }

    @OnClick({R.id.v_selectaddr, R.id.v_addrerror})
    public void selecteAddr() {
        // The current address, which may be null, is passed along so the picker can start from it.
        AddressConverter.startOrderTallyAddress(this, mAddress, mFoldOrder.getStoreIds(), isSelectCommunity,
                isContainerAddr);
    }

    @OnClick(R.id.v_products)
    public void goodsDetail() {
        Intent intent = new Intent(mContext, ShoppingcartInfoActivity.class);
        intent.putExtra(ShoppingcartInfoActivity.BUNDLEKEY_CARTS, (Serializable) mCarts);
        startActivity(intent);
    }

    @OnClick(R.id.v_shipping)
    public void selectShipping() {
        // Shipping choices and fees depend on the address, so the shipping screen stays closed
        // until one is set.
        if (mAddress == null) {
            ToastUtils.showToast(mContext, "请选择地址");
            return;
        }
        Intent intent = new Intent(mContext, ShippingMethodActivity.class);
        intent.putExtra("foldOrder", mFoldOrder);
        // The current per-store choices are sent out. The edited map comes back under "data" in
        // onActivityResult.
        intent.putExtra("shippingdata", mShippingData);
        intent.putExtra(ShippingMethodActivity.BUNDLEKEY_ADDRID, mAddress.addr_id);
        startActivityForResult(intent, INTENT_REQUEST_SHIPPIN);
    }

    @OnClick(R.id.tv_paytype)
    public void selectetPaytype() {
        final List<PayOrder.Payagent> payagents = mFoldOrder.paymentModes;
        if (payagents == null || payagents.isEmpty()) {
            showToast("暂无可用的支付方式");
            return;
        }
        final ChoiceDialog dlg = new ChoiceDialog(mContext);
        PayManager.showPayChoiceDialog(mContext, dlg, payagents, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PayOrder.Payagent payagent = payagents.get(position);
                // Coupons depend on the payment mode, so a new mode drops the chosen ones.
                if (mPayagent == null || mPayagent.payment_code != payagent.payment_code) {
                    mCouponSn = "";
                    mCouponValue = 0;
                }
                mPayagent = payagent;
                updatePayType();
                updatePrice();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    @OnClick(R.id.tv_coupon)
    public void selectCoupon() {
        Intent intent = new Intent(mContext, CouponSelectorActivity.class);
        // The carts go out without address or shipping fields, so a coupon can be picked before an
        // address is set.
        intent.putExtra("params_carts", getCommitCartsValue(false));
        // An empty pay type is sent when no payment mode is chosen.
        intent.putExtra("params_pay_type", mPayagent == null ? "" : mPayagent.payment_code + "");
        intent.putExtra("params_selected_sn", mCouponSn);
        startActivityForResult(intent, INTENT_REQUEST_COUPON);
    }

    @OnClick(R.id.bt_switch_shell)
    public void selectShell() {
        // Mirrors the disabled switch: without usable credit a tap does nothing.
        if (mFoldOrder.credit == null || !mFoldOrder.credit.canUse()) {
            return;
        }
        // Toggles, then redraws the icon and the price, in that order.
        mUseShell = !mUseShell;
        updateShell();
        updatePrice();
    }

    @OnClick(R.id.bt_commit)
    public void commitOrder() {
        if (mAddress == null) {
            ToastUtils.showToast(mContext, "请选择地址");
            return;
        }
        if (mPayagent == null) {
            ToastUtils.showToast(mContext, "请选择支付方式");
            return;
        }
        // The default store is sent as both store_id and source_store_id.
        String storeId = UserSession.getDefaultStoreId();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserSession.getUserId());
        params.put("store_id", storeId);
        params.put("source_store_id", storeId);
        // The carts sent here include addr_id, shipping_id and delivery time. mAddress is known to
        // be non-null at this point.
        params.put("carts", getCommitCartsValue(true));
        params.put("payment_code", mPayagent.payment_code + "");
        params.put("agent", mPayagent.agent_name == null ? "" : mPayagent.agent_name);
        params.put("coupon_sn", mCouponSn == null ? "" : mCouponSn);
        // Sends the shell money as formatted by formatFloat, or "0" when the switch is off.
        params.put("pay_credit", mUseShell ? PriceFormatter.formatFloat(getShellAmount()) : "0");
        params.put("remark", holder.et_note.getText().toString().trim());
        // p3 to p8 carry the device id, device model, network type, app version name, OS release
        // and SDK level.
        params.put("p3", DeviceUtil.getDeviceId(BQApplication.instance) + "");
        params.put("p4", DeviceUtil.getDeviceModel() + "");
        params.put("p5", NetworkUtil.getNetworkType(BQApplication.instance) + "");
        params.put("p6", DeviceUtil.getVersionName(BQApplication.instance) + "");
        params.put("p7", Build.VERSION.RELEASE + "");
        params.put("p8", Build.VERSION.SDK_INT + "");

        WalletApi.addFoldOrder(mContext, params, new ResultResponseHandler(mContext, new ResultResponseHandler.NoOpResultCallback() {
            @Override
            public void onStart(int requestCode) {
                // The commit button stays disabled while the request runs and is enabled again in
                // onFinish, whatever the outcome.
                holder.bt_commit.setEnabled(false);
                showDialogLoading();
            }

            @Override
            public void onFinish(int requestCode) {
                holder.bt_commit.setEnabled(true);
                showContent();
            }

            @Override
            public void handleSuccResp2(int requestCode, String result) {
                // A response that cannot be parsed counts as a failed order.
                AddOrderResp resp = AddOrderResp.parse(result);
                if (resp == null) {
                    showToast("下单失败");
                } else {
                    handleAddOrder(resp);
                }
            }

            @Override
            public void handleFailResp(int requestCode, String errmsg, int errcode) {
                showToast(errmsg);
            }

            @Override
            public void handleFail(int requestCode) {
                showToast("请稍后再试");
            }
        }));
    }

    /**
     * 下单成功后去支付; nothing to pay online goes straight to the result
     */
    private void handleAddOrder(AddOrderResp item) {
        // Saved so that handlePayResult, which runs after an asynchronous payment, can open the
        // right result.
        foldorder_fd_topqy = item.order_fd;
        // The order has been created at this point, so the store's cart is synced.
        BQService.syncCartForStore(mContext, UserSession.getUserId(), UserSession.getDefaultStoreId());
        // Cash on delivery and zero-amount orders skip online payment and go straight to the
        // result screen.
        if (PayManager.CODE_CASH_ON_DELIVERY == item.payment_code || item.order_amount == 0) {
            PayResultActivity.start(mContext, item.order_fd);
            setResult(Activity.RESULT_OK);
            delayFinish(100);
        } else {
            new PayManager(mContext).payOrder(LoadingDialogUtils.createLoadingDialog(this, false),
                    UserSession.getUserId(), item.payment_code, PayManager.getPayMethodName(item.payment_code),
                    item.order_fd, item.order_amount, new PayManager.PayResultCallback() {
                        @Override
                        public void onResult(int code, String msg) {
                            // A code of 0 means paid. Messages are shown only for other codes.
                            if (code != 0 && !TextUtils.isEmpty(msg)) {
                                showToast(msg);
                            }
                            handlePayResult(code);
                        }
                    });
        }
    }

    /**
     * Paid shows the result; otherwise the unpaid orders open. Either way this screen closes.
     */
    private void handlePayResult(int code) {
        // A successful payment opens the result screen for the saved order. Any other code opens
        // the order list with type 1, because the order already exists unpaid.
        if (code == 0) {
            PayResultActivity.start(mContext, foldorder_fd_topqy);
        } else {
            Intent it = new Intent(mContext, OrderTypeListActivity.class);
            it.putExtra(OrderTypeListActivity.INTENT_KEY_TYPE, 1);
            startActivity(it);
        }
        // RESULT_OK is set in both branches, because an order was created either way.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * One JSON object per cart; with withAddress the address, shipping and delivery time of each
     * store are added for the commit.
     */
    @SuppressWarnings("unchecked")
    private String getCommitCartsValue(boolean withAddress) {
        List<Map<String, Object>> carts = new ArrayList<Map<String, Object>>();
        for (FoldOrder.CartsGoods carthop : mCarts) {
            // Each cart contributes its own commit data plus store_id.
            Map<String, Object> carthopMap = carthop.getCommitData();
            carthopMap.put("store_id", carthop.store_id);
            if (withAddress) {
                // This branch reads mAddress.addr_id. Only commitOrder passes true, and it has
                // already checked that an address exists.
                carthopMap.put("addr_id", mAddress.addr_id);
                Map<String, Object> shippingMap = (Map<String, Object>) mShippingData.getMap().get(carthop.store_id);
                PayOrder.ShippingMethod method = getShippingMethod(carthop.store_id);
                if (method != null) {
                    carthopMap.put("shipping_id", method.shipping_id);
                }
                // Delivery fields are added only for stores that offered service times.
                Object deliverytime = shippingMap == null ? null : shippingMap.get("deliverytime");
                if (null != deliverytime) {
                    DeliveryTime d = (DeliveryTime) deliverytime;
                    carthopMap.put("delivery_date_id", d.date_id);
                    carthopMap.put("delivery_start_time", d.getStartTime());
                    carthopMap.put("delivery_end_time", d.getEndTime());
                }
            }
            carts.add(carthopMap);
        }
        return new Gson().toJson(carts);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Payment screens report back here whether or not data is attached. Only RESULT_OK counts
        // as paid (code 0), and anything else becomes -1.
        if (PayManager.REQUEST_WECHAT == requestCode || PayManager.REQUEST_BALANCE == requestCode
                || PayManager.REQUEST_BESTPAY == requestCode || PayManager.REQUEST_CMB == requestCode) {
            handlePayResult(Activity.RESULT_OK == resultCode ? 0 : -1);
        } else if (Activity.RESULT_OK == resultCode && data != null) {
            if (ACTIVITYREAUEST_ADDR == requestCode) {
                // Picking an address proves at least one exists, even if the earlier lookup found
                // none.
                isContainerAddr = true;
                mAddress = (UserAddress) data.getSerializableExtra("data");
                if (mAddress != null) {
                    updateAddress();
                }
            } else if (INTENT_REQUEST_SHIPPIN == requestCode) {
                SerializableMap shippingData = (SerializableMap) data.getSerializableExtra("data");
                if (shippingData != null) {
                    // The returned map replaces the current choices. The method names and fees are
                    // then refreshed from it.
                    mShippingData = shippingData;
                    updateShipping();
                    getShippingFee();
                }
            } else if (INTENT_REQUEST_COUPON == requestCode) {
                mCouponSn = data.getStringExtra("selectedCoupon_sn");
                String couponValue = data.getStringExtra("coupon_value");
                // A missing serial or value means no coupon, so the value is 0. For example, a
                // serial with value "5.5" deducts 5.5.
                mCouponValue = TextUtils.isEmpty(mCouponSn) || TextUtils.isEmpty(couponValue) ? 0 : Float.parseFloat(couponValue);
                updatePrice();
            }
        }
    }
}
