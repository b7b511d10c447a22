/*
 * Builds the address-picking screen from the device location and the user's saved addresses.
 * locate requests a location fix, and the first fix starts a nearby place search with this
 * presenter as its listener. That search ends in onNearPoiResult or onNearPoiFailure, and both of
 * these, like a failed location, lead to searchNear. searchNear loads saved addresses only for a
 * logged-in user and otherwise tells the view to show the login prompt. loadOften is a separate
 * path that only reports the raw location result to the view.
 */
package com.lorletro.buyer.presenter;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.common.base.BasePresenter;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.http.callback.HttpCallback;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.contract2.LocationContract;
import com.lorletro.buyer.contract2.LocationContract.LocationView;
import com.lorletro.buyer.ui.activity.address.AddressConverter;
import com.lorletro.buyer.util.LocationHelper;

import java.util.List;

public class LocationPresenter extends BasePresenter<LocationView>
  implements LocationContract.LocationPresenter, LocationHelper.NearPoiListener {

  private Context context;

  public LocationPresenter(Context context) {
    this.context = context;
  }

  /**
   * Cleared on the first location fix, and nothing in this class sets it back to true, so only the
   * first fix this instance receives starts a nearby search.
   */
  private boolean firstResult = true;

  @Override
  public void locate() {
      LocationHelper.getInstance().requestLocation(new LocationHelper.LocationCallback() {

        @Override
        public void onLocationFailure() {
          com.util.log.Logger.error("devuser:  onLocationFailure");
          // When location fails, the screen falls back to saved addresses only, and only while a
          // view is attached.
          if (getView() != null) {
            getView().showContent();
            searchNear();
          }
        }

        @Override
        public void onLocationResult(final BDLocation location) {
          com.util.log.Logger.error("devuser:  onLocationResult");
          // Only the first location fix triggers the nearby search
          if (firstResult) {
            firstResult = false;
            // This presenter is passed as the listener, so the search comes back through
            // onNearPoiResult or onNearPoiFailure.
            LocationHelper.getInstance().searchNearbyPois(
              new LatLng(location.getLatitude(), location.getLongitude()),
              LocationPresenter.this, 5);
          }
        }
      });
  }

  @Override
  public void searchNear() {
    // The login state is read once and used both to choose the request and to set the login prompt
    // below.
    boolean isLogin = UserSession.isLoggedIn();
    if (isLogin) {
      HttpClient.listAllAddresses(toString(), new HttpCallback() {
        @Override
        public void onHttpRequestSuccess(String url, BaseResponse response) {
          super.onHttpRequestSuccess(url, response);
          List addresses = (List) response.getData();
          if (addresses != null && getView() != null) {
            // The saved-address section shows whenever the server returned any address, even if
            // filterUsable then removes all of them.
            getView().showOftenAddress(addresses.size() > 0);
            getView().updateOftenAddressList(AddressConverter.filterUsable(addresses));
          }
        }

        @Override public void onHttpRequestFailed(String url, BaseResponse response) {
          super.onHttpRequestFailed(url, response);
          if (getView() != null) {
            getView().showOftenAddress(false);
          }
        }
      });
    } else {
      if (getView() != null) {
        getView().showOftenAddress(false);
      }
    }
    if (getView() != null) {
      // This runs as soon as the request is sent, not when it returns, so the login prompt is set
      // before any address list arrives.
      getView().showLoginView(!isLogin);
    }
  }

  @Override
  public void loadOften() {
    if (getView() != null) {
      getView().showLocationLoading(true);
    }
      LocationHelper.getInstance().requestLocation(new LocationHelper.LocationCallback() {

        @Override
        public void onLocationFailure() {
          if (getView() != null) {
            getView().showLocationLoading(false);
            // Only the failure path turns the loading indicator off here; the success path below
            // passes the location on without calling showLocationLoading(false).
            getView().onLocationResult(false, null);
          }
        }

        @Override
        public void onLocationResult(final BDLocation location) {
          if (getView() != null) {
            getView().onLocationResult(true, location);
          }
        }
      });
  }

  @Override public void onNearPoiFailure() {
    if (getView() != null) {
      getView().showContent();
      searchNear();
    }
  }

  @Override public void onNearPoiResult(List<PoiInfo> addresses) {
    if (getView() != null) {
      getView().showNearAddress(true);
      getView().updateNearAddressList(addresses);
    }
    // Unlike onNearPoiFailure, this calls searchNear even with no view attached; searchNear checks
    // the view before each of its own view calls.
    searchNear();
  }
}
