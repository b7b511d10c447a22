/*
 * Finds a store for the user's location and then opens the main screen. initialized asks for
 * fine-location permission and starts locating through LocationPresenter. The store found arrives
 * as a StoreBox on RxBus; it is turned into a Community and saved through the presenter.
 * locationStoreFinish, a LocationView callback, then opens MainActivity and closes this screen.
 * The screen registers with RxBus in initialized and, in onDestroy, stops locating and
 * unregisters.
 */
package com.lorletro.buyer.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Community;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rx.BaseObserver;
import com.lorletro.buyer.common.rxbus.EventThread;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.rxbus.Subscribe;
import com.lorletro.buyer.common.utils.IntentHelper;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.event.StoreBox;
import com.lorletro.buyer.presenter.impl.LocationPresenter;
import com.lorletro.buyer.view.LocationView;

public class LocationStoreActivity extends TitleBarActivity implements LocationView {


    @Override
    protected boolean useEventBus() {
        return false;
    }

    @BindView(R.id.tv_info)
    TextView infoText;
    @BindView(R.id.img)
    public ImageView locImg;
    @BindView(R.id.bt_changelocation)
    TextView locationBtn;
    private LocationPresenter locationStorePresenter;
    /**
     * Skips this screen and goes straight to MainActivity when a default store is already saved.
     */
    public static void start(Context mContext) {
        Class cls=StoreDao.getDefaultStore(mContext)==null?LocationStoreActivity.class: MainActivity.class;
        mContext.startActivity(new Intent(mContext,cls));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_selectstore;
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void initialized() {
        RxBus.getInstance().register(this);
        setTitle(R.string.app_name);
        // Swipe-back and the back arrow are both turned off, so neither can dismiss this screen.
        setSwipeBackEnable(false);
        mTitleBarView.hideLeftImage();//隐藏返回键
        locationStorePresenter = new LocationPresenter(getApplicationContext(), this);
        // Locating starts whether or not the permission was granted; a refusal only adds a toast.
        IntentHelper.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, new BaseObserver() {
            @Override
            public void onNext(Object result) {
                handlePermissionResult((Boolean) result);
            }

            public void handlePermissionResult(Boolean aBoolean) {
                super.onNext(aBoolean);
                locationStorePresenter.startLocation();
                if (!aBoolean) {
                    ToastUtils.showToast(LocationStoreActivity.this, getString(R.string.s_location_permission));
                }
            }
        });

        // The change-location button opens the location-package screen of the same class name, to
        // pick a place by hand.
        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCommunity();
            }
        });
    }

    @Override
    public void showLocationUI() {
        locImg.setImageResource(R.drawable.ic_location);
        infoText.setText(R.string.searchingstore);
        locationBtn.setVisibility(View.GONE);

    }

    @Override
    public void showLocationFailUI() {
        // Guarded against null views, so it does nothing if the bound views are gone.
        if (locImg != null && infoText != null && locationBtn != null) {
            locImg.setImageResource(R.drawable.ic_location);
            infoText.setText(R.string.searchingstore_fail);
            locationBtn.setVisibility(View.VISIBLE);
        }
    }

    private void selectCommunity() {
        Intent intent = new Intent(mContext, com.lorletro.buyer.ui.activity.location.LocationStoreActivity.class);
        startActivity(intent);
    }


    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onRxBusListener(StoreBox storeBox) {
        // A null StoreBox or store counts as a failed lookup and shows the change-location button.
        if (storeBox == null || storeBox.getStore() == null) {
            showLocationFailUI();
        } else {
            Community community = new Community();
            community.store_id = storeBox.getStore().store_id;
            PoiInfo poiInfo= locationStorePresenter.getNearestPoi();
            // The nearest POI supplies coordinates and name when the store was found for it;
            // otherwise (a place picked in the chooser) the store address, which holds the picked
            // place's name, is used as the area name.
            if(poiInfo!=null&&poiInfo.name.equals(storeBox.getStore().address)){
                community.area_lat=poiInfo.location.latitude;
                community.area_long=poiInfo.location.longitude;
                community.area_name=poiInfo.name;
                community.poi_id=poiInfo.uid;
            }else{
                community.area_name=storeBox.getStore().address;
            }
            locationStorePresenter.saveCommunity(community);
        }
    }

    @Override
    public void locationStoreFinish() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * msg is ignored; the standard loading view is shown.
     */
    public void showLoading(String msg) {
        showLoading();
    }

    @Override
    public void hideLoading() {
        showContent();
    }

    /**
     * This and the other error and progress callbacks of LocationView are empty, so those states
     * change nothing on screen.
     */
    @Override
    public void showError(String msg, View.OnClickListener onClickListener) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void hideError() {

    }

    public void showNetError() {

    }

    @Override
    public void showPrgoress(String msg, boolean cancel, DialogInterface.OnCancelListener listener) {

    }

    @Override
    public void dissmissProgress() {

    }

    @Override
    protected void onDestroy() {
        // Locating stops before the base class tears down, and the RxBus registration is removed
        // last.
        locationStorePresenter.stopLocation();
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }
}
