/*
 * Stand-in for the Baidu POI search SDK (com.baidu.mapapi.search.poi), which no registry serves:
 * the details of one place found by its uid; for an unknown uid, error is RESULT_NOT_FOUND and the
 * getters return null.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    private final PoiInfo info;

    PoiDetailResult(PoiInfo info) {
        this.info = info;
        error = info == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public String getUid() {
        return info != null ? info.uid : null;
    }

    public String getName() {
        return info != null ? info.name : null;
    }

    public String getAddress() {
        return info != null ? info.address : null;
    }

    public LatLng getLocation() {
        return info != null ? info.location : null;
    }
}
