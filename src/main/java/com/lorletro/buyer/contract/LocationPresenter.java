/*
 * Contract for starting location updates with a callback and stopping them.
 */
package com.lorletro.buyer.contract;

import com.lorletro.buyer.util.LocationHelper;

public interface LocationPresenter {
    void startLocation(LocationHelper.LocationCallback callback);

    void stopLocation();

}
