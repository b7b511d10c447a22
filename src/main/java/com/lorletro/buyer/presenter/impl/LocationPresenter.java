/*
 * Locates the device, finds a nearby point of interest and lets StoreDao choose a store for it.
 * startLocation shows the locating UI and starts the model. A location result is converted with
 * GeoUtils, and if that gives a non-null result, a nearby POI search runs with this presenter as
 * the listener. A failure in either location or POI search shows the failure UI. saveCommunity
 * stores the chosen community as the session default and tells the view to finish. stopLocation
 * ends location through the model.
 */
package com.lorletro.buyer.presenter.impl;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.lorletro.buyer.api.LocationPresenterImpl;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.Community;
import com.lorletro.buyer.bean.DestSuggestResult;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.util.GeoUtils;
import com.lorletro.buyer.util.LocationHelper;
import com.lorletro.buyer.view.LocationView;

import java.util.List;

public class LocationPresenter implements LocationHelper.NearPoiListener {
    private LocationView view;
    private Context context;
    /**
     * Set only when the POI search returns at least one entry, and null until then.
     */
    private PoiInfo nearestPoi;
    private DestSuggestResult suggestResult;
    private com.lorletro.buyer.contract.LocationPresenter model;

    public LocationPresenter(Context context, LocationView view) {
        this.view = view;
        this.context = context;
        this.model = new LocationPresenterImpl();
    }

    public void startLocation() {
        view.showLocationUI();
        model.startLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationFailure() {
                view.showLocationFailUI();
            }

            @Override
            public void onLocationResult(BDLocation bdLocation) {
                // If GeoUtils returns null, nothing more happens: no search runs and no failure UI
                // is shown.
                suggestResult = GeoUtils.toDestSuggestResult(bdLocation);
                if (suggestResult != null) {
                    LocationHelper.getInstance().searchNearbyPois(
                            new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), LocationPresenter.this, 1);
                }
            }
        });
    }

    public void saveCommunity(Community community) {
        BQStore store = new BQStore();
        store.store_id = community.store_id;
        UserSession.setDefaultCommunity(community);
        view.locationStoreFinish();
        com.util.log.Logger.log("进入首页" + community.store_id + community.area_name);
    }

    @Override
    public void onNearPoiFailure() {
        view.showLocationFailUI();
    }

    @Override
    public void onNearPoiResult(List<PoiInfo> list) {
        if (list != null && list.size() > 0) {
            // The first entry is stored as nearestPoi; a null or empty list leaves the field
            // unchanged and chooses no store.
            nearestPoi = list.get(0);
            StoreDao.chooseStoreForPoi(context, nearestPoi);
        }
    }

    public PoiInfo getNearestPoi() {
        return nearestPoi;
    }

    public void stopLocation() {
        model.stopLocation();
    }


}
