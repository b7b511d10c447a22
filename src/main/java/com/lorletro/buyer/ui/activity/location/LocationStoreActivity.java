/*
 * Lets the user choose a delivery location, which is turned into the current store through
 * StoreDao.chooseStoreForPoi. On start it shows loading, registers for RxBus events and asks the
 * presenter to locate. The choices offered are nearby POI rows, up to five frequent addresses, a
 * "more addresses" row and a search box that opens PoiSearchActivity. The search and "more
 * addresses" launches use request code 1001 and entry 1002, so the SelectedPoi events they produce
 * are the only ones that choose a store. A successful nearby search from a position fix picks its
 * first POI automatically. StoreBox events, a picked row, or result 1000 for request 1001 close
 * the screen.
 */
package com.lorletro.buyer.ui.activity.location;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.UserAddress;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rxbus.EventThread;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.rxbus.Subscribe;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.event.EmptyModel;
import com.lorletro.buyer.event.NumberHolder;
import com.lorletro.buyer.event.StoreBox;
import com.lorletro.buyer.contract2.LocationContract;
import com.lorletro.buyer.presenter.LocationPresenter;
import com.lorletro.buyer.ui.activity.account.LoginActivity;
import com.lorletro.buyer.ui.activity.address.AddAddressActivity;
import com.lorletro.buyer.util.LocationHelper;

import java.util.List;

/**
 * Serves as the presenter's view, as the click handler for the title bar button and the rows added
 * at runtime, and as the listener for the nearby POI search it starts itself.
 */
public class LocationStoreActivity extends TitleBarActivity<LocationContract.LocationView, LocationContract.LocationPresenter> implements View.OnClickListener, LocationContract.LocationView, LocationHelper.NearPoiListener {

    @BindView(R.id.ll_near_address)
    LinearLayout mNearAddressLayout;
    @BindView(R.id.ll_often_address)
    LinearLayout mOftenAddressLayout;
    @BindView(R.id.ll_location_store)
    LinearLayout mLocationStoreLayout;
    @BindView(R.id.tv_location_store_near)
    TextView mTvNearTitle;
    @BindView(R.id.tv_location_store_often)
    TextView mTvOftenTitle;
    @BindView(R.id.btn_location_store_login)
    TextView mBtnLogin;
    @BindView(R.id.tv_location_store_login_hint)
    TextView mTvLoginHint;
    @BindView(R.id.pb_locaton_store)
    ProgressBar mProgressbar;
    @BindView(R.id.tv_location_store_current)
    TextView mTvCurrentLocation;


    @Override
    protected int getLayoutId() {
        return R.layout.a_location_store;
    }

    @Override
    protected void setupViews() {
        setTitleInfo();
    }

    @Override
    protected void initialized() {
        // The RxBus registration pairs with the unRegister in onDestroy, so event delivery follows
        // the activity's life.
        showLoading();
        RxBus.getInstance().register(this);
        presenter.locate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1001 with result 1000 finishes the screen. The add-address launch uses
        // request 0 and leads to nothing here.
        if (requestCode == 1001 && resultCode == 1000) {
            finish();
        }
    }


    /**
     * Every posted object reaches this method on the main thread, and it dispatches by type. A
     * NumberHolder acts only with value 0. A SelectedPoi acts only when its entry is 1002, the
     * value search() and the "more addresses" row pass. EmptyModel also re-runs the nearby search.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onRxBusListener(Object obj) {
        if (obj instanceof NumberHolder) {
            NumberHolder numberHolder = (NumberHolder) obj;
            if (numberHolder.value == 0) {
                presenter.searchNear();
            }
        } else if (obj instanceof SelectedPoi) {
            SelectedPoi selectedPoi = (SelectedPoi) obj;

            if (selectedPoi.mapPoiEntry == 1002) {
                StoreDao.chooseStoreForPoi(getApplicationContext(), selectedPoi.poiInfo);
            }
        } else if (obj instanceof StoreBox) {
            showLocationLoading(false);
            finish();
        } else if (obj instanceof EmptyModel) {
            presenter.searchNear();
        }
    }

    @OnClick(R.id.ll_location_store)
    public void location() {
        presenter.loadOften();
    }

    @OnClick(R.id.btn_location_store_login)
    public void login() {
        startActivity(new Intent(mContext, LoginActivity.class));
    }

    @OnClick(R.id.tv_location_store_search)
    public void search() {
        Intent intent = new Intent(this, PoiSearchActivity.class);
        // The search runs in the city of the last fix, and entry 1002 makes the picked POI pass
        // the check in onRxBusListener.
        intent.putExtra("city_name", LocationHelper.city);
        intent.putExtra("map_poi_entry", 1002);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_textview:
                // Adding an address requires a login. "customadd" is forwarded and defaults to
                // false, and the current default store goes along.
                if (UserSession.checkLogin(this)) {
                    Intent intent = new Intent(mContext, AddAddressActivity.class);
                    if (getIntent() != null) {
                        intent.putExtra("customadd", getIntent().getBooleanExtra("customadd", false));
                    }
                    intent.putExtra("is_check_address_area", false);
                    intent.putExtra("store", StoreDao.getDefaultStore(mContext));
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.rl_loaction_store_often:

                // The tag is the PoiInfo built from a frequent address in updateOftenAddressList.
                StoreDao.chooseStoreForPoi(getApplicationContext(), (PoiInfo) v.getTag());

                finish();
                break;
            case R.id.tv_near_location_name:
                // The sentinel tag marks the trailing "more addresses" row. Every other row
                // carries a PoiInfo. Before any store is saved (the first-run screen's button), the
                // city of the last position fix is passed, as the search box does.
                if ("more_address".equals(v.getTag())) {
                    // Passes entry 1002 and request 1001, the same codes search() uses, so the
                    // picked POI and the returned result are handled the same way.
                    LocationHelper.openPoiSearchForResult(
                            this,
                            StoreDao.getDefaultStore(getApplicationContext()) != null
                                    ? StoreDao.getDefaultStore(getApplicationContext()).city_name : LocationHelper.city,
                            1002,
                            1001, // 请求码
                            false,
                            null);
                } else {
                    StoreDao.chooseStoreForPoi(getApplicationContext(), (PoiInfo) v.getTag());
                    finish();
                }
                break;
        }
    }

    private void setTitleInfo() {
        // The right text button gets this activity as its listener, so its taps arrive in
        // onClick's right_textview case.
        setTitleWithRightImage("选择收货地址", "新增地址", 0, this);
        mTitleBarView.getRightTextView().setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange_global_3));
    }

    @NonNull
    @Override
    public LocationContract.LocationPresenter createPresenter() {
        return new LocationPresenter(this.getApplicationContext());
    }

    @Override
    public void showLoginView(boolean isVislible) {
        // The button and its hint always switch together. GONE also frees their layout space.
        mBtnLogin.setVisibility(isVislible ? View.VISIBLE : View.GONE);
        mTvLoginHint.setVisibility(isVislible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOftenAddress(boolean isVislible) {
        // The section title and its list are toggled as a pair so a title never shows without its
        // list.
        mTvOftenTitle.setVisibility(isVislible ? View.VISIBLE : View.GONE);
        mOftenAddressLayout.setVisibility(isVislible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNearAddress(boolean isVislible) {
        mTvNearTitle.setVisibility(isVislible ? View.VISIBLE : View.GONE);
        mNearAddressLayout.setVisibility(isVislible ? View.VISIBLE : View.GONE);
    }

    /**
     * Each POI becomes a row whose TextView carries the click listener and the PoiInfo tag. A
     * final row tagged "more_address" is added after them, and onClick uses that string tag to
     * tell it apart from the POI rows.
     */
    @Override
    public void updateNearAddressList(List<PoiInfo> infos) {
        showContent();
        for (PoiInfo info : infos) {
            View inflate = View.inflate(this, R.layout.item_location_near, null);
            TextView textView = (TextView) inflate.findViewById(R.id.tv_near_location_name);
            textView.setText(info.name);
            textView.setOnClickListener(this);
            textView.setTag(info);
            mNearAddressLayout.addView(inflate);
        }

        View inflate = View.inflate(this, R.layout.item_location_near, null);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_near_location_name);
        textView.setText("更多地址");
        textView.setTag("more_address");
        textView.setOnClickListener(this);
        mNearAddressLayout.addView(inflate);
    }

    @Override
    public void updateOftenAddressList(List<UserAddress> userAddresses) {
        showContent();

        // The list is cleared first so repeated loads replace rows instead of stacking them.
        mOftenAddressLayout.removeAllViews();
        int showCount = 0;
        // At most five addresses are shown: eight give 5 rows, three give 3 rows, and null gives
        // none.
        if (userAddresses != null && userAddresses.size() > 5) {
            showCount = 5;
        } else if (userAddresses != null) {
            showCount = userAddresses.size();
        }
        for (int i = 0; i < showCount; i++) {
            UserAddress address = userAddresses.get(i);
            View inflate = View.inflate(this, R.layout.item_location_often, null);
            TextView nameTv = (TextView) inflate.findViewById(R.id.tv_often_location_name);
            TextView phoneTv = (TextView) inflate.findViewById(R.id.tv_often_location_phone);
            TextView addressTv = (TextView) inflate.findViewById(R.id.tv_often_location_addr);

            nameTv.setText(address.consignee);
            phoneTv.setText(address.phone_mob);

            // Only non-empty province, city and district parts are joined, each followed by a
            // space. For example, province "A", an empty city and district "C" give "A C " before
            // the region and street.
            StringBuffer buffer = new StringBuffer();
            if (!TextUtils.isEmpty(address.province_name))
                buffer.append(address.province_name + " ");
            if (!TextUtils.isEmpty(address.city_name))
                buffer.append(address.city_name + " ");
            if (!TextUtils.isEmpty(address.district_name))
                buffer.append(address.district_name + " ");

            addressTv.setText(buffer.toString() + address.region_name + " " + address.address);

            // Here the whole row is the click target and carries the tag, which onClick reads in
            // its rl_loaction_store_often case.
            inflate.setOnClickListener(this);

            // A PoiInfo is built from the address so it can go through the same chooseStoreForPoi
            // path as nearby POIs.
            PoiInfo poiInfo = new PoiInfo();
            poiInfo.uid = address.poi_id;
            poiInfo.location = address.getLocation();
            poiInfo.name = address.region_name;
            poiInfo.city = address.city_name;
            inflate.setTag(poiInfo);

            mOftenAddressLayout.addView(inflate);
        }
    }

    @Override
    public void showLocationLoading(boolean show) {
        mProgressbar.setVisibility(show ? View.VISIBLE : View.GONE);
        // The icon stays null while loading, which removes the left icon so only the progress bar
        // shows.
        Drawable drawable = null;
        if (!show) {
            drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_left_address);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
            // set or nothing appears.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        mTvCurrentLocation.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onLocationResult(boolean isSuccess, BDLocation location) {
        if (isSuccess) {
            // A successful fix starts a nearby search around its coordinates with this activity as
            // the listener. A failure only shows a debug toast.
            LocationHelper.getInstance().searchNearbyPois(new LatLng(location.getLatitude(), location.getLongitude()), this, 1);
        } else {
            ToastUtils.showDebugToast(getApplicationContext(), "定位失败");
        }
    }

    /**
     * 搜索附近的地址失败
     */
    @Override
    public void onNearPoiFailure() {
        ToastUtils.showDebugToast(getApplicationContext(), "定位失败");
    }

    /**
     * 搜索附近的地址成功
     */
    @Override
    public void onNearPoiResult(List<PoiInfo> nearPoiInfos) {
        // The first result is chosen without asking the user. A null or empty list changes
        // nothing.
        if (nearPoiInfos != null && nearPoiInfos.size() > 0) {
            StoreDao.chooseStoreForPoi(mContext, nearPoiInfos.get(0));
        }
    }
}
