/*
 * Loads one repair record by its id for display, and posts a finish request for a repair, telling
 * the view when it succeeds. Both calls send the repair id as the only parameter. Neither callback
 * overrides the failure handler, so on error this class makes no view call.
 */
package com.lorletro.buyer.presenter;

import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.OnlineFixDetail;
import com.lorletro.buyer.common.base.BasePresenter;
import com.lorletro.buyer.http.callback.HttpCallback2;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.contract2.OnlineFixContract.OnlineFixPresenter;
import com.lorletro.buyer.contract2.OnlineFixContract.OnlineFixView;

import java.util.HashMap;

public class OnlineFixDetailPresenter extends BasePresenter<OnlineFixView>
  implements OnlineFixPresenter {

  @Override
  public void loadDetail(String repairId) {
    HashMap<String, String> map = new HashMap<>();
    map.put("repairId", repairId);
    HttpClient.requestGet(toString(), "/sunshine/api/web/repair/detail",map,
            new HttpCallback2<OnlineFixDetail>() {
        @Override
        public void onHttpRequestSuccess(String url, BaseResponse<OnlineFixDetail> response) {
          super.onHttpRequestSuccess(url, response);
          if (isViewAttached()) {
            // The view receives the record exactly as parsed from the response.
            getView().updateUI(response.getData());
          }
        }
      });
  }

  @Override public void submitFix(String repairId) {
    HashMap<String, String> map = new HashMap<>();
    map.put("repairId", repairId);
    HttpClient.requestPost(toString(), "/sunshine/api/web/repair/finish", map,
            new HttpCallback2<Void>() {
        @Override
        public void onHttpRequestSuccess(String url, BaseResponse<Void> response) {
          super.onHttpRequestSuccess(url, response);
          if (isViewAttached()) {
            // Only a successful finish reaches the view; the response carries no data.
            getView().onlineFixFinish();
          }
        }
      });
  }
}
