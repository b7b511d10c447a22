/*
 * Static helpers over the Baidu location and geocoding SDK. One turns a position fix into a
 * DestSuggestResult; the other resolves a place name to coordinates and reports them through
 * GeocodeCallback.
 */
package com.lorletro.buyer.util;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lorletro.buyer.bean.DestSuggestResult;

/**
 * Conversions between positions, addresses and the app's place beans.
 */
public class GeoUtils {

    public interface GeocodeCallback {
        void onResult(LatLng latLng);
    }

    /**
     * The fix as a place (address, city and coordinates); null when there is no fix or it has no
     * usable coordinates.
     */
    public static DestSuggestResult toDestSuggestResult(BDLocation location) {
        if (location == null) {
            return null;
        }
        DestSuggestResult result = new DestSuggestResult();
        // The name, city and city code may be null. Whether a result is returned at all is left to
        // hasLocation.
        result.name = location.getAddrStr();
        result.city = location.getCity();
        result.cityid = location.getCityCode();
        result.location = new DestSuggestResult.Location();
        result.location.lat = location.getLatitude();
        result.location.lng = location.getLongitude();
        return result.hasLocation() ? result : null;
    }

    /**
     * Finds where an address (here a city name) lies; the callback is called only when it is
     * found.
     */
    public static void geocodeAddress(String address, final GeocodeCallback callback) {
        // A new GeoCoder is made for each call and destroyed once it answers or fails to start, so
        // none outlives its lookup.
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                geoCoder.destroy();
                // Errors, empty results and a missing location all end silently, because the
                // callback has no failure path.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getLocation() != null) {
                    callback.onResult(result.getLocation());
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            }
        });
        // The same string is passed as both city and address. When the request cannot be sent, the
        // coder is released and the callback never runs.
        if (!geoCoder.geocode(new GeoCodeOption().city(address).address(address))) {
            geoCoder.destroy();
        }
    }
}
