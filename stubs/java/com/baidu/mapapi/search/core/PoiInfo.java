/*
 * Stand-in for the Baidu search SDK's PoiInfo (com.baidu.mapapi.search.core), which no registry
 * serves: one place (POI) as the searches return it.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    /**
     * Only these fields are set; the SDK's PoiInfo also carries phone number, postcode, type and
     * more.
     */
    public String uid;
    public String name;
    public String address;
    public String city;
    public LatLng location;

    @Override
    public String toString() {
        return "PoiInfo{uid=" + uid + ", name=" + name + ", address=" + address + ", city=" + city
                + ", location=" + location + "}";
    }
}
