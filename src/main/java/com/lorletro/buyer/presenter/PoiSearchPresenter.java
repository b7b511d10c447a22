/*
 * Runs the place search screen. A non-empty query is searched within the given city through
 * LocationHelper, and the filtered results are shown. An empty query shows the stored search
 * history instead. The history lives in a SearchHistoryDao built from the constructor's context.
 * loadHistory reads that history for the view, and clearHistory deletes it.
 */
package com.lorletro.buyer.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.lorletro.buyer.common.base.BasePresenter;
import com.lorletro.buyer.dao.SearchHistoryDao;
import com.lorletro.buyer.contract2.SearchContract.SearchPresenter;
import com.lorletro.buyer.contract2.SearchContract.SearchView;
import com.lorletro.buyer.util.LocationHelper;

import java.util.List;

public class PoiSearchPresenter extends BasePresenter<SearchView>
  implements SearchPresenter {

  private SearchHistoryDao historyDao;
  private LocationHelper locationHelper;

  public PoiSearchPresenter(Context context) {
    // The DAO is created once per presenter and shared by all the history methods.
    historyDao = new SearchHistoryDao(context);
    locationHelper = LocationHelper.getInstance();
  }

  @Override
  public void searchPoi(String query, String city) {
    // A null or empty query counts as no search, so the history is shown instead.
    if (TextUtils.isEmpty(query)) {
      loadHistory();
    } else {
      locationHelper.searchPoiInCity(city, query, new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
          if (isViewAttached()) {
            // The raw result list goes through LocationHelper.filterPoiWithLocation before it
            // reaches the view.
            getView().updateSearchPoiList(LocationHelper.filterPoiWithLocation(poiResult.getAllPoi()));
          }
        }

        // Detail and indoor results are not used by this search, so these callbacks do nothing.
        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
      }, 15);
    }
  }

  /**
   * Shows stored history, or hides the layer and clears results when there is none.
   */
  @Override
  public void loadHistory() {
    if (isViewAttached()) {
      List<PoiInfo> list = historyDao.getPoiHistory();
      if (list!=null && list.size()>0) {
        getView().showHistoryLayer(true);
        getView().updateSearchPoiHistoryList(historyDao.getPoiHistory());
      } else {
        getView().showHistoryLayer(false);
        // Passing null also clears the result list, so neither history nor old results stay on
        // screen.
        getView().updateSearchPoiList(null);
      }
    }
  }

  /**
   * Deletes stored history and hides its layer.
   */
  @Override
  public void clearHistory() {
    // clear history
    if (isViewAttached()) {
      // With no view attached nothing is cleared, because the whole body sits inside the check.
      historyDao.clearPoiHistory();
      getView().showHistoryLayer(false);
    }
  }
}
