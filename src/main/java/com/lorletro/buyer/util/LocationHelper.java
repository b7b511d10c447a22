/*
 * Keeps one Baidu LocationClient for the whole app behind a lazily made singleton, and answers
 * every position request through it. Callers queue a LocationCallback, the client is started or
 * asked again, and the next fix answers and empties the queue. Reverse geocoding and POI searches
 * each use a fresh SDK object that is tracked until it answers, so clearListener can destroy
 * whatever is still running. The delivery-area check goes to the server through HttpClient, and
 * the static helpers post a chosen place on RxBus or open MapPoiSearchActivity.
 */
package com.lorletro.buyer.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lorletro.buyer.BQApplication;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.http.callback.HttpCallback;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.ui.activity.location.MapPoiSearchActivity;
import com.lorletro.buyer.ui.activity.location.SelectedPoi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's one entry to location: a single position fix (Baidu location), places near a point
 * (reverse geocoding) or found by keyword in a city (POI search), the delivery-area check of a
 * chosen place, and the map screen for picking a place.
 */
public class LocationHelper {

    /**
     * City of the last position fix; null until one arrives.
     */
    public static String city;

    public interface LocationCallback {
        void onLocationFailure();

        void onLocationResult(BDLocation location);
    }

    public interface NearPoiListener {
        void onNearPoiFailure();

        void onNearPoiResult(List<PoiInfo> poiInfos);
    }

    /**
     * isSuccess is true when the server answered that the place lies outside the delivery areas,
     * with message saying so; false when it lies inside, or when the check could not be made.
     */
    public interface ActionCallback {
        void onResult(boolean isSuccess, String message);
    }

    /**
     * Made on the first getInstance call and kept for the life of the process, together with the
     * location client it owns.
     */
    private static LocationHelper instance;

    private final LocationClient locationClient;
    /**
     * Everyone who asked since the last fix; each is answered once, by the next fix.
     */
    private final List<LocationCallback> locationCallbacks = new ArrayList<LocationCallback>();
    /**
     * GeoCoders and PoiSearches that were started but have not answered yet. Each removes itself
     * when it answers, and clearListener destroys the rest.
     */
    private final List<GeoCoder> pendingGeoCoders = new ArrayList<GeoCoder>();
    private final List<PoiSearch> pendingPoiSearches = new ArrayList<PoiSearch>();

    private final BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // setScanSpan(0) asks for a single fix, and the client is stopped after each one, so
            // requestLocation must start it again.
            locationClient.stop();
            // The queue is copied and emptied before any callback runs. A callback that calls
            // requestLocation again is therefore queued for the next fix, not dropped or answered
            // twice.
            List<LocationCallback> callbacks = new ArrayList<LocationCallback>(locationCallbacks);
            locationCallbacks.clear();
            // Only GPS and network fixes count. Any other type, or a null location, is reported as
            // a failure to every waiting callback.
            boolean located = location != null
                    && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation);
            if (located) {
                // city changes only on a good fix, so a failure keeps the last known city.
                city = location.getCity();
            }
            for (LocationCallback callback : callbacks) {
                if (located) {
                    callback.onLocationResult(location);
                } else {
                    callback.onLocationFailure();
                }
            }
        }
    };

    private LocationHelper() {
        // Built on the application context, so the helper does not hold on to any activity.
        locationClient = new LocationClient(BQApplication.appContext);
        LocationClientOption option = new LocationClientOption();
        // Addresses are requested so that a fix carries its city and address text. Coordinates
        // come in bd09ll, Baidu's own coordinate system.
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        option.setScanSpan(0);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
    }

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * Asks for one position fix; the callback gets it (or the failure) on the main thread.
     */
    public void requestLocation(LocationCallback callback) {
        // A callback that is already waiting is not added twice, so it is answered once however
        // often it asks.
        if (callback != null && !locationCallbacks.contains(callback)) {
            locationCallbacks.add(callback);
        }
        // A running client is asked for a new fix; a stopped one is started.
        if (locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    /**
     * Drops every pending callback and search, so nothing answers a screen that is gone.
     */
    public void clearListener() {
        locationCallbacks.clear();
        // This affects every caller, not only the one calling: all queued callbacks and all
        // running searches are dropped.
        locationClient.stop();
        for (GeoCoder geoCoder : pendingGeoCoders) {
            geoCoder.destroy();
        }
        pendingGeoCoders.clear();
        for (PoiSearch poiSearch : pendingPoiSearches) {
            poiSearch.destroy();
        }
        pendingPoiSearches.clear();
    }

    /**
     * The places around a point, nearest first, at most maxCount of them (those without a
     * location are left out).
     */
    public void searchNearbyPois(LatLng latLng, final NearPoiListener listener, final int maxCount) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // The coder removes and destroys itself before answering, so clearListener never
                // destroys it a second time.
                pendingGeoCoders.remove(geoCoder);
                geoCoder.destroy();
                // An error or a missing list counts as a failure; an empty list is still a result.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getPoiList() == null) {
                    listener.onNearPoiFailure();
                    return;
                }
                List<PoiInfo> pois = filterPoiWithLocation(result.getPoiList());
                // Example: 15 places with locations and a maxCount of 10 give the first 10, copied
                // into a new list rather than kept as a view. Shorter lists are returned as they
                // are.
                listener.onNearPoiResult(pois.size() > maxCount ? new ArrayList<PoiInfo>(pois.subList(0, maxCount)) : pois);
            }
        });
        pendingGeoCoders.add(geoCoder);
        // When the request cannot be sent, the failure is reported at once, inside this call.
        if (!geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng))) {
            pendingGeoCoders.remove(geoCoder);
            geoCoder.destroy();
            listener.onNearPoiFailure();
        }
    }

    /**
     * Places matching the keyword in the city, one page of at most pageCapacity.
     */
    public void searchPoiInCity(String cityName, String keyword, final OnGetPoiSearchResultListener listener, int pageCapacity) {
        final PoiSearch poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Cleanup runs only for the main result; detail and indoor results are passed
                // through as they come.
                pendingPoiSearches.remove(poiSearch);
                poiSearch.destroy();
                listener.onGetPoiResult(poiResult);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                listener.onGetPoiDetailResult(poiDetailResult);
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                listener.onGetPoiIndoorResult(poiIndoorResult);
            }
        });
        pendingPoiSearches.add(poiSearch);
        // If the search cannot be sent it is released, and the listener never hears back.
        if (!poiSearch.searchInCity(new PoiCitySearchOption().city(cityName).keyword(keyword).pageCapacity(pageCapacity))) {
            pendingPoiSearches.remove(poiSearch);
            poiSearch.destroy();
        }
    }

    /**
     * The places that have a location; a null list gives an empty one.
     */
    public static List<PoiInfo> filterPoiWithLocation(List<PoiInfo> pois) {
        // Null entries and places without a location are skipped, and the order of the rest is
        // kept.
        List<PoiInfo> result = new ArrayList<PoiInfo>();
        if (pois != null) {
            for (PoiInfo poi : pois) {
                if (poi != null && poi.location != null) {
                    result.add(poi);
                }
            }
        }
        return result;
    }

    /**
     * Asks the server whether the place lies in a store's delivery area (/shippingaddress/check).
     */
    public void submitPoiSelection(PoiInfo poiInfo, final ActionCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        // poi_id is always sent; lng and lat are sent only when the place has a location.
        params.put("poi_id", poiInfo.uid);
        if (poiInfo.location != null) {
            params.put("lng", "" + poiInfo.location.longitude);
            params.put("lat", "" + poiInfo.location.latitude);
        }
        HttpClient.checkAddress(toString(), params, new HttpCallback() {
            @Override
            public void onHttpRequestSuccess(String path, BaseResponse baseResp) {
                super.onHttpRequestSuccess(path, baseResp);
                // A successful answer means the place lies inside a delivery area, so isSuccess is
                // false and the server message is passed on.
                callback.onResult(false, baseResp.getMessage());
            }

            @Override
            public void onHttpRequestFailed(String path, BaseResponse baseResp) {
                // Any non-zero code, whatever its value, is read as outside the delivery areas.
                super.onHttpRequestFailed(path, baseResp);
                // A failure without a server code is a request that never got an answer.
                callback.onResult(baseResp.getCode() != 0, baseResp.getMessage());
            }
        });
    }

    /**
     * Tells the user why the place is questionable and lets them add it anyway.
     */
    public void showContinueAddDialog(Activity activity, String message, DialogInterface.OnClickListener continueListener) {
        // The negative button has no listener, so it only closes the dialog; continueListener runs
        // only on "继续添加".
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("继续添加", continueListener)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Posts the chosen place on the RxBus as a SelectedPoi of the given entry.
     */
    public static void postPoiSelectedEvent(PoiInfo poiInfo, int mapPoiEntry, boolean checked) {
        SelectedPoi selectedPoi = new SelectedPoi(poiInfo, mapPoiEntry);
        selectedPoi.setChecked(checked);
        RxBus.getInstance().post(selectedPoi);
    }

    /**
     * Opens the map for picking a place in the city, centred on latLng when given.
     */
    public static void openPoiSearch(Activity activity, String cityName, int mapPoiEntry, boolean checkAddressArea, LatLng latLng) {
        activity.startActivity(buildPoiSearchIntent(activity, cityName, mapPoiEntry, checkAddressArea, latLng));
    }

    public static void openPoiSearchForResult(Activity activity, String cityName, int mapPoiEntry, int requestCode,
                                              boolean checkAddressArea, LatLng latLng) {
        // Uses the same extras as openPoiSearch, and the result returns to the activity's
        // onActivityResult under requestCode.
        activity.startActivityForResult(buildPoiSearchIntent(activity, cityName, mapPoiEntry, checkAddressArea, latLng), requestCode);
    }

    private static Intent buildPoiSearchIntent(Activity activity, String cityName, int mapPoiEntry,
                                               boolean checkAddressArea, LatLng latLng) {
        // openPoiSearch and openPoiSearchForResult share this intent, so both pass the same four
        // extras.
        Intent intent = new Intent(activity, MapPoiSearchActivity.class);
        intent.putExtra("city_name", cityName);
        intent.putExtra("map_poi_entry", mapPoiEntry);
        intent.putExtra("is_check_address_area", checkAddressArea);
        intent.putExtra("address_latlng", latLng);
        return intent;
    }
}
