/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which no registry serves: a change of
 * where a map looks, made by MapStatusUpdateFactory. Unset parts keep the map's present values.
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    private final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(status.target != null ? status.target : current.target, status.zoom);
    }
}
