/*
 * Stand-in for the Baidu geocoding SDK (com.baidu.mapapi.search.geocode), which no registry serves:
 * the coordinates to find the address of.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
