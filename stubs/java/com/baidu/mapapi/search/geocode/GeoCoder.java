/*
 * Stand-in for the Baidu geocoding SDK (com.baidu.mapapi.search.geocode), which no registry serves:
 * answers from the stand-in's small place list (LocalPlaces), through the registered listener on
 * the main thread, as the SDK does. geocode finds a known place whose name is in the address (or
 * the other way round) in the given city, else the centre of the city the address or the option
 * names. reverseGeoCode lists the known places within 1000 m of the point.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private static final int REVERSE_RADIUS_METERS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false, and answers nothing, without an address.
     */
    public boolean geocode(GeoCodeOption option) {
        if (option == null || option.address == null || option.address.isEmpty()) {
            return false;
        }
        final GeoCodeResult result = new GeoCodeResult(option.address, locate(option.city, option.address));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Returns false, and answers nothing, without a location.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        List<PoiInfo> poiList = new ArrayList<>();
        for (LocalPlaces.Place place : LocalPlaces.find(null, null, option.location, REVERSE_RADIUS_METERS)) {
            poiList.add(place.toPoiInfo());
        }
        // Away from the known places the address stays null, where the SDK's reverse geocoding
        // gives an address for any point it covers.
        String address = poiList.isEmpty() ? null : poiList.get(0).address;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, address, poiList);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Drops the listener; answers still pending are not delivered.
     */
    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private static LatLng locate(String city, String address) {
        for (LocalPlaces.Place place : LocalPlaces.places()) {
            boolean inCity = city == null || city.isEmpty() || LocalPlaces.sameCity(city, place.city);
            if (inCity && (address.contains(place.name) || place.name.contains(address)
                    || address.equals(place.address))) {
                return place.location;
            }
        }
        for (LocalPlaces.City known : LocalPlaces.cities()) {
            String bare = known.name.endsWith("市") ? known.name.substring(0, known.name.length() - 1) : known.name;
            if (address.contains(bare)) {
                return known.center;
            }
        }
        LocalPlaces.City named = city != null ? LocalPlaces.cityNamed(city) : null;
        return named != null ? named.center : null;
    }
}
