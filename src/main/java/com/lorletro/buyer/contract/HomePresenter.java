/*
 * Contract for loading a store's home page and running the second query with its listener.
 */
package com.lorletro.buyer.contract;

import android.content.Context;

import com.lorletro.buyer.api.HomePresenterImpl;

public interface HomePresenter {
    void loadHomePage(Context context, String store_id);

    void checkSunshine(Context context);

    void setSunshineListener(HomePresenterImpl.SunshineListener listener);
}
