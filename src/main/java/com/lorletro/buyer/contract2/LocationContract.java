/*
 * MVP contract for choosing a location. The presenter loads frequently used addresses, requests a
 * location fix, and searches for nearby POIs. The view receives each list and toggles loading,
 * section and login visibility. It also gets the location result as a success flag together with
 * the BDLocation.
 */
package com.lorletro.buyer.contract2;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.lorletro.buyer.bean.UserAddress;
import com.lorletro.buyer.common.base.BaseView;

import java.util.List;

/**
 * @Description 定位、附近地址、常用地址等接口
 */

public interface LocationContract {

    interface LocationView extends BaseView {

        void updateOftenAddressList(List<UserAddress> list);

        void updateNearAddressList(List<PoiInfo> list);

        void showLocationLoading(boolean show);

        void showOftenAddress(boolean show);

        void showNearAddress(boolean show);

        void showLoginView(boolean show);

        void onLocationResult(boolean locResult, BDLocation location);

    }

    interface LocationPresenter extends MvpPresenter<LocationView> {

        void loadOften();

        void locate();

        void searchNear();

    }
}
