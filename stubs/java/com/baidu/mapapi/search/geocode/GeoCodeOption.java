/*
 * Stand-in for the Baidu geocoding SDK (com.baidu.mapapi.search.geocode), which no registry serves:
 * the address (and the city it is in) to find the coordinates of.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    String city;
    String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
