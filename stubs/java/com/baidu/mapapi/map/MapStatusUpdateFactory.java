/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which no registry serves: makes the
 * changes that BaiduMap.animateMapStatus applies.
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    /**
     * Only newMapStatus is offered; the SDK's factory also has newLatLng, zoomTo and others.
     */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
