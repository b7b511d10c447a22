/*
 * Stand-in for the Baidu geocoding SDK (com.baidu.mapapi.search.geocode), which no registry serves:
 * what lies at a point: the address of the nearest known place, and the known places within
 * 1000 m, nearest first. Away from every known place, error is RESULT_NOT_FOUND, the address is
 * null and the list is empty.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    private final LatLng location;
    private final String address;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(LatLng location, String address, List<PoiInfo> poiList) {
        this.location = location;
        this.address = address;
        this.poiList = poiList;
        error = address == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
