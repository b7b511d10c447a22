/*
 * Stand-in for the Baidu POI search SDK (com.baidu.mapapi.search.poi), which no registry serves:
 * searches the stand-in's small place list (LocalPlaces) by keyword within a city, by keyword
 * around a point, or by uid, and answers through the registered listener on the main thread, as
 * the SDK does. An empty keyword matches every place; several keywords may be joined with '$'.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false, and answers nothing, without a city.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.city == null || option.city.isEmpty()) {
            return false;
        }
        List<LocalPlaces.Place> found = LocalPlaces.find(option.city, option.keyword, null, 0);
        answer(page(found, option.pageNum, option.pageCapacity));
        return true;
    }

    /**
     * Returns false, and answers nothing, without a location.
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        List<LocalPlaces.Place> found = LocalPlaces.find(null, option.keyword, option.location, option.radius);
        answer(page(found, option.pageNum, option.pageCapacity));
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        if (option == null || option.poiUid == null) {
            return false;
        }
        LocalPlaces.Place place = LocalPlaces.findByUid(option.poiUid);
        final PoiDetailResult result = new PoiDetailResult(place != null ? place.toPoiInfo() : null);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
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

    private static List<PoiInfo> page(List<LocalPlaces.Place> found, int pageNum, int pageCapacity) {
        List<PoiInfo> page = new ArrayList<>();
        int from = Math.max(0, pageNum) * Math.max(1, pageCapacity);
        for (int i = from; i < found.size() && page.size() < Math.max(1, pageCapacity); i++) {
            page.add(found.get(i).toPoiInfo());
        }
        return page;
    }

    private void answer(List<PoiInfo> page) {
        final PoiResult result = new PoiResult(page);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
