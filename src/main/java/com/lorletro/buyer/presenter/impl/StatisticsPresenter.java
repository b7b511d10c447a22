/*
 * Sends the view's statistics data through StatisticsReporter when a connection begins, and
 * reports success or error back to the view. onDisconnect cancels the request and drops both view
 * and model. Every callback checks view for null, so a reply that arrives after disconnect does
 * nothing.
 */
package com.lorletro.buyer.presenter.impl;

import com.lorletro.buyer.bean.StatisticsData;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.api.StatisticsReporter;
import com.lorletro.buyer.listener.ConnectListener;
import com.lorletro.buyer.view.StatisticsView;

/**
 * 统计Presenter
 */

public class StatisticsPresenter implements ConnectListener {

    private StatisticsView view;
    private StatisticsReporter model;

    public StatisticsPresenter(StatisticsView view) {
        this.view = view;
        model = new StatisticsReporter();
    }

    @Override
    public void onConnect() {
        // A missing view still triggers a report, with null data.
        StatisticsData data = view != null ? view.getStatisticsData() : null;

        model.report("statisticsShared", data, new ApiCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if(view != null) {
                    view.statisticsSucc();
                }
            }

            @Override
            public void onMessage(String message) {
                if(view != null) {
                    view.statisticsError(message);
                }
            }

            @Override
            public void onError(String error) {
                if(view != null) {
                    view.statisticsError(error);
                }
            }
        });
    }

    @Override
    public void onDisconnect() {
        // After this, model is null, so a further onConnect or onDisconnect would throw a
        // NullPointerException.
        model.cancel();
        view = null;
        model = null;
    }
}
