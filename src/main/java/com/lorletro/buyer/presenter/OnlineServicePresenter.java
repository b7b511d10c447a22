/*
 * Loads the lists behind the online service screens: paged complaints, paged repairs and an
 * unpaged list of fee types. The paged loaders add page and size to the caller's map, send it, and
 * then give the view the data with its page number. They raise the no-data flag only for an empty
 * first page and call refreshFailed on failure. The fee-type loader sends the caller's map
 * unchanged and raises no-data whenever a non-null returned list is empty.
 */
package com.lorletro.buyer.presenter;

import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.ComplainResp;
import com.lorletro.buyer.bean.OnlineFixResp;
import com.lorletro.buyer.bean.PayTypeInfo;
import com.lorletro.buyer.common.base.BasePresenter;
import com.lorletro.buyer.http.callback.HttpCallback2;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.contract2.OrderContract.OrderPresenter;
import com.lorletro.buyer.contract2.OrderContract.OrderView;

import java.util.List;
import java.util.Map;

public class OnlineServicePresenter extends BasePresenter<OrderView>
  implements OrderPresenter {

  @Override public void loadComplains(Map<String, String> map, final int page) {
    // The caller's map is changed in place, so a reused map carries these entries into the next
    // call, where they are overwritten.
    map.put("page", "" + page);
    map.put("size", "10");
    HttpClient.requestGet(toString(), "/sunshine/api/web/complaint/list",
      map, new HttpCallback2<ComplainResp>() {
        @Override
        public void onHttpRequestSuccess(String url, BaseResponse<ComplainResp> response) {
          super.onHttpRequestSuccess(url, response);
          if (isViewAttached()) {
            ComplainResp data = response.getData();
            // The page number goes back with the data, so the view receives which page this
            // response belongs to.
            getView().onlineComplainResult(data, page);
            // For example, page 1 with an empty list gives true, while page 2 with an empty list,
            // or any page with a null list, gives false.
            getView().haveNoData(page == 1 && data.list != null&& data.list.size() == 0);
          }
        }

        @Override
        public void onHttpRequestFailed(String url, BaseResponse<ComplainResp> response) {
          super.onHttpRequestFailed(url, response);
          if (isViewAttached()) {
            // A failure only triggers refreshFailed, and no data call is made.
            getView().refreshFailed();
          }
        }
      });
  }
    @Override
    public void loadPayTypes(Map<String, String> map) {
        HttpClient.requestGet(toString(), "/sunshine/api/web/tenement/fees/type/list",
                map, new HttpCallback2<List<PayTypeInfo>>() {
                    @Override
                    public void onHttpRequestSuccess(String url, BaseResponse<List<PayTypeInfo>> response) {
                        super.onHttpRequestSuccess(url, response);
                        if (isViewAttached()) {
                            List<PayTypeInfo> data = response.getData();
                            getView().onlinePayResult(data);
                            // A null list gives false here, so only a non-null empty list shows
                            // the no-data state.
                            getView().haveNoData(data!=null&&data.size()==0);
                        }
                    }
                });
    }


    /**
     * Same paging rules as loadComplains, at 10 items per page.
     */
    @Override
    public void loadFixes(Map<String, String> map, final int page) {
        map.put("page", "" + page);
        map.put("size", "10");
        HttpClient.requestGet(toString(), "/sunshine/api/web/repair/list",
                map, new HttpCallback2<OnlineFixResp>() {
                    @Override
                    public void onHttpRequestSuccess(String url, BaseResponse<OnlineFixResp> response) {
                        super.onHttpRequestSuccess(url, response);
                        if (isViewAttached()) {
                            OnlineFixResp data = response.getData();
                            getView().onlineFixResult(data, page);
                            getView().haveNoData(page == 1 && data.list != null&& data.list.size() == 0);
                        }
                    }

                    @Override
                    public void onHttpRequestFailed(String url, BaseResponse<OnlineFixResp> response) {
                        super.onHttpRequestFailed(url, response);
                        if (isViewAttached()) {
                            getView().refreshFailed();
                        }
                    }
                });
    }
}
