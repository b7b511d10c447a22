/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves:
 * there is no positioning hardware or service here, so the client reports the position set in the
 * Java system property "buyer.location" as "lat,lng" (read at each fix), or 31.2304,121.4737 in
 * Shanghai when it is not set; a value that is not "lat,lng" counts as no position
 * (TypeCriteriaException). The city and address come from the stand-in's place list (LocalPlaces):
 * the city whose centre lies within 100 km, the address of the nearest known place within 1000 m.
 * Positions reach the registered listeners on the main thread, as the SDK delivers them: one after
 * start and after each requestLocation, and every scan span ms while started when the option asks
 * for a span of 1000 ms or more.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalPlaces;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String LOCATION_PROPERTY = "buyer.location";
    private static final String DEFAULT_LOCATION = "31.2304,121.4737";
    private static final int ADDRESS_RADIUS_METERS = 1000;

    /**
     * Kept but never read here; the SDK needs the context to reach its location service.
     */
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = takeLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.getScanSpan() >= 1000) {
                // Each round calls the listeners once, after which the next round is posted; the
                // scan span is read afresh each round.
                mainHandler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            mainHandler.post(locate);
        }
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(locate);
    }

    /**
     * Asks for one more position; returns 0, or 1 when the client is not started (nothing comes).
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        mainHandler.removeCallbacks(locate);
        mainHandler.post(locate);
        return 0;
    }

    private BDLocation takeLocation() {
        String setting = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
        String[] parts = setting.split(",");
        double lat;
        double lng;
        try {
            if (parts.length != 2) {
                throw new NumberFormatException(setting);
            }
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE,
                    option.getCoorType(), null, null, null);
        }
        int type = option.isOpenGps() ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (!option.isNeedAddress()) {
            return new BDLocation(type, lat, lng, option.getCoorType(), null, null, null);
        }
        LatLng point = new LatLng(lat, lng);
        LocalPlaces.City city = LocalPlaces.cityAt(point);
        List<LocalPlaces.Place> near = LocalPlaces.find(null, null, point, ADDRESS_RADIUS_METERS);
        String address = !near.isEmpty() ? near.get(0).address : city != null ? city.name : null;
        return new BDLocation(type, lat, lng, option.getCoorType(),
                city != null ? city.name : null,
                city != null ? String.valueOf(city.cityCode) : null,
                address);
    }
}
