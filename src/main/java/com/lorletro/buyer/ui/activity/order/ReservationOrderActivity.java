/*
 * Screen where the user confirms a reservation order: it reads a FoldOrder from the launching
 * intent, fills in a default address and default shipping choices per store, lists the carts, and
 * posts the reservation when the commit button is pressed. Shipping choices live in mShippingData,
 * keyed by store_id. Time picks arrive as CartTimeEvent on RxBus and are written both into that
 * map and into chooseDateMap for the adapter. getCommitCartsValue turns carts, address and
 * shipping map into JSON for the request. initialized sets mCarts, mShippingData and adapter from
 * the FoldOrder, and the commit, time and address paths all read them.
 */
package com.lorletro.buyer.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.OnClick;

import cn.bqmart.library.widget.CommonDialog;

import com.util.log.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorletro.buyer.BQApplication;
import com.lorletro.buyer.R;
import com.lorletro.buyer.api.WalletApi;
import com.lorletro.buyer.bean.AddOrderResp;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.CMBpay;
import com.lorletro.buyer.bean.DeliveryTime;
import com.lorletro.buyer.bean.FoldOrder;
import com.lorletro.buyer.bean.PayOrder;
import com.lorletro.buyer.bean.PayReqInfo;
import com.lorletro.buyer.bean.SerializableMap;
import com.lorletro.buyer.bean.UserAddress;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rxbus.EventThread;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.rxbus.Subscribe;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.event.CartTimeEvent;
import com.lorletro.buyer.event.EmptyModel;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.ResultResponseHandler;
import com.lorletro.buyer.http.callback.HttpCallback;
import com.lorletro.buyer.util.NetworkUtil;
import com.lorletro.buyer.util.PayManager;
import com.lorletro.buyer.service.BQService;
import com.lorletro.buyer.ui.activity.address.AddressConverter;
import com.lorletro.buyer.ui.activity.address.NewOrderTallyAddressActivity;
import com.lorletro.buyer.ui.activity.pay.ReservationResultActivity;
import com.lorletro.buyer.ui.adapter.DialogMoreInfoAdapter;
import com.lorletro.buyer.ui.adapter.ReservationOrderListAdapter;
import com.lorletro.buyer.ui.viewholder.ReservationOrderHolder;
import com.lorletro.buyer.widgets.DividerItemDecoration;
import com.lorletro.buyer.widgets.NoScrollListview;
import com.lorletro.buyer.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约界面
 */
public class ReservationOrderActivity extends TitleBarActivity {
    // 订单提交信息
    public static final String BUNDLE_KEY_FOLDORDER = "foldOrder";
    public static final String BUNDLE_KEY_SHIPPINGDATA = "shippingdata";
    public static final String BUNDLE_KEY_COUPONDATA = "coupondata";
    /**
     * Read in initialized as an int that defaults to 0, then passed unchanged to the address
     * picker.
     */
    public static final String BUNDLE_KEY_ISSELECTCOMMUNITY = "isSelectCommunity";
    /**
     * Request codes matched in onActivityResult: a RESULT_OK reply under 103 replaces
     * mShippingData, and one under 102 replaces mCouponData, each from the "data" extra.
     */
    public static final int INTENT_REQUEST_COUPON = 102;
    public static final int INTENT_REQUEST_SHIPPIN = 103;
    private ReservationOrderHolder holder;
    private UserAddress mAddress;
    public List<FoldOrder.CartsGoods> mCarts;
    private FoldOrder mFoldOrder;
    private float totalShippingfee;
    private float mCouponValue;
    private boolean pay_creditOff = false;
    private int shell_used = 0;
    /**
     * Maps each cart's store_id to a map with the keys shippingmethod, shippingtime and, when the
     * store lists times, deliverytime; built by initShippingMethod, updated by onChooseDateEvent
     * and read by getCommitCartsValue.
     */
    private SerializableMap mShippingData;

    private SerializableMap mCouponData = new SerializableMap(
            new HashMap<String, Object>());

    /**
     * Set when a row in the payment dialog is tapped, taken from paymentModes at the same index as
     * the row.
     */
    private PayOrder.Payagent mPayagent;


    public ReservationOrderListAdapter adapter;

    /**
     * Passed to the address picker; it reflects whether the receiver list had entries, and becomes
     * true once an address comes back from the picker.
     */
    private boolean isContainerAddr = false;// 是否有地址
     public int isSelectCommunity;

    /**
     * Request code checked in onActivityResult; on RESULT_OK the "data" extra holds the chosen
     * UserAddress.
     */
    private static final int ACTIVITYREAUEST_ADDR = 2001;
    private static final int ACTIVITYREAUEST_CHOOSETIME = 2002;


    /**
     * Delivery time picked for each cart, keyed by cart position rather than store_id, and handed
     * whole to the adapter on every CartTimeEvent.
     */
    private Map<Integer,DeliveryTime> chooseDateMap = new HashMap<Integer, DeliveryTime>();
    private int cartIndex;
    private DeliveryTime bfDeliveryTime;
    private int bfIndex = -1;



    //不使用EventBus
    @Override
    protected boolean useEventBus() {
        // Events reach this screen through RxBus instead, registered in initialized and
        // unregistered in onDestroy.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_reservation_order;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle(getString(R.string.reservation_order));

        holder = new ReservationOrderHolder(mRootView);
        holder.rv_carts.setLayoutManager(new LinearLayoutManager(this));
        holder.rv_carts.setItemAnimator(new DefaultItemAnimator());
        holder.rv_carts.addItemDecoration(new DividerItemDecoration(
                this, 1, 10, getResources().getColor(R.color.text_primary)));

    }

    @Override
    protected void initialized() {
        // Registration lets onChooseDateEvent and onRxBusListener receive events; it is paired
        // with unRegister in onDestroy.
        RxBus.getInstance().register(this);

        mFoldOrder = (FoldOrder) getIntent().getSerializableExtra(
                BUNDLE_KEY_FOLDORDER);
        isSelectCommunity = getIntent()
                .getIntExtra(BUNDLE_KEY_ISSELECTCOMMUNITY, 0);

        // Without the FoldOrder extra only a toast is shown, and mCarts, mShippingData and adapter
        // stay null.
        if (null == mFoldOrder) {
            showToast("数据错误");
        } else {
            mCarts = mFoldOrder.carts;
            // Defaults are built only when nothing is set yet: the first shipping type and first
            // delivery time for each store, and the first effective address from the server.
            if (null == mShippingData) {
                initShippingMethod();
            }
            if (null == mAddress) {
                getDefaultAddr();
            }



            adapter = new ReservationOrderListAdapter(this);
            adapter.setList(mCarts);
            // A null map starts the list with no time chosen; onChooseDateEvent later passes
            // chooseDateMap.
            adapter.setChooseDate(null);
            holder.rv_carts.setAdapter(adapter);
        }
    }

    /**
     * Fetches the receiver list for the default store and the order's store ids, then shows the
     * first address whose isEffect() is true; if none is effective, mAddress keeps its previous
     * value and the view is not touched.
     */
    private void getDefaultAddr() {
        String storeId = UserSession.getDefaultStoreId() + "";
        String storeIds = mFoldOrder.getStoreIds();
        NewOrderTallyAddressActivity.getReceivers(mContext, storeId, storeIds,
                UserSession.getUserId(), new HttpCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onHttpRequestSuccess(String url,
                                                     BaseResponse data) {
                        super.onHttpRequestSuccess(url, data);
                        List<UserAddress> addrList = (List<UserAddress>) data
                                .getData();
                        // This tracks whether any address exists, even an ineffective one, so two
                        // ineffective addresses give true while mAddress stays unset.
                        if (addrList.size() > 0) {
                            isContainerAddr = true;
                        } else {
                            isContainerAddr = false;
                        }

                        for (UserAddress addr : addrList) {
                            if (addr.isEffect()) {
                                mAddress = addr;
                                updateAddress();
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Uses a LinkedHashMap so entries keep cart order. Two carts with the same store_id share one
     * key, and the later cart's entry replaces the earlier one.
     */
    public void initShippingMethod() {
        mShippingData = new SerializableMap();
        Map<Integer, Object> shippingdata = new LinkedHashMap<Integer, Object>();
        for (int i = 0; i < mCarts.size(); i++) {
            Map<String, Object> data = new HashMap<String, Object>();
            FoldOrder.CartsGoods cartgood = mCarts.get(i);
            // Each cart must have at least one shipping type, since get(0) is read without a size
            // check.
            data.put("shippingmethod", cartgood.shipping_type.get(0));
            data.put("shippingtime", "");
            shippingdata.put(cartgood.store_id, data);
            List<DeliveryTime> deliveryTimes = cartgood.serviceStoreTime;
            if (null != deliveryTimes && !deliveryTimes.isEmpty()) {
                data.put("deliverytime", deliveryTimes.get(0));
            }
        }
        mShippingData.setMap(shippingdata);
    }

    /**
     * The address row and the address-error row both open the picker with the current address, the
     * order's store ids and the two flags.
     */
    @OnClick({R.id.v_selectaddr, R.id.v_addrerror})
    public void selecteAddr() {
        AddressConverter.startOrderTallyAddress(this, mAddress,
                mFoldOrder.getStoreIds(), isSelectCommunity,
                isContainerAddr);
    }


    // 选择支付方式
    private void choicePayment(final List<String> paylist, int selected) {
        // Shows paylist in a dialog, with selected passed to the adapter; tapping row n sets
        // mPayagent to paymentModes entry n, so paylist must follow the order of
        // mFoldOrder.paymentModes.
        final DialogMoreInfoAdapter madapter = new DialogMoreInfoAdapter(this,
                paylist, selected);
        NoScrollListview listview = new NoScrollListview(this);
        listview.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Converts 8 dp to pixels and rounds by adding 0.5 before truncating; for example, density
        // 3.0 gives 24.5, which becomes 24.
        int padding = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
        listview.setPadding(0, padding, 0, padding);
        listview.setDividerHeight(2);
        listview.setAdapter(madapter);
        final CommonDialog dialog = new CommonDialog(this)
                .setTitle(getResources().getString(R.string.choice_payment)).setContentView(listview);
        dialog.setNegativeButton(getResources().getString(R.string.cancel),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                }).show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int which, long arg3) {
                mPayagent = mFoldOrder.paymentModes.get(which);
                dialog.dismiss();
            }
        });
    }




    /**
     * Order id used by handlePayResult when it opens the result screen; set by handleAddOrder and
     * foldOrderPayment.
     */
    private String foldorder_fd_topqy;

    /**
     * Stops with a toast when no address is set or the adapter reports no chosen date; otherwise
     * it posts user, store and cart JSON plus device details through WalletApi.addBookVasOrder.
     */
    @OnClick({R.id.bt_commit})
    public void commitReservation() {
        if(mAddress == null) {
            ToastUtils.showToast(mContext,"请选择地址");
            return;
        }

        if(!adapter.isChoosedDateFlag()) {
            ToastUtils.showToast(mContext,"请选择时间");
            return;
        }

         String userId = UserSession.getUserId();
         String storeId = UserSession.getDefaultStoreId()+"";
         // Safe to build here only because mAddress was checked above; getCommitCartsValue reads
         // mAddress.addr_id for every cart.
         String cartsValue = getCommitCartsValue();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("store_id", storeId);
        // The default store id is sent as both store_id and source_store_id.
        params.put("source_store_id", storeId);
        params.put("carts", cartsValue);


        // p3 to p8 carry device id, model, network type, app version name, OS release and SDK
        // level; each is concatenated with an empty string, so a null becomes the text "null".
        params.put("p3", DeviceUtil.getDeviceId(BQApplication.instance) + "");
        params.put("p4", DeviceUtil.getDeviceModel() + "");
        params.put("p5", NetworkUtil.getNetworkType(BQApplication.instance) + "");
        params.put("p6", DeviceUtil.getVersionName(BQApplication.instance) + "");
        params.put("p7", Build.VERSION.RELEASE + "");
        params.put("p8", Build.VERSION.SDK_INT + "");

        BaseResponseHandler.ResponseCallback callback = new BaseResponseHandler.ResponseCallback(){
            @Override
            public void handleSuccResp(int code, String response) {
                Logger.debug("tag","===============handleSuccResp================");
                // Only code 0 finishes this screen and opens the result screen with an empty order
                // id; any other code shows a toast and keeps the screen open.
                if (code == 0) {
                    finish();
                    ReservationResultActivity.start(ReservationOrderActivity.this,"",0);
                } else {
                    showToast("预约失败");

                }
            }

            @Override
            public void handleFailResp(int code , String response, int error_code) {
                showToast(response);
            }

            @Override
            public void handleFail(int status) {
            }

            // The loading dialog covers the request from onStart until onFinish restores the
            // content.
            @Override
            public void onStart(int taskId) {
                showDialogLoading();
            }

            @Override
            public void onFinish(int taskId) {
                showContent();
            }
        };

        WalletApi.addBookVasOrder(mContext, params, new BaseResponseHandler(mContext,callback));
    }


    /**
     * Decides what follows an order creation: payment_code 100 or an amount of 0 opens the result
     * screen and finishes after 100 ms; code 8 calls startPayConfirm directly; any other code
     * requests payment parameters through foldOrderPayment and then syncs the cart for the default
     * store.
     */
    private void handleAddOrder(AddOrderResp item) {
        int defaultPayCode = item.payment_code;
        foldorder_fd_topqy = item.order_fd;
        // 无需在线支付,直接跳转结果页
        if (100 == item.payment_code || item.order_amount == 0) {
            ReservationResultActivity.start(this,
                    item.order_fd,0);
            setResult(Activity.RESULT_OK);
            delayFinish(100);
            // 在线支付调用第三方接口
        } else {
            if (8 == defaultPayCode) {
                new PayManager(mContext).startPayConfirm(item.order_fd, item.order_amount);
            } else {
                String pay_name = PayManager.getPayMethodName(defaultPayCode);
                foldOrderPayment(UserSession.getUserId(), defaultPayCode, pay_name, item.order_fd , item.order_amount);
                BQService.syncCartForStore(mContext,
                        UserSession.getUserId(), UserSession.getDefaultStoreId());
            }
        }
    }

    // 提交需要的订单信息
    @SuppressWarnings("unchecked")
    private String getCommitCartsValue() {
        // Builds one map per cart from getCommitData plus store_id, addr_id and shipping_id. It
        // adds delivery_date_id and the start and end times only when a DeliveryTime is stored for
        // that store. Gson then serializes the list, so one cart yields a JSON array holding one
        // object.
        List<Map<String, Object>> carts = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < mCarts.size(); i++) {
            FoldOrder.CartsGoods carthop = mCarts.get(i);
            Map<String, Object> carthopMap = carthop.getCommitData();
            carthopMap.put("store_id", carthop.store_id);
            carthopMap.put("addr_id", mAddress.addr_id);
            // The lookup relies on initShippingMethod having made an entry for every store_id;
            // carts of the same store read the same entry.
            Map<String, Object> shippingMap = (Map<String, Object>) mShippingData.getMap().get(carthop.store_id);
            // The stored shipping method is cast to PayOrder.ShippingMethod, so the entries of
            // shipping_type must be of that type.
            carthopMap.put("shipping_id", ((PayOrder.ShippingMethod) shippingMap.get("shippingmethod")).shipping_id);
            Object deliverytime = shippingMap.get("deliverytime");
            if(null != deliverytime) {
                DeliveryTime d = (DeliveryTime)deliverytime;
                carthopMap.put("delivery_date_id",d.date_id);
                carthopMap.put("delivery_start_time", d.getStartTime());
                carthopMap.put("delivery_end_time", d.getEndTime());
            }

            carts.add(carthopMap);
        }

        Gson gson = new Gson();
        String json = gson.toJson(carts);

        return json;
    }

    /**
     * Requires a non-null mAddress. It swaps the error row for the address row, and prefixes the
     * detail text with the province, city and district names that are not empty, each followed by
     * a space. For example, province A, an empty city and district C with region R and address X
     * give "A C R X".
     */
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
        address.append(mAddress.region_name + " " + mAddress.address);
        holder.tv_addr_detail.setText(address.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1000 is the one handlePayResult uses to open the order list. For these
        // requests a resultCode of -1, which is Activity.RESULT_OK, becomes 0 and any other value
        // becomes -1.
        if (PayManager.REQUEST_WECHAT == requestCode || PayManager.REQUEST_BALANCE == requestCode || 1000 == requestCode
                || PayManager.REQUEST_CMB == requestCode) {
            // 0 表示支付成功
            int code;
            if (-1 == resultCode) {
                code = 0;
            } else {
                code = -1;
            }
            // handlePayResult opens the result screen with foldorder_fd_topqy, not with the id
            // passed here.
            handlePayResult(code, "");

        } else {
            // The other requests act only on RESULT_OK, so a cancelled picker leaves the current
            // address, shipping and coupon data unchanged.
            if (Activity.RESULT_OK == resultCode) {
                if (ACTIVITYREAUEST_ADDR == requestCode) {
                    isContainerAddr = true;
                    // An address coming back proves one exists, so the flag is set before the view
                    // is refreshed.
                    mAddress =(UserAddress) data.getSerializableExtra("data");
                    updateAddress();
                } else if (INTENT_REQUEST_SHIPPIN == requestCode) {
                    SerializableMap shippingData = (SerializableMap) data
                            .getSerializableExtra("data");
                    if (!shippingData.equals(mShippingData)) {
                        mShippingData = shippingData;
                    }
                } else if (INTENT_REQUEST_COUPON == requestCode) {

                    SerializableMap couponData = (SerializableMap) data
                            .getSerializableExtra("data");
                    if (!couponData.equals(mCouponData)) {
                        mCouponData = couponData;
                    }
                }
            }
        }
    }


    /**
     * 订单支付
     *
     * @param user_id
     *            用户id
     * @param orderId_fd
     *            订单id
     */
    private void foldOrderPayment(final String user_id, final int paymentCode, String agent,
                                 final String orderId_fd, final float amount) {
        // Records the order id for handlePayResult, then posts user_id, the agent name and
        // order_fd with the common params; the reply body is parsed according to paymentCode to
        // start a PayManager flow.
        this.foldorder_fd_topqy = orderId_fd;

        Map<String, String> map = HttpHelper.createCommonParams();
        map.put("user_id", user_id);
        map.put("agent", agent);

        map.put("order_fd", orderId_fd);

        ResultResponseHandler.ResultCallback callback = new ResultResponseHandler.ResultCallback(){
            @Override
            public void onStart(int taskId) {
                showDialogLoading();
            }

            @Override
            public void onFinish(int taskId) {
                showContent();
            }

            @Override
            public void handleSuccResp(int code, String response) {

            }

            @Override
            public void handleFailResp(int code , String response, int error_code) {
                showToast(response);
            }

            @Override
            public void handleFail(int status) {
                showToast("请稍后再试");
            }

            // The body is read as PayReqInfo for every code, then dispatched: code 6 passes
            // entity.appurl with a callback that reports 0 or -1 to handlePayResult, 5 passes the
            // whole entity, 8 calls startPayConfirm, and any code not listed does nothing.
            @Override
            public void handleSuccResp2(int status, String body) {
                PayReqInfo entity = PayReqInfo.fromJson(body);

                PayManager manager = new PayManager(mContext);
                if (6 == paymentCode) {
                    manager.payAlipay(entity.appurl, new PayManager.PayCallback() {
                        @Override
                        public void onSuccess() {
                            handlePayResult(0, orderId_fd);
                        }

                        @Override
                        public void onFailure(String result) {
                            handlePayResult(-1, orderId_fd);
                        }
                    });
                } else if (5 == paymentCode) {
                    manager.startWechatPay(entity);
                } else if (8 == paymentCode) {
                    manager.startPayConfirm(orderId_fd, amount);
                } else if (9 == paymentCode) {
                    // For code 9 the same body is parsed again by Gson into a raw Hashtable of its
                    // top-level fields.
                    Gson gson = new Gson();
                    Hashtable paramMap = gson.fromJson(body,
                            new TypeToken<Hashtable>() {
                            }.getType());
                    Logger.debug(paramMap.toString());
                    manager.payBestPay(paramMap);
                } else if (11 == paymentCode) {
                    // For code 11 the body is parsed into CMBpay and passed on together with the
                    // order id.
                    Gson gson = new Gson();
                    CMBpay entity2 = gson.fromJson(body,
                            new TypeToken<CMBpay>() {
                            }.getType());
                    manager.startCmbPay(entity2, orderId_fd);
                }
            }
        };

        HttpHelper.postWithCommonParams(mContext, "https://api.shop.example/order/foldOrderPayment.json", map,
                new ResultResponseHandler(mContext, callback));
    }

    /**
     * A result of 0 opens the result screen for foldorder_fd_topqy; any other value opens
     * OrderTypeListActivity with type 1 under request 1000. Either way the method sets RESULT_OK
     * and finishes, so the caller sees RESULT_OK even after a failed payment.
     */
    private void handlePayResult(int resultOK, String orderId) {
        if(resultOK == 0) {
            ReservationResultActivity.start(this, foldorder_fd_topqy,0);
        }else {
            Intent it = new Intent(mContext, OrderTypeListActivity.class);
            it.putExtra("type", 1);
            startActivityForResult(it, 1000);

        }
        setResult(Activity.RESULT_OK);
        finish();
    }


    /**
     * Handles a time pick for cart getCartIndex. The event's DeliveryTime is stored under that
     * cart's store, marked with the chosen date and time, and given the time, date and desc of
     * serviceStoreTime at the chosen date index. For example, cart 1 with date 2 and time 0 copies
     * from cart 1's serviceStoreTime.get(2) and is stored under key 1 of chooseDateMap. The
     * position and the date index must both be in range.
     */
    @SuppressWarnings("unchecked")
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onChooseDateEvent(CartTimeEvent data) {
        if (null != data) {
            int position = data.getCartIndex();
            int timeSelected = data.getSelectedTime();
            int timeoutselected = data.getSelectedDate();
            DeliveryTime deliverTime = data.getDeliveryTime();

            Map<String, Object> shippingMap = (Map<String, Object>) mShippingData
                    .getMap().get(mCarts.get(position).store_id);

            shippingMap.put("deliverytime",deliverTime);

            // setTimeselected and setSetlectedTime both receive the same time index.
            deliverTime.setTimeselected(timeSelected);
            deliverTime.setSetlectedData(timeoutselected);
            deliverTime.setSetlectedTime(timeSelected);

            deliverTime.setTime(mCarts.get(position).serviceStoreTime.get(timeoutselected).getTime());
            deliverTime.date =mCarts.get(position).serviceStoreTime.get(timeoutselected).date;
            deliverTime.setDesc(mCarts.get(position).serviceStoreTime.get(timeoutselected).getDesc());

            chooseDateMap.put(position, deliverTime);

            // The adapter receives the whole map plus the last cart index, date and time before
            // the list is redrawn.
            adapter.setChooseDate(chooseDateMap);
            adapter.setCartIndex(position);
            adapter.setSetlectedData(timeoutselected);
            adapter.setSetlectedTime(timeSelected);

            adapter.notifyDataSetChanged();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }

    /**
     * An EmptyModel event clears the current address, shows the error row and fetches the receiver
     * list again; the error row stays if no address is effective.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onRxBusListener(EmptyModel data) {
        if (null != data) {

            // While mAddress is null, commitReservation stops at its address check.
            mAddress = null;
            holder.v_addrerror.setVisibility(View.VISIBLE);
            holder.v_selectaddr.setVisibility(View.GONE);


            getDefaultAddr();
        }

    }
}
