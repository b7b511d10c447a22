/*
 * Fetches version information through VersionApi and forwards it to a VersionView. A null payload,
 * a server message and a transport error are all reported through getVersionInfoError.
 */
package com.lorletro.buyer.presenter.impl;

import android.content.Context;

import com.lorletro.buyer.bean.VersionInfo;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.api.VersionApi;
import com.lorletro.buyer.view.VersionView;

/**
 * 版本升级Presenter
 */

public class VersionPresenter {

    private VersionView view;
    private VersionApi model;

    public VersionPresenter(VersionView view, Context context) {
        this.view = view;
        this.model = new VersionApi();
    }

    public void loadVersionInfo() {
        // The callback is an inline class that reads the view field when each reply arrives.
        model.checkVersion("getVersionInfo", new ApiCallback<VersionInfo>() {

            @Override
            public void onSuccess(VersionInfo data) {
                // A null VersionInfo counts as a failure and is reported with a fixed message.
                if(data != null) {
                    view.getVersionInfoSucc(data);
                    return;
                }

                view.getVersionInfoError("其他错误");
            }

            @Override
            public void onMessage(String message) {
                // Server messages and transport errors share one view method, so the view cannot
                // tell them apart.
                view.getVersionInfoError(message);
            }

            @Override
            public void onError(String error) {
                view.getVersionInfoError(error);
            }
        });
    }
}
