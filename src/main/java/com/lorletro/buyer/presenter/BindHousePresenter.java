/*
 * Drives the house-binding screen. bindHouse2 either asks the view to show the bind prompt or
 * fetches the authority record for the given id and shows it. Depending on the record's status, it
 * then calls loadNotices for page 1 or shows a hint message. loadNotices fetches one page of
 * notices and shows either an empty message or the list with a has-more flag. Each request shows
 * the loading view before sending and closes it in the finish callback. Each view call is guarded
 * by isViewAttached, because a response can arrive after the view has gone.
 */
package com.lorletro.buyer.presenter;

import android.text.TextUtils;

import com.lorletro.buyer.BQApplication;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Authority;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.TenementNoticeResult;
import com.lorletro.buyer.common.base.BasePresenter;
import com.lorletro.buyer.http.callback.HttpCallback2;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.contract2.HouseBindContract.HouseBindPresenter;
import com.lorletro.buyer.contract2.HouseBindContract.HouseBindView;

import java.util.HashMap;

public class BindHousePresenter extends BasePresenter<HouseBindView>
  implements HouseBindPresenter {

  @Override
  public void bindHouse2(final String authorityId) {
    // No house selected: prompt to bind one
    if (isViewAttached() && TextUtils.isEmpty(authorityId)){
      getView().showBindHouseView(true);
    }else {
      if (isViewAttached()) {
        getView().showLoadingView();
      }
      HashMap<String, String> map = new HashMap();
      map.put("authorityId", authorityId);
      HttpClient.requestGet(toString(), "/sunshine/api/web/user/authority/info", map,
        new HttpCallback2<Authority>() {
          @Override
          public void onHttpRequestSuccess(String url, BaseResponse<Authority> response) {
            super.onHttpRequestSuccess(url, response);
            if (isViewAttached()) {
              Authority authority = response.getData();
              getView().showBindHouseView(false);
              getView().showHouseInfoView(authority);
              // Only status 20 starts loading notices, from page 1. Any other status fills the
              // notice area with the bind_house_hint string resource instead.
              if (authority.status == 20) {
                loadNotices(authorityId, 1);
              } else {
                getView().showEmptyNoticeMsgView(BQApplication.instance.getString(R.string.bind_house_hint));
              }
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

  @Override
  public void loadNotices(String authorityId, final int page) {
    // Without an id there is nothing to query, so no loading view is shown and no request is made.
    if (TextUtils.isEmpty(authorityId)) {
      return;
    }
    if (isViewAttached()) {
      getView().showLoadingView();
    }
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("authorityId", authorityId);
    map.put("page", "" + page);
    // Page size is fixed at 10, and the page is sent as decimal text, e.g. page 2 becomes "2".
    map.put("size", "10");
    HttpClient.requestGet(toString(), "/sunshine/api/web/tenement/notification/list", map,
      new HttpCallback2<TenementNoticeResult>() {
        @Override
        public void onHttpRequestSuccess(String url, BaseResponse<TenementNoticeResult> response) {
          super.onHttpRequestSuccess(url, response);
          if (isViewAttached()) {
            // The empty message appears only for an empty first page; an empty later page still
            // goes to refreshNoticeListView. A nonzero next is passed as the has-more flag, e.g.
            // next 3 gives true and next 0 gives false.
            if (page == 1 && response.getData().list.size() == 0) {
              getView().showEmptyNoticeMsgView("暂无通知消息~");
            } else {
              getView().refreshNoticeListView(response.getData().list,
                response.getData().next != 0, page);
            }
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
