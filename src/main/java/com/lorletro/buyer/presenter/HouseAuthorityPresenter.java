/*
 * Manages the houses the user holds authority over. loadHouses fetches the list and passes it to
 * the view's adapter. setDefaultHouse posts the chosen authority id, and deleteHouse posts a
 * removal. The setDefaultHouse and deleteHouse callbacks hand the same HouseAuthority they were
 * given back to the view, so the view can act on that row without another lookup. Every view call
 * checks isViewAttached first, because responses can arrive after the view has gone.
 */
package com.lorletro.buyer.presenter;

import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.HouseAuthority;
import com.lorletro.buyer.common.base.BasePresenter;
import com.lorletro.buyer.http.callback.HttpCallback2;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.contract2.HouseContract.HousePresenter;
import com.lorletro.buyer.contract2.HouseContract.HouseView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseAuthorityPresenter extends BasePresenter<HouseView>
  implements HousePresenter {

  @Override
  public void loadHouses() {
    if (isViewAttached()) {
      getView().showLoadingView();
    }
    Map<String, String> map = new HashMap<>();
    // The only parameter sent with the list request is this fixed salt value.
    map.put("salt", "sunshine");
    HttpClient.requestGet(toString(), "/sunshine/api/web/authority/house/list",
      map, new HttpCallback2<List<HouseAuthority>>() {
        @Override
        public void onHttpRequestSuccess(String url, BaseResponse<List<HouseAuthority>> response) {
          super.onHttpRequestSuccess(url, response);
          if (isViewAttached()) {
            // The response data is handed to the view as returned, with no filtering or null check
            // here.
            getView().notifyAdapter(response.getData());
          }
        }

        @Override
        public void onHttpRequestFinish(String url) {
          super.onHttpRequestFinish(url);
          if (isViewAttached()) {
            getView().closeLoadingView();
          }
        }
      });
  }

  /**
   * The view is told of success in onHttpRequestSuccess, which runs only when the request succeeds.
   */
  @Override
  public void setDefaultHouse(final HouseAuthority authority) {
    Map<String, String> map = new HashMap<>();
    // Concatenating with "" turns authorityId into text, e.g. 42 becomes "42".
    map.put("authorityId", authority.authorityId+"");
    HttpClient.requestPost(toString(), "/sunshine/api/web/authority/house/choose",
      map, new HttpCallback2<Void>() {
        @Override
        public void onHttpRequestSuccess(String url, BaseResponse<Void> response) {
          super.onHttpRequestSuccess(url, response);
          if (isViewAttached()) {
            getView().onSetDefaultHouseSuccess(authority);
          }
        }

        @Override
        public void onHttpRequestFailed(String url, BaseResponse<Void> response) {
          super.onHttpRequestFailed(url, response);
          if (isViewAttached()) {
            getView().closeLoadingView();
          }
        }
      });
  }

  @Override public void deleteHouse(final HouseAuthority authority) {
    if (isViewAttached()) {
      getView().showLoadingView();
    }
    Map<String, String> map = new HashMap<>();
    map.put("authorityId", authority.authorityId+"");
    HttpClient.requestPost(toString(), "/sunshine/api/web/authority/house/delete",
      map, new HttpCallback2<Void>() {
        @Override
        public void onHttpRequestSuccess(String url, BaseResponse<Void> response) {
          super.onHttpRequestSuccess(url, response);
          if (isViewAttached()) {
            // The removed house's defaultHouse flag is passed along, so the view can tell whether
            // the default house was the one deleted.
            getView().onDeleteHouseSuccess(authority, authority.defaultHouse);
          }
        }

        @Override
        public void onHttpRequestFailed(String url, BaseResponse<Void> response) {
          super.onHttpRequestFailed(url, response);
          if (isViewAttached()) {
            // The server's message from the failed response goes to the view to be shown.
            getView().onDeleteHouseFail(response.getMessage());
          }
        }

        @Override
        public void onHttpRequestFinish(String url) {
          super.onHttpRequestFinish(url);
          if (isViewAttached()) {
            getView().closeLoadingView();
          }
        }
      });
  }
}
