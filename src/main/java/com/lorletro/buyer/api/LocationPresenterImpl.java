/*
 * Forwards location requests to the LocationHelper singleton and, on stop, clears its listener.
 */
package com.lorletro.buyer.api;

import com.lorletro.buyer.contract.LocationPresenter;
import com.lorletro.buyer.util.LocationHelper;

public class LocationPresenterImpl implements LocationPresenter {

    @Override
    public void startLocation(LocationHelper.LocationCallback callback) {
        LocationHelper.getInstance().requestLocation(callback);
    }

    @Override
    public void stopLocation() {
        LocationHelper.getInstance().clearListener();
    }
}
