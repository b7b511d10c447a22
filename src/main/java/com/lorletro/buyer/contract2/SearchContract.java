/*
 * MVP contract for address search. The presenter searches POIs by keyword within a city and loads
 * or clears search history. The view shows result and history lists and toggles the history layer.
 */
package com.lorletro.buyer.contract2;

import com.baidu.mapapi.search.core.PoiInfo;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.lorletro.buyer.common.base.BaseView;

import java.util.List;

/**
 * @Description 地址搜索协议接口
 */

public interface SearchContract {

    interface SearchView extends BaseView {

        void updateSearchPoiList(List<PoiInfo> list);

        void updateSearchPoiHistoryList(List<PoiInfo> list);

        void showHistoryLayer(boolean show);
    }

    interface SearchPresenter extends MvpPresenter<SearchView> {

        void searchPoi(String keyword, String city);

        void loadHistory();

        void clearHistory();

    }
}
