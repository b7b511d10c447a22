/*
 * Stand-in for the Baidu POI search SDK (com.baidu.mapapi.search.poi), which no registry serves:
 * which place to give the details of.
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {

    String poiUid;

    public PoiDetailSearchOption poiUid(String poiUid) {
        this.poiUid = poiUid;
        return this;
    }
}
