/*
 * MVP contract for managing a user's houses. The presenter loads houses, sets the default, and
 * deletes HouseAuthority entries. The view refreshes the list, toggles loading, and receives
 * success or failure results. A successful delete also reports whether the deleted house was the
 * default.
 */
package com.lorletro.buyer.contract2;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.lorletro.buyer.bean.HouseAuthority;

import java.util.List;

/**
 * @Description 房产模块协议接口
 */

public interface HouseContract {

    interface HouseView extends MvpView {

        void notifyAdapter(List<HouseAuthority> lists);

        void showLoadingView();

        void closeLoadingView();

        void onSetDefaultHouseSuccess(HouseAuthority houseInfo);

        void onDeleteHouseSuccess(HouseAuthority houseInfo, boolean isDefault);

        void onDeleteHouseFail(String msg);
    }

    interface HousePresenter extends MvpPresenter<HouseView> {

        void loadHouses();

        void setDefaultHouse(HouseAuthority houseInfo);

        void deleteHouse(HouseAuthority houseInfo);


    }
}
