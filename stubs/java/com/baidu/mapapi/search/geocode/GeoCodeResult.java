/*
 * Stand-in for the Baidu geocoding SDK (com.baidu.mapapi.search.geocode), which no registry serves:
 * where an address lies; when it is unknown, error is RESULT_NOT_FOUND and getLocation is null.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private final String address;
    private final LatLng location;

    GeoCodeResult(String address, LatLng location) {
        this.address = address;
        this.location = location;
        error = location == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
