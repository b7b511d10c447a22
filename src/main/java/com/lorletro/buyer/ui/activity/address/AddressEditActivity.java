/*
 * Screen for editing or deleting a delivery address passed in the intent under "address".
 * initialized fills the form from that UserAddress, and the title bar's right-hand action opens a
 * confirmation dialog that leads to deleteAddr. POI picks arrive through RxBus as SelectedPoi
 * events with entry 1003 and update the same object. save validates the form, copies the fields
 * into mCommitAddress and sends them through editAddr. The edit and remove requests both report
 * back to this activity as HttpResponseListener. The success handler tells them apart by action
 * path, then posts EmptyModel, sets RESULT_OK and finishes.
 */
package com.lorletro.buyer.ui.activity.address;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import android.app.AlertDialog;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.UserAddress;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rxbus.EventThread;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.rxbus.Subscribe;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.AddressDao;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.event.EmptyModel;
import com.lorletro.buyer.http.callback.HttpResponseListener;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.ui.activity.location.SelectedPoi;
import com.lorletro.buyer.util.ClickHelper;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.LocationHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑收货地址
 */

public class AddressEditActivity extends TitleBarActivity implements HttpResponseListener {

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
    ImageView mIvDefaultAddress;

    /**
     * The address being edited; save and setAreaAddress write into it, so it holds the user's
     * edits even if the request later fails.
     */
    private UserAddress mCommitAddress;
    /**
     * Non-null only after a POI pick; editAddr then prefers its uid and coordinates.
     */
    private PoiInfo mPoiInfo;



    public String lat , lng ;

    @Override
    protected int getLayoutId() {
        return R.layout.a_addaddr2;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("编辑收货地址");
        setTitleWithRightImage("编辑收货地址", "删除", R.color.transparent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        // Colors the right-hand delete text in the title bar red.
        mTitleBarView.getRightTextView().setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_global_2));
        EventTracker.reportSimpleEvent(mContext, "addr_edit");
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.sure_to_deladdr))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the address this screen was opened with, identified by its
                        // addr_id.
                        deleteAddr(mCommitAddress.addr_id);
                    }
                })
        .show();
    }

    public void deleteAddr(int address_id) {
        UserAddress address = AddressDao.getDefaultAddress(mContext);
        // If the locally stored default address has the same addr_id, deletion is refused and no
        // request is sent.
        if (address != null && address.addr_id == address_id) {
            showToast("当前地址不可删除");
        } else {
            // Starts from the shared common parameters, while editAddr builds a bare map.
            Map<String, String> params = HttpHelper.createCommonParams();
            params.put("addr_id", address_id + "");
            params.put("user_id", UserSession.getUserId());
            HttpClient.removeAddress(getRequestUnicode(), params, this);
            EventTracker.reportSimpleEvent(mContext, "addr_rm");
        }
    }

    @Override
    protected void initialized() {
        RxBus.getInstance().register(this);
        // The intent must carry a UserAddress under "address" with a non-null consignee, or the
        // lines below throw.
        mCommitAddress = (UserAddress) getIntent().getSerializableExtra("address");
        et_name.setText(mCommitAddress.consignee);
        et_name.setSelection(mCommitAddress.consignee.length());
        et_phone.setText(mCommitAddress.phone_mob);
        et_detail.setText(mCommitAddress.address);
        tv_store.setText(mCommitAddress.region_name);
        // The default toggle starts selected only when enable is exactly "1".
        mIvDefaultAddress.setSelected("1".equals(mCommitAddress.enable));
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onRxbusListener(SelectedPoi aEvent) {
        if (aEvent.mapPoiEntry == 1003) {
            setAreaAddress(aEvent.poiInfo);
            showAreaEnableLayer(aEvent.getChecked());
        }
    }

    private void showAreaEnableLayer(boolean isAreaEnable) {
        mTvAreaEnable.setVisibility(isAreaEnable ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.ll_store)
    public void selectCommunity() {
        boolean isCheckAddressArea = getIntent().getExtras().getBoolean("is_check_address_area");
        String currentCity = StoreDao.getDefaultStore(getApplicationContext()).city_name;
        // The search opens in the address's own city when known, else in the default store's city,
        // and is centered on the address's stored location.
        LocationHelper.openPoiSearch(this, TextUtils.isEmpty(mCommitAddress.city_name) ? currentCity : mCommitAddress.city_name, 1003, isCheckAddressArea, mCommitAddress.getLocation());
    }

    @OnClick(R.id.iv_address_default)
    public void changeDefAddressStatus() {
        mIvDefaultAddress.setSelected(!mIvDefaultAddress.isSelected());
    }

    private void setAreaAddress(PoiInfo poiInfo) {
        tv_store.setText(poiInfo.name);
        mPoiInfo = poiInfo;
        // Writing the coordinates here as well means editAddr sends the same values whichever
        // branch it takes.
        mCommitAddress.lat = poiInfo.location.latitude;
        mCommitAddress.lng = poiInfo.location.longitude;
        mCommitAddress.city_name = poiInfo.city;
    }

    @OnClick(R.id.bt_save)
    public void save() {
        String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("联系人不能为空");
            return;
        }
        String phone = ClickHelper.getTextTrimmed(et_phone);
        // The phone is checked only for being non-empty and at least 11 characters, so any longer
        // text also passes.
        if (TextUtils.isEmpty(phone)) {
            showToast("联系电话不能为空");
            return;
        }
        if (phone.length() < 11) {
            showToast("请输入正确手机号");
            return;
        }

        String detail = ClickHelper.getTextTrimmed(et_detail);
        if (TextUtils.isEmpty(detail)) {
            showToast("详细地址不能为空");
            return;
        }

        // The fields are copied into mCommitAddress before the request, and editAddr sends these
        // values.
        mCommitAddress.consignee = name;
        mCommitAddress.phone_mob = phone;
        mCommitAddress.address = detail;
        showDialogLoading();
        editAddr(mCommitAddress);
    }

    private void editAddr(UserAddress address) {
        Map<String, String> params = new HashMap<>();
        params.put("addr_id", address.addr_id + "");
        params.put("address", address.address);
        params.put("consignee", address.consignee);
        if (mPoiInfo != null) {
            params.put("poi_id", mPoiInfo.uid);
            params.put("lat", mPoiInfo.location.latitude + "");
            params.put("lng", mPoiInfo.location.longitude + "");
        } else {
            params.put("poi_id", address.poi_id);
            params.put("lat", address.lat + "");
            params.put("lng", address.lng + "");
        }
        params.put("phone_mob", address.phone_mob);
        // enable sends the toggle state as "1" or "0", the same encoding initialized reads.
        params.put("enable", mIvDefaultAddress.isSelected() ? "1" : "0");
        params.put("is_save", "1");
        HttpClient.editAddress(getRequestUnicode(), params, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }

    @Override
    public void onHttpRequestFinish(String action) {

    }

    @Override
    public void onHttpRequestSuccess(String action, BaseResponse response) {

        // The action path tells which request finished; any other action still notifies
        // subscribers and closes the screen, just without a toast.
        if ("/shippingaddress/edit".equals(action)) {
            showToast("保存成功");
        } else if ("/shippingaddress/remove".equals(action)) {
            showToast("删除成功");
        }
        RxBus.getInstance().post(new EmptyModel());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onHttpRequestFailed(String action, BaseResponse response) {
        // Failed edits and failed removals both end here: the loading state is left and the
        // server's message is shown.
        showContent();
        showToast(response.getMessage());
    }
}
