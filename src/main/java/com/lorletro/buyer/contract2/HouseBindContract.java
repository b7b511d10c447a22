/*
 * MVP contract for binding a house. The presenter loads a page of notices for a house id and binds
 * a house by code. The view shows notice pages with their refresh flag and page number, the bind
 * prompt, loading state, house authority info, and an empty-notice message.
 */
package com.lorletro.buyer.contract2;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.lorletro.buyer.bean.Authority;
import com.lorletro.buyer.bean.TenementNotice;

import java.util.List;

/**
 * @Description 房产模块协议接口
 */

public interface HouseBindContract {

    interface HouseBindView extends MvpView {

        void refreshNoticeListView(List<TenementNotice> lists, boolean isRefresh, int page);

        void showBindHouseView(boolean emtyHouse);

        void showLoadingView();

        void closeLoadingView();

        void showHouseInfoView(Authority authority);

        public void showEmptyNoticeMsgView(String message);
    }

    interface HouseBindPresenter extends MvpPresenter<HouseBindView> {

        void loadNotices(String houseId, int page);

        void bindHouse2(String code);

    }
}
