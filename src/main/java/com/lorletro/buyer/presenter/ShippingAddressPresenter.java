/*
 * Loads the user's shipping addresses, either all of them or those usable for an order, and shows
 * them in the address view. The presenter is itself the HTTP listener for both requests, so
 * onHttpRequestSuccess tells them apart by URL. It then converts the list with the matching
 * AddressConverter method.
 */
package com.lorletro.buyer.presenter;

import android.content.Context;

import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.common.base.BasePresenter;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.http.callback.HttpResponseListener;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.contract2.AddressContract.AddressPresenter;
import com.lorletro.buyer.contract2.AddressContract.AddressView;
import com.lorletro.buyer.ui.activity.address.AddressConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址列表 Presenter
 */

public class ShippingAddressPresenter extends BasePresenter<AddressView>
  implements AddressPresenter, HttpResponseListener {

  private Context context;

  public ShippingAddressPresenter(Context context) {
    this.context = context;
  }

  @Override public void loadAddresses() {
    HttpClient.listAllAddresses(toString(), this);
  }

  @Override public void loadOrderAddresses(String sellerIds) {
    Map<String, String> map = new HashMap<>();
    // The order request sends the session's default store id together with the caller's seller-ids
    // string as given.
    map.put("store_id", UserSession.getDefaultStoreId());
    map.put("seller_ids", sellerIds);
    HttpClient.listOrderAddresses(toString(), map, this);
  }

  @Override public void onHttpRequestSuccess(String url, BaseResponse response) {
    if (isViewAttached()) {
      getView().showContent();
      List data = (List) response.getData();
      // Any other URL still switches to the content view but updates no addresses.
      if ("/shippingaddress/listall".equals(url)) {
        if (data != null && isViewAttached()) {
          getView().updateAddress(AddressConverter.wrapAddresses(data));
        }
      } else if ("/shippingaddress/listfororder".equals(url)) {
        if (data != null && isViewAttached()) {
          getView().updateAddress(AddressConverter.buildAddressItems(data));
        }
      }
    }
  }

  @Override public void onHttpRequestFailed(String url, BaseResponse response) {
    if (isViewAttached()) {
      // The failed response's server message is passed to the error view.
      getView().showErrorView(response.getMessage(), true);
    }
  }

  @Override public void onHttpRequestFinish(String url) {
    if (isViewAttached()) {
      getView().showContent();
    }
  }
}
