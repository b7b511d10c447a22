/*
 * Stand-in for the Baidu POI search SDK (com.baidu.mapapi.search.poi), which no registry serves:
 * how a PoiSearch answers.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult poiResult);

    void onGetPoiDetailResult(PoiDetailResult poiDetailResult);

    void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult);
}
