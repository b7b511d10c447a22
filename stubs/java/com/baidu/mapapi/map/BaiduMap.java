/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which no registry serves. The map
 * controller of a MapView: it keeps where the map looks and whether the location layer is on, and
 * a move (animateMapStatus) tells the OnMapStatusChangeListener start, change and finish on the
 * main thread, as the SDK does once an animation has run.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** Where a new map looks before it is moved. */
    private static final LatLng DEFAULT_TARGET = new LatLng(39.914935, 116.403119);

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MapStatus mapStatus = new MapStatus(DEFAULT_TARGET, 12f);
    private boolean myLocationEnabled;
    private OnMapStatusChangeListener onMapStatusChangeListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        final MapStatus newStatus = update.applyTo(mapStatus);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = onMapStatusChangeListener;
                if (listener != null) {
                    // The listener hears one change per move, where the SDK calls
                    // onMapStatusChange many times while its animation runs.
                    listener.onMapStatusChangeStart(mapStatus);
                }
                mapStatus = newStatus;
                mapView.invalidate();
                if (listener != null) {
                    listener.onMapStatusChange(newStatus);
                    listener.onMapStatusChangeFinish(newStatus);
                }
            }
        });
    }

    /**
     * Removes what was drawn over the map; this stand-in draws no overlays, so a redraw shows the
     * bare map. Moves still pending are dropped.
     */
    public void clear() {
        mainHandler.removeCallbacksAndMessages(null);
        mapView.invalidate();
    }
}
