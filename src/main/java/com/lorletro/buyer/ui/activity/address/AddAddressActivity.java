/*
 * Screen for adding a delivery address: it prefills the phone and consignee from the session, lets
 * the user pick a location through a POI search, validates the form and sends it to the server.
 * selectCommunity opens the search with entry 1003. The pick comes back as a SelectedPoi event on
 * RxBus, and setAreaAddress copies it into mDestAddress and mPoiInfo. save validates, shows a
 * loading dialog and calls addAddr; its success path posts an EmptyModel event, sets RESULT_OK and
 * finishes. The bus registration in initialized is balanced by the unregister in onDestroy.
 */
package com.lorletro.buyer.ui.activity.address;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.reflect.TypeToken;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.Community;
import com.lorletro.buyer.bean.UserAddress;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rxbus.EventThread;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.rxbus.Subscribe;
import com.lorletro.buyer.common.utils.GsonUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.CommunityDao;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.event.EmptyModel;
import com.lorletro.buyer.http.callback.HttpCallback;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.ui.activity.location.SelectedPoi;
import com.lorletro.buyer.util.ClickHelper;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.LocationHelper;
import com.lorletro.buyer.util.PhoneUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加收货地址
 */

public class AddAddressActivity extends TitleBarActivity implements BaseResponseHandler.ResponseCallback {
    @BindView(R.id.et_name)
    EditText et_name;

    @BindView(R.id.et_phone)
    EditText et_phone;

    @BindView(R.id.et_store)
    TextView tv_store;

    @BindView(R.id.et_detail)
    EditText et_detail;

    @BindView(R.id.arrow)
    View arrow;

    @BindView(R.id.et_store_aredenable)
    TextView mTvAreaEnable;

    @BindView(R.id.iv_address_default)
    ImageView mIvDefaultSwitch;

    /**
     * Store whose id is sent with the address and whose coordinates fill in when no location is
     * known; null sends store_id 0.
     */
    private BQStore requestStore;
    /**
     * Not null after initialized: it is either the stored default community or an empty one that a
     * POI pick fills in.
     */
    private Community mDestAddress;
    /**
     * Set only by a POI pick; when present, its uid and coordinates take priority over
     * mDestAddress in addAddr.
     */
    private PoiInfo mPoiInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.a_addaddr2;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle(getString(R.string.addaddress));
        EventTracker.reportSimpleEvent(mContext, "addr_add");
    }

    @Override
    protected void initialized() {
        RxBus.getInstance().register(this);
        requestStore = UserSession.getDefaultStore();
        // Prefills the phone field from the session user's user_name.
        et_phone.setText(UserSession.getUser().user_name);
        mDestAddress = CommunityDao.getDefaultCommunity(mContext);
        if (mDestAddress != null) {
            tv_store.setText(mDestAddress.area_name);
        } else
            mDestAddress = new Community();

        UserAddress address = UserSession.getDefaultAddress();
        if (address != null) {
            et_name.setText(address.consignee);
            // Places the cursor after the prefilled consignee name.
            et_name.setSelection(address.consignee.length());
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onRxBusListener(SelectedPoi aEvent) {
        // Only events tagged 1003, the entry passed to openPoiSearch in selectCommunity, belong to
        // this screen; getChecked false shows the out-of-area notice.
        if (aEvent.mapPoiEntry == 1003) {
            setAreaAddress(aEvent.poiInfo);
            showAreaEnableLayer(aEvent.getChecked());
        }
    }

    private void showAreaEnableLayer(boolean isAreaEnable) {
        mTvAreaEnable.setVisibility(isAreaEnable ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.iv_address_default)
    public void changeDefAddressStatus() {
        mIvDefaultSwitch.setSelected(!mIvDefaultSwitch.isSelected());
    }

    @OnClick(R.id.ll_store)
    public void selectCommunity() {
        // getExtras() must be non-null, so this screen has to be started with extras.
        boolean isCheckAddressArea = getIntent().getExtras().getBoolean("is_check_address_area");
        LatLng latLng = mDestAddress != null ? new LatLng(mDestAddress.getLat(), mDestAddress.getLng()) : null;
        String currentCity = "济南";
        if(StoreDao.getDefaultStore(getApplicationContext()) != null ){
            currentCity = StoreDao.getDefaultStore(getApplicationContext()).city_name ;
        }
        // The search city is the address's own city when known, otherwise the default store's
        // city, otherwise the fixed fallback above.
        LocationHelper.openPoiSearch(this, (mDestAddress != null && !TextUtils.isEmpty(mDestAddress.city)) ? mDestAddress.city : currentCity, 1003, isCheckAddressArea, latLng);
    }

    private void setAreaAddress(PoiInfo poiInfo) {
        tv_store.setText(poiInfo.name);
        mDestAddress.s_lat = poiInfo.location.latitude;
        mDestAddress.s_long = poiInfo.location.longitude;
        mDestAddress.city = poiInfo.city;
        mPoiInfo = poiInfo;
    }

    @OnClick(R.id.bt_save)
    public void save() {
        String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("联系人不能为空");
            return;
        }
        String phone = ClickHelper.getTextTrimmed(et_phone);
        // An empty number and one that is not a valid mobile number are both rejected here.
        if (TextUtils.isEmpty(phone) || !PhoneUtils.isValidPhone(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }
        // Runs after the validity check, so it only rejects numbers that passed that check with
        // fewer than 11 characters.
        if (phone.length() < 11) {
            showToast("请输入正确手机号");
            return;
        }
        if (mDestAddress == null) {
            showToast("所在小区不能为空");
            return;
        }
        String detail = ClickHelper.getTextTrimmed(et_detail);
        if (TextUtils.isEmpty(detail)) {
            showToast("详细地址不能为空");
            return;
        }
        showDialogLoading();
        // The store id is turned into a string, so a missing store sends "0".
        addAddr(name, phone, detail, "" + (requestStore == null ? 0 : requestStore.store_id));
    }

    private void addAddr(String consignee, String phone, String addr, String store_id) {
        // A zero latitude or longitude makes the product zero (for example 36.6 × 0), so store
        // coordinates are used instead. Store type 2 takes them from the session's default store
        // rather than from requestStore.
        if (mDestAddress.getLat() * mDestAddress.getLng() == 0 && requestStore != null) {
            if (requestStore.store_type == 2) {
                mDestAddress.s_lat = UserSession.getDefaultStore().latitude;
                mDestAddress.s_long = UserSession.getDefaultStore().longitude;
            } else {
                mDestAddress.s_lat = requestStore.latitude;
                mDestAddress.s_long = requestStore.longitude;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("store_id", store_id);
        params.put("address", addr);
        params.put("consignee", consignee);

        // A picked POI supplies poi_id, lat and lng; otherwise the fields of mDestAddress are
        // sent, including any store fallback written above.
        if (mPoiInfo != null) {
            params.put("poi_id", mPoiInfo.uid);
            params.put("lat", mPoiInfo.location.latitude + "");
            params.put("lng", mPoiInfo.location.longitude + "");
        } else {
            params.put("poi_id", mDestAddress.poi_id + "");
            params.put("lat", mDestAddress.s_lat + "");
            params.put("lng", mDestAddress.s_long + "");
        }
        params.put("phone_mob", phone);
        // enable sends the default-address toggle's selected state as "1" or "0".
        params.put("enable", mIvDefaultSwitch.isSelected() ? "1" : "0");
        params.put("is_save", "1");
        HttpClient.addAddress(getRequestUnicode(), params, new HttpCallback() {
            @Override
            public void onHttpRequestSuccess(String uri, BaseResponse response) {
                super.onHttpRequestSuccess(uri, response);
                UserAddress address = (UserAddress) response.getData();
                addAddressSuccess(address);
            }

            @Override
            public void onHttpRequestFailed(String uri, BaseResponse response) {
                super.onHttpRequestFailed(uri, response);
                // Leaves the loading state entered in save before showing the server's message.
                showContent();
                showToast(response.getMessage());
            }
        });
    }

    private void addAddressSuccess(UserAddress address) {
        // The EmptyModel event lets RxBus subscribers refresh after the address is added.
        RxBus.getInstance().post(new EmptyModel());
        showToast("添加成功 ");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(2001);
    }

    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void onFinish(int requestId) {

    }

    @Override
    public void handleSuccResp(int requestId, String response) {
        if (requestId == 0) {
            // TypeToken supplies the target type, so Gson parses the response body into a
            // UserAddress before the same success path runs.
            Type type = new TypeToken<UserAddress>() {}.getType();
            UserAddress address = GsonUtils.getGson().fromJson(response, type);
            addAddressSuccess(address);
        }
    }

    @Override
    public void handleFailResp(int requestId, String response, int errno) {

    }

    @Override
    public void handleFail(int requestId) {

    }
}
